/*
 * Shows the privacy screen. onCreateView inflates fragment_privacy, which must have a ScrollView
 * root, and posts a DateSelectedEvent with the privacy title through e.post. onResume and onPause
 * call e.register and e.unregister in turn. A null inflate result throws a NullPointerException
 * naming rootView before the cast is reached.
 */
package de.zenletor.smartcity.components.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;

import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

public class PrivacyFragment extends Fragment {

  public PrivacyFragment() {
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_privacy, container, false);
    if ((inflate == null)) {
      throw new NullPointerException("rootView");
    }
    ScrollView scrollView = (ScrollView) inflate;
    setRetainInstance(false);
    String title = getString(R.string.more_app_services_privacy_title);
    e.post(new DateSelectedEvent(title, true));
    // fails early if the application instance is not set
    return scrollView;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onPause() {
    super.onPause();
      e.unregister(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
      e.register(this);
  }

}
