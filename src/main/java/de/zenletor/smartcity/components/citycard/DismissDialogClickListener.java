/*
 * Closes a dialog when one of its buttons is pressed. Every dialogType branch ends by calling
 * dismiss(), so the type number does not change the result. LoginFragment passes 0 for the cancel
 * button of its reset-password dialog, and CityCardClickHandler passes 4 for the cancel button of
 * its delete-account dialog.
 */
package de.zenletor.smartcity.components.citycard;

import android.content.DialogInterface;

import de.zenletor.smartcity.components.citycard.registration.CustomerRegistrationFragment;
import de.zenletor.smartcity.components.citycard.registration.MigrationNumberFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
import de.zenletor.smartcity.components.citycard.settings.ProfileSettingsFragment;
import de.zenletor.smartcity.components.citycard.settings.SubAccountProfileFragment;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public final int dialogType;

    public DismissDialogClickListener(int i) {
        this.dialogType = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Types 0 to 4 and any other value each dismiss the dialog in the same way. Only the
        // static field read before the dismiss differs between branches.
        switch (this.dialogType) {
            case 0:
                int i = LoginFragment.REQUEST_CODE;
                dialog.dismiss();
                return;
            case 1:
                int i2 = MigrationNumberFragment.NO_ERROR;
                dialog.dismiss();
                return;
            case 2:
                int i3 = CustomerRegistrationFragment.DEFAULT_STEP;
                dialog.dismiss();
                return;
            case 3:
                int i4 = ManageFamilyMemberFragment.DEFAULT_STATE;
                dialog.dismiss();
                return;
            case 4:
                int i5 = ProfileSettingsFragment.defaultMode;
                dialog.dismiss();
                return;
            default:
                int i6 = SubAccountProfileFragment.DEFAULT_FLAG;
                dialog.dismiss();
                return;
        }
    }
}
