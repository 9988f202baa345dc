/*
 * Handles clicks on a sub account's profile screen, with the mode passed to the constructor
 * choosing the action. Mode 0 opens a ManageFamilyMemberFragment set up to edit the owner's sub
 * account. Any other mode asks for confirmation in a dialog whose OK button hands off to
 * SettingsDialogListener with type 2, and that listener starts a SubAccountRequest for the owner.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;


import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.DismissDialogClickListener;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class FamilyMemberClickListener implements View.OnClickListener {
    public final int mode;
    public final SubAccountProfileFragment owner;

    public FamilyMemberClickListener(SubAccountProfileFragment subAccountProfileFragment, int mode) {
        this.mode = mode;
        this.owner = subAccountProfileFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = SubAccountProfileFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                androidx.fragment.app.Fragment fragment = new ManageFamilyMemberFragment();
                Bundle bundle = new Bundle();
                // The action is always EDIT_SUB_ACCOUNT; when the owner has no subAccount, only
                // this entry goes in and no id is added.
                bundle.putSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION", FamilyAccountAction.EDIT_SUB_ACCOUNT);
                SubAccountProfileFragment subAccountProfileFragment = this.owner;
                SubAccount subAccount = subAccountProfileFragment.subAccount;
                if (subAccount != null) {
                    Long dbId = subAccountProfileFragment.subAccount.getId();
                    // Throws a NullPointerException if getId() returns null, so the fragment is
                    // never opened without an id for an existing sub account.
                    Intrinsics.checkNotNullExpressionValue(dbId, "subAccount!!.id");
                    bundle.putLong("KEY_MANANAGE_FAMILY_MEMBER_ID", dbId.longValue());
                }
                fragment.setArguments(bundle);
                SwaApp.instance.showFragment(fragment);
                return;
            default:
                int i2 = SubAccountProfileFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Context context = owner.getContext();
                // getContext() is null when the owner is not attached, and this check then throws
                // instead of building the dialog.
                Intrinsics.checkNotNull(context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.city_card_manage_family_member_delete_dialog_title);
                builder.setMessage(R.string.city_card_manage_family_member_delete_dialog_message);
                // Type 2 matches no case in SettingsDialogListener, so its default branch runs,
                // which casts the owner back to SubAccountProfileFragment.
                builder.setPositiveButton(R.string.city_card_manage_family_member_delete_dialog_ok, new SettingsDialogListener(owner, 2));
                builder.setNegativeButton(R.string.city_card_manage_family_member_delete_dialog_cancel, new DismissDialogClickListener(5));
                builder.create().show();
        }
    }
}
