/*
 * Runs one of several city-card button actions, chosen by the actionCode passed to the
 * constructor, on the object given as target. Each code expects a matching target type: 0
 * LoginFragment, 1 ManageFamilyMemberFragment, 2 EditPasswordFragment, 3 ProfileSettingsFragment,
 * 4 EventDetailFragment, and any other value EditPasswordView. A mismatched pair fails with a
 * ClassCastException on the first click. Most branches read input from the target's views,
 * validate it, then queue a request and show the matching loading indicator, or show a toast
 * instead.
 */
package de.zenletor.smartcity.components.citycard;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.h;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.requests.AccountUpdateRequest;
import de.zenletor.smartcity.components.citycard.requests.PlaceAndLoginRequest;
import de.zenletor.smartcity.components.citycard.requests.SubAccountRequest;
import de.zenletor.smartcity.components.citycard.settings.EditPasswordFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
import de.zenletor.smartcity.components.citycard.settings.ProfileSettingsFragment;
import de.zenletor.smartcity.components.citycard.settings.SettingsDialogListener;
import de.zenletor.smartcity.components.events.fragment.EventDetailFragment;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.uielements.profil.EditPasswordView;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class CityCardClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and decides which type target is cast to.
     */
    public final int actionCode;
    public final Object target;

    public CityCardClickHandler(Object target, int actionCode) {
        this.actionCode = actionCode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        boolean isLoading = false;
        boolean isSuccessful = false;
        switch (this.actionCode) {
            case 0:
                LoginFragment loginFragment = (LoginFragment) this.target;
                int i = LoginFragment.REQUEST_CODE;
                // The keyboard is hidden before the fields are read, whether or not the login goes
                // ahead.
                SwaApp.instance.hideKeyboard();
                String userEmail = ((EditTextWithTitleView) loginFragment.binding.d).getEditTextView().getText().toString();
                String userPassword = ((EditTextWithTitleView) loginFragment.binding.f).getEditTextView().getText().toString();
                // Only the email format is checked here; the password is sent as typed, and it may
                // be empty.
                if (Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                    // The login button shows its loading state only when send() returns true.
                    // LoginFragment.onComplete and onError turn it off again.
                    if (new PlaceAndLoginRequest(userEmail, userPassword, loginFragment).send()) {
                        ((LoadingButton) loginFragment.binding.c).setLoading(true);
                    }
                } else {
                    LunamasUtils.showToast(R.string.city_card_valid_email_please, 300);
                }
                return;
            case 1:
                ManageFamilyMemberFragment manageFamilyMemberFragment = (ManageFamilyMemberFragment) this.target;
                int state = ManageFamilyMemberFragment.DEFAULT_STATE;
                String email;
                String firstName;
                String lastName;
                // ordinal 0 creates a new sub account, 1 updates the existing one
                switch (manageFamilyMemberFragment.getFamilyMemberAction().ordinal()) {
                    case 0:
                        manageFamilyMemberFragment.subAccount = new SubAccount();
                        // When userDataView is null, all three values are null and are passed to
                        // validateFields in that state.
                        email = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getEmail() : null;
                        firstName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getFirstName() : null;
                        lastName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getLastName() : null;
                        // When validation passes, the fields are copied into the fresh SubAccount
                        // and a SubAccountRequest with mode 0 is started. isLoading keeps the
                        // value returned by startRequest.
                        if (ManageFamilyMemberFragment.validateFields(firstName, lastName, email)) {
                            if (manageFamilyMemberFragment.subAccount != null) {
                                manageFamilyMemberFragment.subAccount.setEmail(email);
                            }
                            if (manageFamilyMemberFragment.subAccount != null) {
                                manageFamilyMemberFragment.subAccount.setFirstName(firstName);
                            }
                            if (manageFamilyMemberFragment.subAccount != null) {
                                manageFamilyMemberFragment.subAccount.setLastName(lastName);
                            }
                            isLoading = new SubAccountRequest(manageFamilyMemberFragment.subAccount, manageFamilyMemberFragment, 0).startRequest();
                        }
                        // The loading state is set whether or not validation passed, so an input
                        // that fails validation clears a running indicator.
                        if (manageFamilyMemberFragment.userDataView != null) {
                            manageFamilyMemberFragment.userDataView.setLoading(isLoading);
                        }
                        break;
                    case 1:
                        email = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getEmail() : null;
                        firstName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getFirstName() : null;
                        lastName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getLastName() : null;
                        if (ManageFamilyMemberFragment.validateFields(firstName, lastName, email)) {
                            // Unlike ordinal 0, this branch edits the subAccount already held by
                            // the fragment. If that field is null, no request is made and
                            // isLoading stays false.
                            if (manageFamilyMemberFragment.subAccount != null) {
                                manageFamilyMemberFragment.subAccount.setEmail(email);
                                if (manageFamilyMemberFragment.subAccount != null) {
                                    manageFamilyMemberFragment.subAccount.setFirstName(firstName);
                                }
                                if (manageFamilyMemberFragment.subAccount != null) {
                                    manageFamilyMemberFragment.subAccount.setLastName(lastName);
                                }
                                // Mode 2 is passed here, whereas the create branch passes mode 0.
                                isLoading = new SubAccountRequest(manageFamilyMemberFragment.subAccount, manageFamilyMemberFragment, 2).startRequest();
                            }
                        }
                        if (manageFamilyMemberFragment.userDataView != null) {
                            manageFamilyMemberFragment.userDataView.setLoading(isLoading);
                        }
                        break;
                    case 2:
                        email = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getEmail() : null;
                        firstName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getFirstName() : null;
                        lastName = manageFamilyMemberFragment.userDataView != null ? manageFamilyMemberFragment.userDataView.getLastName() : null;
                        if (ManageFamilyMemberFragment.validateFields(firstName, lastName, email)) {
                            // In this branch the names and email go into an AccountUpdateRequest
                            // instead of a SubAccountRequest, and the request is added to the
                            // client's request queue directly.
                            AccountUpdateRequest request = new AccountUpdateRequest(firstName, lastName, email, manageFamilyMemberFragment);
                            // The request is queued only when this check passes. Otherwise a
                            // no_internet toast is shown, CategoriesLoadedEvent(0) is handed to
                            // e.post, and loading stays false.
                            if (com.bumptech.glide.e.isOnline(SwaApp.instance)) {
                                SwaApp.instance.lunaMasClient.getRequestQueue().add(request);
                                isLoading = true;
                            } else {
                                LunamasUtils.showToast(R.string.no_internet, 300);
                                com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                            }
                        }
                        // As in the other branches, this step clears the loading indicator when
                        // validation failed or the isOnline check did not pass.
                        if (manageFamilyMemberFragment.userDataView != null) {
                            manageFamilyMemberFragment.userDataView.setLoading(isLoading);
                        }
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                return;
            case 2:
                EditPasswordFragment editPasswordFragment = (EditPasswordFragment) this.target;
                int defaultMode = EditPasswordFragment.defaultMode;
                // The value from a.email() is read before any input is checked and is only used if
                // the request is built below.
                String token = com.bumptech.glide.request.transition.a.email();
                if (editPasswordFragment.editPasswordView != null) {
                    String currentPassword = editPasswordFragment.editPasswordView.getCurrentPassword();
                    // A null or empty current password ends the branch quietly, with no toast and
                    // no error state.
                    if (currentPassword != null && !currentPassword.isEmpty() && editPasswordFragment.editPasswordView != null) {
                        String newPassword = editPasswordFragment.editPasswordView.getNewPassword();
                        if (newPassword != null) {
                            EditPasswordView passwordView = editPasswordFragment.editPasswordView;
                            if (passwordView != null) {
                                String enteredPassword = passwordView.getNewPassword();
                                // The check passes only for a non-blank new password that equals
                                // the repeat field. For example, "abc" against "abd" fails, and so
                                // does "   " against "   ".
                                isSuccessful = enteredPassword != null && !kotlin.text.StringsKt.isBlank(enteredPassword)
                                        && Intrinsics.areEqual(passwordView.getNewPassword(), passwordView.getNewPasswordRepeat());
                                // Both new-password inputs get the same error state, so one
                                // mismatch marks both fields.
                                if (passwordView.newPasswordInput != null) {
                                    passwordView.newPasswordInput.setErrorState(!isSuccessful);
                                }
                                if (passwordView.newPasswordRepeatedInput != null) {
                                    passwordView.newPasswordRepeatedInput.setErrorState(!isSuccessful);
                                }
                            }
                            if (isSuccessful) {
                                AccountUpdateRequest request = new AccountUpdateRequest(editPasswordFragment);
                                if (com.bumptech.glide.e.isOnline(SwaApp.instance)) {
                                    // The request carries the a.email() value in its email field,
                                    // the current password in firstName and the new password in
                                    // lastName. All three are assigned before buildRequestBody is
                                    // called.
                                    request.email = token;
                                    request.firstName = currentPassword;
                                    request.lastName = newPassword;
                                    request.buildRequestBody();
                                    SwaApp.instance.lunaMasClient.getRequestQueue().add(request);
                                    isLoading = true;
                                } else {
                                    LunamasUtils.showToast(R.string.no_internet, 300);
                                    com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                                }
                                // The loading button is looked up again through the fragment,
                                // because editPasswordView may have changed since it was read
                                // above.
                                LoadingButton loadingButton;
                                if (editPasswordFragment.editPasswordView != null) {
                                    loadingButton = editPasswordFragment.editPasswordView.getLoadingButton();
                                } else {
                                    loadingButton = null;
                                }
                                if (loadingButton != null) {
                                    loadingButton.setLoading(isLoading);
                                }
                            } else {
                                // This toast is also shown when the new password is blank, not
                                // only when the two entries differ.
                                LunamasUtils.showToast(R.string.city_card_register_passwords_not_equal, 300);
                            }
                        }
                    }
                }
                return;
            case 3:
                ProfileSettingsFragment profileSettingsFragment = (ProfileSettingsFragment) this.target;
                int defaultMode2 = ProfileSettingsFragment.defaultMode;
                Context context = profileSettingsFragment.getContext();
                // Without a context, for example after the fragment has been detached, the
                // confirmation dialog is skipped and the click does nothing.
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.profil_settings_delete_account_dialog_title);
                    builder.setMessage(R.string.profil_settings_delete_account_dialog_message);
                    // Confirming calls SettingsDialogListener with mode 1 on this fragment.
                    // Cancelling only dismisses, through DismissDialogClickListener type 4.
                    builder.setPositiveButton(R.string.profil_settings_delete_account_delete_dialog_ok, new SettingsDialogListener(profileSettingsFragment, 1));
                    builder.setNegativeButton(R.string.profil_settings_delete_account_delete_dialog_cancel, new DismissDialogClickListener(4));
                    builder.create().show();
                }
                return;
            case 4:
                EventDetailFragment eventDetailFragment = (EventDetailFragment) this.target;
                int i2 = EventDetailFragment.DEFAULT_POSITION;
                try {
                    // Sends the event link as plain text through a share intent. Any exception,
                    // such as a null event or no app that accepts the intent, is caught and the
                    // click has no effect.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", eventDetailFragment.event.getLink());
                    intent.setType("text/plain");
                    eventDetailFragment.startActivity(intent);
                } catch (Exception e) {
                }
                return;
            default:
                EditPasswordView editPasswordView = (EditPasswordView) this.target;
                int unset = EditPasswordView.UNSET;
                LoadingButton loadingButton2 = editPasswordView.loadingButton;
                if (loadingButton2 != null) {
                    // Flips the loading state of the view's button: each click turns loading on if
                    // it was off and off if it was on.
                    loadingButton2.setLoading(!loadingButton2.getLoading());
                }
                return;
        }
    }
}
