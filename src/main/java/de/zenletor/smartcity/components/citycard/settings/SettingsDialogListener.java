/*
 * Handles the positive button of confirmation dialogs for three fragments, with the type passed to
 * the constructor picking the branch. Each branch casts owner to the fragment type it expects and
 * starts a request with that fragment as callback. It then shows a loading state based on the
 * boolean from startRequest and dismisses the dialog.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;


import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.requests.CityCardUserRequest;
import de.zenletor.smartcity.components.citycard.requests.SubAccountRequest;
import de.zenletor.smartcity.uielements.TextIconRightView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.uielements.profil.EditUserDataView;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Must be a ManageFamilyMemberFragment for type 0, a ProfileSettingsFragment for type 1 and a
     * SubAccountProfileFragment for any other type, or the cast in onClick throws
     * ClassCastException.
     */
    public final BaseFragment owner;

    public SettingsDialogListener(BaseFragment baseFragment, int i2) {
        this.type = i2;
        this.owner = baseFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Type 0 and the default branch both start a SubAccountRequest with mode 1, each reporting
        // to a different fragment.
        switch (this.type) {
            case 0:
                final ManageFamilyMemberFragment manageFamilyMemberFragment = (ManageFamilyMemberFragment) this.owner;
                int manageMode = ManageFamilyMemberFragment.defaultMode;
                Intrinsics.checkNotNullParameter(manageFamilyMemberFragment, "this$0");
                SubAccount subAccount = manageFamilyMemberFragment.subAccount;
                if (subAccount != null) {
                    // The edit button's loading state follows whether startRequest reported that
                    // the request started.
                    boolean defaultRequest = new SubAccountRequest(subAccount, manageFamilyMemberFragment, 1).startRequest();
                    LoadingButton editButton = null;
                    EditUserDataView editView = manageFamilyMemberFragment.editUserDataView;
                    if (editView != null) {
                        editButton = editView.getEditButton();
                    }
                    if (editButton != null) {
                        editButton.setLoading(defaultRequest);
                    }
                }
                // The dialog is dismissed even when subAccount is null and no request was started.
                dialog.dismiss();
                return;
            case 1:
                ProfileSettingsFragment profileSettingsFragment = (ProfileSettingsFragment) this.owner;
                int i = ProfileSettingsFragment.defaultMode;
                Intrinsics.checkNotNullParameter(profileSettingsFragment, "this$0");
                // The icon-to-progress swap happens only when the request started;
                // ProfileSettingsFragment.onComplete and onError swap it back.
                if (new CityCardUserRequest(profileSettingsFragment, 1).startRequest()) {
                    TextIconRightView textIconRightView = profileSettingsFragment.deleteMemberButton;
                    if (textIconRightView != null) {
                        ImageView imageView = textIconRightView.iconView;
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        View progressBar = textIconRightView.progressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                dialog.dismiss();
                return;
            default:
                // FamilyMemberClickListener builds this listener with type 2, which lands here.
                SubAccountProfileFragment subAccountProfileFragment = (SubAccountProfileFragment) this.owner;
                int i2 = SubAccountProfileFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(subAccountProfileFragment, "this$0");
                SubAccount subAccount2 = subAccountProfileFragment.subAccount;
                if (subAccount2 != null) {
                    // setLoading receives the result of startRequest, so a request that did not
                    // start passes false.
                    subAccountProfileFragment.setLoading(new SubAccountRequest(subAccount2, subAccountProfileFragment, 1).startRequest());
                }
                dialog.dismiss();
                return;
        }
    }
}
