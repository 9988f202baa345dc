/*
 * onCreate picks the mode from the arguments and, for a member, loads its row. onViewCreated then
 * fills the shared form from that row or from a CityCardUserModel, shows the buttons that mode
 * allows and wires save and cancel. The request started by the save or delete listeners ends in
 * onComplete or onError, and both stop the form's loading state. Only onComplete leaves the
 * screen, and only while the fragment is still added. The same EditUserDataView is held in two
 * fields so that both readers find it.
 */
package de.zenletor.smartcity.components.citycard.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.orm.SugarRecord;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.citycard.CityCardClickHandler;
import de.zenletor.smartcity.components.citycard.DismissDialogClickListener;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.uielements.profil.EditUserDataView;
import de.swacity.R;

/**
 * Adds a family member, or edits a family member or the main account
 * (KEY_MANANAGE_FAMILY_MEMBER_ACTION; a member comes by its row id in KEY_MANANAGE_FAMILY_MEMBER_ID).
 * Save goes to CityCardClickHandler 1, delete (members only) through a confirmation to
 * SettingsDialogListener 0; the main account also opens the password change.
 */
public final class ManageFamilyMemberFragment extends BaseFragment implements RegistrationCallback {

    public static final int DEFAULT_STATE = 0;
    public static final int defaultMode = 0;

    /**
     * Stays ADD when the arguments lack a FamilyAccountAction under
     * KEY_MANANAGE_FAMILY_MEMBER_ACTION.
     */
    public FamilyAccountAction familyMemberAction = FamilyAccountAction.ADD;
    public SubAccount subAccount;
    /**
     * The form; the click handler reads it as userDataView, the delete dialog as editUserDataView.
     */
    public EditUserDataView userDataView;
    /**
     * Set to the same object as userDataView in onViewCreated.
     */
    public EditUserDataView editUserDataView;
    public View deleteButton;
    public View changePasswordButton;

    public ManageFamilyMemberFragment() {
        this.titleResId = R.string.city_card_manage_family_member_title;
        this.showToolbar = true;
    }

    /**
     * A member needs a first and a last name and a valid e-mail.
     */
    public static boolean validateFields(String firstName, String lastName, String email) {
        return com.bumptech.glide.e.hasText(firstName) && com.bumptech.glide.e.hasText(lastName) && email != null
                && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public final FamilyAccountAction getFamilyMemberAction() {
        return this.familyMemberAction;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Object action = arguments.getSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION");
            // The instanceof test also covers a missing key, for which getSerializable gives null.
            if (action instanceof FamilyAccountAction) {
                this.familyMemberAction = (FamilyAccountAction) action;
            }
            if (this.familyMemberAction == FamilyAccountAction.EDIT_SUB_ACCOUNT) {
                // getLong gives 0 when the id key is missing; if the lookup yields null,
                // onViewCreated leaves the fields empty.
                this.subAccount = SugarRecord.findById(SubAccount.class, arguments.getLong("KEY_MANANAGE_FAMILY_MEMBER_ID"));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_family_member, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.userDataView = view.findViewById(R.id.manage_family_member_edit_view);
        this.editUserDataView = this.userDataView;
        this.deleteButton = view.findViewById(R.id.manage_family_member_delete_button);
        this.changePasswordButton = view.findViewById(R.id.manage_family_member_change_password_button);

        // These stay null for ADD or when no record was found, and they are passed to the inputs
        // as they are.
        String firstName = null;
        String lastName = null;
        String email = null;
        switch (this.familyMemberAction) {
            case EDIT_SUB_ACCOUNT:
                this.userDataView.getTitleView().setText(R.string.city_card_manage_family_member_edit_title);
                if (this.subAccount != null) {
                    firstName = this.subAccount.getFirstName();
                    lastName = this.subAccount.getLastName();
                    email = this.subAccount.getEmail();
                }
                this.deleteButton.setVisibility(View.VISIBLE);
                // Delete exists only for a member and asks for confirmation first.
                this.deleteButton.setOnClickListener(v -> confirmDelete());
                this.changePasswordButton.setVisibility(View.GONE);
                break;
            case EDIT_MAIN_ACCOUNT:
                this.userDataView.getTitleView().setText(R.string.city_card_manage_family_member_main_account_title);
                CityCardUserModel user = com.bumptech.glide.request.transition.a.user();
                if (user != null) {
                    firstName = user.getFirstName();
                    lastName = user.getLastName();
                    email = user.getEmail();
                }
                this.deleteButton.setVisibility(View.GONE);
                this.changePasswordButton.setVisibility(View.VISIBLE);
                // Only the main account gets the password change, opened through the app instance.
                this.changePasswordButton.setOnClickListener(v -> SwaApp.instance.showFragment(new EditPasswordFragment()));
                break;
            // ADD and any other action get an empty form without the delete or password buttons.
            default:
                this.userDataView.getTitleView().setText(R.string.city_card_manage_family_member_add_title);
                this.deleteButton.setVisibility(View.GONE);
                this.changePasswordButton.setVisibility(View.GONE);
                break;
        }
        this.userDataView.getFirstNameEditInput().setText(firstName);
        this.userDataView.getLastNameEditInput().setText(lastName);
        this.userDataView.getEmailNameEditInput().setText(email);
        // Save goes through the same handler, index 1, in every mode; it finds the form through
        // userDataView.
        this.userDataView.getEditButton().getButton().setOnClickListener(new CityCardClickHandler(this, 1));
        // Cancel pops this screen without saving anything.
        this.userDataView.getCancelButton().setOnClickListener(v -> getParentFragmentManager().popBackStack());
    }

    public final void confirmDelete() {
        Context context = getContext();
        // Without a context, as after detaching, no dialog is built.
        if (context == null) {
            return;
        }
        // Only the positive button, through SettingsDialogListener 0, starts the delete; the
        // negative button gets a DismissDialogClickListener.
        new AlertDialog.Builder(context)
                .setTitle(R.string.city_card_manage_family_member_delete_dialog_title)
                .setMessage(R.string.city_card_manage_family_member_delete_dialog_message)
                .setPositiveButton(R.string.city_card_manage_family_member_delete_dialog_ok, new SettingsDialogListener(this, 0))
                .setNegativeButton(R.string.city_card_manage_family_member_delete_dialog_cancel, new DismissDialogClickListener(3))
                .show();
    }

    /**
     * The member was created, changed or deleted, or the main account was changed: back to the
     * screen before (after a delete, past the deleted member's profile to the list).
     */
    @Override
    public final void onComplete(String requestName) {
        if (this.userDataView != null) {
            // The loading state ends even when the fragment is no longer added.
            this.userDataView.setLoading(false);
        }
        // getParentFragmentManager throws when the fragment is not attached, so a late result
        // stops here.
        if (!isAdded()) {
            return;
        }
        getParentFragmentManager().popBackStack();
        // A delete pops two entries and any other request pops one; e.g. after a delete, list,
        // profile and form become just the list.
        if ("DeltetSubAccountsRequ".equals(requestName)) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onError(String requestName) {
        // Only the loading state ends; the screen and the entered values stay.
        if (this.userDataView != null) {
            this.userDataView.setLoading(false);
        }
    }
}
