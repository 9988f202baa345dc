/*
 * Keeps LoginFragment's stored email and password in step with its two input fields and turns the
 * login button on or off after each edit. actionCode 0 marks the email field, and any other value
 * marks the password field.
 */
package de.zenletor.smartcity.components.citycard;

import android.text.Editable;
import android.text.TextWatcher;

import de.zenletor.smartcity.uielements.base.LoadingButton;

public final class LoginTextWatcher implements TextWatcher {
    public final LoginFragment fragment;
    public final int actionCode;

    public LoginTextWatcher(LoginFragment loginFragment, int actionCode) {
        this.actionCode = actionCode;
        fragment = loginFragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled when the edited field is not empty and the other field is
        // non-null. For example, typing "a" as the email before the password field has been edited
        // leaves the button off. Once a field has been edited it holds a string, even an empty
        // one, so only its non-null state is checked here.
        switch (this.actionCode){
            case 0:
                fragment.email = s.toString();
                boolean isButtonActive = s.length() > 0 && fragment.password != null;
                ((LoadingButton) this.fragment.binding.c).getButton().setEnabled(isButtonActive);
                ((LoadingButton) this.fragment.binding.c).getButton().setActivated(isButtonActive);
                return;
            default:
                fragment.password = s.toString();
                boolean isButtonActive2 = s.length() > 0 && fragment.email != null;
                ((LoadingButton) this.fragment.binding.c).getButton().setEnabled(isButtonActive2);
                ((LoadingButton) this.fragment.binding.c).getButton().setActivated(isButtonActive2);
                return;
        }
    }
}
