/*
 * Handles the accept button of the forgot-password dialog. It reads the email typed into that
 * dialog when the button is pressed, checks its format, and sends a BonusDashboardRequest with the
 * LoginFragment as callback. The fragment's onComplete or onError for "UserResetPasswordRequest"
 * later closes the dialog.
 */
package de.zenletor.smartcity.components.citycard;

import android.content.DialogInterface;
import android.util.Patterns;
import android.widget.EditText;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.request.BonusDashboardRequest;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;

public final class ResetPasswordClickListener implements DialogInterface.OnClickListener {
    public final LoginFragment fragment;
    public final EditText emailInput;

    public ResetPasswordClickListener(LoginFragment fragment, EditText emailInput) {
        this.fragment = fragment;
        this.emailInput = emailInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = LoginFragment.REQUEST_CODE;
        LoginFragment loginFragment = this.fragment;
        String userEmail = emailInput.getText().toString();
        // An email with an invalid format only produces a toast, and no request is sent.
        if (Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
            // The login button's loading indicator is turned on only when submitRequest returns
            // true. The fragment's callbacks turn it off again.
            if (new BonusDashboardRequest(userEmail, loginFragment).submitRequest()) {
                ((LoadingButton) loginFragment.binding.c).setLoading(true);
            }
        } else {
            LunamasUtils.showToast(R.string.city_card_valid_email_please, 300);
        }
    }
}
