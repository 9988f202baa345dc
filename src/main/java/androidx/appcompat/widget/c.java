package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import de.zenletor.smartcity.uielements.Label;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.settings.SubAccountProfileFragment;
import de.zenletor.smartcity.utils.CameraPermissionHelper;

/**
 * The app's two-argument click listeners that R8 merged into one class; type tells the call site.
 */
public final class c implements View.OnClickListener {

    public final int type;
    public final Object first;
    public final Object second;

    public c(final int type, final Object first, final Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final View v) {
        switch (type) {
            case 2:
            case 3:
            case 4: {
                // BonusAdapter: a partner, scan or redeemed-voucher row opens the program dialog
                final de.zenletor.smartcity.components.bonus.uielements.VoucherView dialogView =
                        new de.zenletor.smartcity.components.bonus.uielements.VoucherView(v.getContext());
                dialogView.showProgramState(1, (de.zenletor.smartcity.components.bonus.sugaritem.Program) second);
                final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setView(dialogView).setCancelable(true).create();
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                dialog.show();
                dialogView.setParentDialog(dialog);
                break;
            }
            case 5: {
                // CityCardFamilyAdapter: a member row opens the member's profile
                final SubAccountProfileFragment fragment = new SubAccountProfileFragment();
                final Bundle args = new Bundle();
                args.putLong("KEY_MANANAGE_FAMILY_MEMBER_ID", ((SubAccount) second).getId());
                fragment.setArguments(args);
                SwaApp.instance.showFragment(fragment);
                break;
            }
            case 7: {
                // LocationDetailFragment: the program badge opens the program dialog
                final de.zenletor.smartcity.components.bonus.uielements.VoucherView dialogView =
                        new de.zenletor.smartcity.components.bonus.uielements.VoucherView(v.getContext());
                dialogView.showProgramState(1, (de.zenletor.smartcity.components.bonus.sugaritem.Program) second);
                final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(v.getContext())
                        .setView(dialogView).setCancelable(true).create();
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                dialog.show();
                dialogView.setParentDialog(dialog);
                break;
            }
            case 8:
            case 10: {
                // LocationMapFragment (8, a LocationItem) / TouristLineMapFragment (10, a POI): the sheet opens the detail
                final de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment detail = de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment.newInstance();
                if (second instanceof de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem) {
                    detail.touristPoi = (de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem) second;
                    detail.location = detail.touristPoi.getLocationItem();
                } else {
                    detail.location = (de.zenletor.smartcity.components.locations.sugaritem.LocationItem) second;
                }
                de.zenletor.smartcity.SwaApp.instance.mainActivity.showFragment(detail, 4);
                break;
            }
            case 9:
                // LocationSearchFragment: the error's settings button opens the location or app settings
                ((Runnable) second).run();
                break;
            case 6:
                // DisturberManager: "skip" closes the disturber dialog
                ((Dialog) second).dismiss();
                break;
            case 11:
                // DaysWeekView: a tapped day is selected in the week bar and the day pager
                com.bumptech.glide.e.post(new Label((String) second));
                break;
            case 12: {
                // CameraPermissionHelper: "now" asks for the camera permission
                final CameraPermissionHelper helper = (CameraPermissionHelper) first;
                helper.dialog.dismiss();
                ActivityCompat.requestPermissions((Activity) second, helper.permissions, CAMERA_REQUEST_CODE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Request code of the camera permission request.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
}
