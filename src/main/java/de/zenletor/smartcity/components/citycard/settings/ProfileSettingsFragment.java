/*
 * Shows the profile settings screen: the user's name and e-mail, plus buttons for editing data,
 * family members, vouchers and a delete action. onViewCreated looks up the views, fills the data
 * view, hides the family button for accounts that may not manage members and attaches the click
 * listeners. While a request runs, SettingsDialogListener type 1 swaps the delete button's icon
 * for a progress bar. onComplete and onError swap it back, and onComplete also leaves the screen.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.a;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.uielements.BonusActionListener;
import de.zenletor.smartcity.components.citycard.CityCardClickHandler;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.uielements.TextIconRightView;
import de.zenletor.smartcity.uielements.profil.UserDataInfoView;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileSettingsFragment extends BaseFragment implements RegistrationCallback {
    public static final int defaultMode = 0;
    public TextIconRightView deleteMemberButton;
    public TextIconRightView familyMembersButton;
    public TextIconRightView vouchersButton;
    public UserDataInfoView userDataView;

    public ProfileSettingsFragment() {
        this.titleResId = R.string.profil_settings_fragment_title;
        this.busEnabled = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_profil_settings, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Any of these views is null if the layout lacks its id, so every use below is guarded.
        this.userDataView = (UserDataInfoView) view.findViewById(R.id.profil_settings_personal_data_view);
        this.familyMembersButton = (TextIconRightView) view.findViewById(R.id.profil_settings_edit_family_members_button);
        this.deleteMemberButton = (TextIconRightView) view.findViewById(R.id.profil_settings_delete_family_member);
        this.vouchersButton = (TextIconRightView) view.findViewById(R.id.profil_settings_show_my_vouchers_button);
        if (this.userDataView != null) {
            // a.user() is read again for each field; a null model sets first name, last name and
            // e-mail to null.
            CityCardUserModel m = a.user();
            this.userDataView.setFirstName(m != null ? m.getFirstName() : null);
        }
        if (this.userDataView != null) {
            CityCardUserModel m2 = a.user();
            this.userDataView.setLastName(m2 != null ? m2.getLastName() : null);
        }
        if (this.userDataView != null) {
            CityCardUserModel m3 = a.user();
            this.userDataView.setEmail(m3 != null ? m3.getEmail() : null);
        }
        // Family members can only be managed by a logged-in main account that is not a sub account.
        CityCardUserModel currentUser;
        // a.user() is re-read for each check. When the user is logged in but has no stored model,
        // neither account check applies and the button stays visible.
        if (!a.hasCityCard()
                || ((currentUser = a.user()) != null && !currentUser.isMainAccount())
                || ((currentUser = a.user()) != null && currentUser.isSubAccount())) {
            // Worked case: hasCityCard() true and a model with isMainAccount() true and
            // isSubAccount() false fails all three tests and keeps the button; the same model with
            // isSubAccount() true is caught by the third test and hidden.
            if (this.familyMembersButton != null) {
                this.familyMembersButton.setVisibility(View.GONE);
            }
        }
        if (this.userDataView != null) {
            View editButton = this.userDataView.getEditButton();
            if (editButton != null) {
                // The edit, family and voucher buttons each get a BonusActionListener, told apart
                // only by the number passed in: 7, 8 and 9.
                editButton.setOnClickListener(new BonusActionListener(7));
            }
        }
        View familyMembersView = this.familyMembersButton;
        if (familyMembersView != null) {
            familyMembersView.setOnClickListener(new BonusActionListener(8));
        }
        if (this.vouchersButton != null) {
            this.vouchersButton.setOnClickListener(new BonusActionListener(9));
        }
        if (this.deleteMemberButton != null) {
            // Mode 3 of CityCardClickHandler is bound to this fragment, whose onComplete and
            // onError reset this button's progress state.
            this.deleteMemberButton.setOnClickListener(new CityCardClickHandler(this, 3));
        }
    }

    @Override
    public final void onComplete(String callbackString) {
        // Reverses what SettingsDialogListener type 1 does when its request starts: the progress
        // bar is hidden and the icon shown again.
        TextIconRightView textIconRightView = this.deleteMemberButton;
        if (textIconRightView != null) {
            View progressBar = textIconRightView.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            ImageView imageView = textIconRightView.iconView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
        // After success the screen is left through the main activity's back handling.
        SwaApp.instance.mainActivity.onBackPressed();
    }

    @Override
    public final void onError(String callbackString) {
        // Same reset as onComplete, but the screen stays open.
        TextIconRightView textIconRightView = this.deleteMemberButton;
        if (textIconRightView != null) {
            View progressBar = textIconRightView.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            ImageView imageView = textIconRightView.iconView;
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
