package de.zenletor.smartcity.components.citycard.registration;

import android.text.Editable;
import android.text.TextWatcher;

import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.uielements.profil.EditPasswordView;

/**
 * Text watcher of the registration and password forms. Type 1: a field of
 * CityCardRegistrationFragment (field is a RegistrationField), typing clears its error mark. Type 2:
 * a field of EditPasswordView (field is an EditPasswordField), the save button is enabled once all
 * three password fields hold text.
 */
public final class RegistrationTextWatcher implements TextWatcher {
    public final Object field;
    public final Object owner;
    public final int type;

    public RegistrationTextWatcher(Object field, Object owner, int type) {
        this.field = field;
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.type) {
            case 1: {
                CityCardRegistrationFragment fragment = (CityCardRegistrationFragment) this.owner;
                EditTextWithTitleView input = (EditTextWithTitleView) fragment.fieldViews.get(this.field);
                if (input != null && input.errorState) {
                    input.clearError();
                }
                break;
            }
            default: {
                EditPasswordView view = (EditPasswordView) this.owner;
                LoadingButton button = view.getLoadingButton();
                if (button != null) {
                    button.setButtonEnabled(com.bumptech.glide.e.hasText(view.getCurrentPassword()) && com.bumptech.glide.e.hasText(view.getNewPassword())
                            && com.bumptech.glide.e.hasText(view.getNewPasswordRepeat()));
                }
                break;
            }
        }
    }
}
