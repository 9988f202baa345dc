package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.zenletor.smartcity.components.events.dialogs.EventsSearchDialog;
import de.zenletor.smartcity.components.events.fragment.EventsListFragment;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;
import androidx.fragment.app.Fragment;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.request.SendScanRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.uielements.BonusActionListener;
import de.zenletor.smartcity.components.onboarding.instruction.ottoevents.InstructionPageEvent;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.registration.RegistrationPinFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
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
            case 3:
                // AllPartnersButton: opens all partners
                de.galdebex.android.lunamas.utils.LunamasUtils.openAllPartners();
                break;
            case 4:
                // BonusSectionView: the new-vouchers header opens my vouchers
                new BonusActionListener(BonusActionListener.ITEM_NAVIGATOR_VOUCHERS).onClick(v);
                break;
            case 5:
                // ScanFailView: "OK" leaves the scanner
                SwaApp.instance.currentActivity.onBackPressed();
                break;
            case 6: {
                // BonusSectionView: the not-synced row sends the stored scans as offline scans
                final SendScanRequest request = new SendScanRequest();
                request.scans = new java.util.ArrayList<>(new com.orm.query.Select(Scan.class)
                        .where(new com.orm.query.Condition("IS_SYNCHRONIZED").eq("0")).list());
                request.offline = true;
                request.sendScans();
                break;
            }
            case 10:
                // EventsSearchDialog: back closes the search
                ((EventsSearchDialog) owner).dismiss();
                break;
            case 11:
                // EventsListFragment: the filter action opens or closes the source side menu
                ((SideMenu) ((EventsListFragment) owner).binding.f).toggleVisibility();
                break;
            case 8: {
                // RegistrationPinFragment: a PIN field tap opens the keyboard on the hidden input
                final RegistrationPinFragment fragment = (RegistrationPinFragment) owner;
                final View input = fragment.binding.inputField;
                input.requestFocus();
                ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 1);
                break;
            }
            case 9: {
                // CityCardFamilyAdapter: the main account row edits the main account
                final ManageFamilyMemberFragment fragment = new ManageFamilyMemberFragment();
                final Bundle args = new Bundle();
                args.putSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION", FamilyAccountAction.EDIT_MAIN_ACCOUNT);
                fragment.setArguments(args);
                SwaApp.instance.showFragment(fragment);
                break;
            }
            case 14:
                // LocationSearchDialog: back closes the search
                ((de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog) owner).dismiss();
                break;
            case 15:
            case 16:
                // LocationListFragment switch button (15) / TouristLineDetailsFragment map button (16): toggle list and map
                com.bumptech.glide.e.post(type == 15 ? new de.zenletor.smartcity.components.locations.ottoevents.LocationSelectedEvent() : new de.zenletor.smartcity.components.locations.ottoevents.LocationClearedEvent());
                break;
            case 17:
                // TouristLineMapFragment: the list button goes back to the list page
                com.bumptech.glide.e.post(new de.zenletor.smartcity.components.locations.ottoevents.LocationClearedEvent());
                break;
            case 18:
                // LocationCategoryEmptyView: reload the categories
                com.bumptech.glide.e.post(new de.zenletor.smartcity.components.locations.ottoevents.LocationPlaceholderEvent());
                break;
            case 19:
                // LocationPagerAdapter: the photo credit opens the author's link
                if (((androidx.appcompat.widget.x) owner).e != null) {
                    v.getContext().startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse((String) ((androidx.appcompat.widget.x) owner).e)));
                }
                break;
            case 21:
                // NewsSearchDialog: back closes the dialog
                ((NewsSearchDialog) owner).dismiss();
                break;
            case 23:
                // FirstInstructionFragment: next goes to the second page
                com.bumptech.glide.e.post(new InstructionPageEvent(1));
                break;
            case 24:
                // IntroFirstFragment: next goes to the second page
                com.bumptech.glide.e.post(new IntroPageEvent(1));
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
