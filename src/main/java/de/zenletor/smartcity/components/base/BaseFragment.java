package de.zenletor.smartcity.components.base;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

public class BaseFragment extends Fragment {

    public Handler handler;
    public int titleResId = R.string.toolbar_title_empty;
    public boolean showToolbar = true;
    public boolean busEnabled = true;
    public boolean sticky = false;
    /**
     * Toolbar settings of a screen (the registration shows the back button and no menu).
     */
    public boolean showMenu = true;
    public boolean showBackButton = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering mirrors the registration in onResume. Both depend on busEnabled, so changing it
        // between the two calls leaves them unbalanced.
        if (busEnabled) {
            e.unregister(this);
        }
        // Pending callbacks are dropped and the handler is cleared, so nothing posted earlier runs
        // after onPause.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        LunamasUtils.dismissErrorMessage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The event is posted on every onResume even when busEnabled is false, and it carries the sticky
        // flag.
        final DateSelectedEvent event = new DateSelectedEvent(getString(titleResId), showToolbar);
        event.sticky = sticky;
        e.post(event);
        if (busEnabled) {
            e.register(this);
        }
    }
}
