package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import de.zenletor.smartcity.components.events.dialogs.EventsSearchDialog;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;
import de.zenletor.smartcity.components.onboarding.intro.events.IntroPageEvent;
import de.zenletor.smartcity.uielements.SideMenu;
import de.zenletor.smartcity.utils.CameraPermissionHelper;
import de.swacity.R;

/**
 * The app's click listeners that R8 merged into one class; type tells the call site.
 */
public final class b implements View.OnClickListener {

    public final int type;
    public final Object owner;

    public b(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 10:
                // EventsSearchDialog: back closes the search
                ((EventsSearchDialog) owner).dismiss();
                break;
            case 11:
                // EventsListFragment: the filter action opens or closes the source side menu
                ((SideMenu) ((EventsListFragment) owner).binding.f).toggleVisibility();
                break;
            case 21:
                // NewsSearchDialog: back closes the dialog
                ((NewsSearchDialog) owner).dismiss();
                break;
            case 24:
                // IntroFirstFragment: next goes to the second page
                com.bumptech.glide.e.N(new IntroPageEvent(1));
                break;
            case 25:
                // RoundBackButton: back in its activity
                ((Activity) ((View) owner).getContext()).onBackPressed();
                break;
            case 27:
                // CameraPermissionHelper: "later" closes the dialog
                ((CameraPermissionHelper) owner).dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
