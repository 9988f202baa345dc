/*
 * Shows the city-card login screen and handles what happens after a login or a password-reset
 * request. onViewCreated wires the login button to CityCardClickHandler code 0, which sends the
 * login. It wires the reset, register and phone-register buttons to this fragment's onClick, and
 * adds LoginTextWatcher instances that enable the login button once both fields have text.
 * Requests report back through the RegistrationCallback methods onComplete and onError, which
 * match on the request class name and always turn the button's loading state off first. The
 * reset-password dialog is stored in a field so that those callbacks can dismiss it.
 */
package de.zenletor.smartcity.components.citycard;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.registration.CityCardRegistrationFragment;
import de.zenletor.smartcity.components.citycard.registration.MigrationNumberFragment;
import de.zenletor.smartcity.uielements.BottomNavigationBar;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;

public class LoginFragment extends BaseFragment implements View.OnClickListener, RegistrationCallback {
    public static final int REQUEST_CODE;

    public android.support.v4.media.c binding;

    /**
     * Set from the FROM_QR_VIEW argument. It decides whether a successful login opens the scanner
     * or the bonus dashboard.
     */
    public boolean fromQrView;
    /**
     * email and password are written by LoginTextWatcher on each edit and stay null until their
     * field is first edited.
     */
    public String email;
    public String password;
    /**
     * Set each time the forgot-password dialog is opened, and dismissed by the reset request's
     * callbacks.
     */
    public AlertDialog resetPasswordDialog;

    public LoginFragment() {
        this.fromQrView = false;
        this.email = null;
        this.password = null;
        this.resetPasswordDialog = null;
        this.titleResId = R.string.city_card_login_fragment_title;
        this.showToolbar = true;
        this.busEnabled = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // A missing FROM_QR_VIEW key gives false, and a missing SHOW_TOOLBAR key keeps the
            // toolbar on. Without any arguments, the constructor defaults stay in place.
            this.fromQrView = arguments.getBoolean("FROM_QR_VIEW");
            this.showToolbar = arguments.getBoolean("SHOW_TOOLBAR", true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_citycard_login, container, false);
        this.binding = android.support.v4.media.c.a(layout);
        return (ConstraintLayout) this.binding.a_2;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, so it does not stay open over the next
        // screen.
        SwaApp.instance.hideKeyboard();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The binding is rebuilt from the view passed here, replacing the one created in onCreateView.
        this.binding = android.support.v4.media.c.a(view);
        ((LoadingButton) this.binding.c).setOnClickListener(new CityCardClickHandler(this, 0));
        ((TextView) this.binding.e_2).setOnClickListener(this);
        ((Button) this.binding.g).setOnClickListener(this);
        ((Button) ((ConstraintLayout) this.binding.a_2).findViewById(R.id.city_card_login_register_with_phone_button)).setOnClickListener(this);
        ((EditTextWithTitleView) this.binding.d).getEditTextView().addTextChangedListener(new LoginTextWatcher(this, 0));
        ((EditTextWithTitleView) this.binding.f).getEditTextView().addTextChangedListener(new LoginTextWatcher(this, 1));
        ((EditTextWithTitleView) this.binding.f).getEditTextView().setTypeface(Typeface.DEFAULT);
        ((EditTextWithTitleView) this.binding.f).getEditTextView().setTransformationMethod(new PasswordTransformationMethod());
        ((LoadingButton) this.binding.c).getButton().setEnabled(false);
        ((LoadingButton) this.binding.c).getButton().setActivated(false);
    }

    @Override
    public final void onComplete(String className) {
        ((LoadingButton) this.binding.c).setLoading(false);
        // The match is on the class name string passed in by the request. Any other name only
        // stops the loading indicator.
        switch (className) {
            case "LoginRequest":
                com.bumptech.glide.request.transition.a.setLoginState(1);
                LunamasUtils.showToast(R.string.city_card_login_fragment_logged_in, 100);
                // After a login that started from the QR view, the scanner is shown in tab 3.
                // Otherwise the bottom bar is moved to icon 3 and the bonus dashboard is shown.
                if (this.fromQrView) {
                    SwaApp.instance.mainActivity.showFragmentInTab(ScannerFragment.newInstance(), 3);
                } else {
                    ((BottomNavigationBar) SwaApp.instance.mainActivity.binding.headerContainer).setActiveIcon(3);
                    SwaApp.instance.showFragment(new BonusDashboardFragment());
                }
                break;
            case "UserResetPasswordRequest":
                // This assumes the reset dialog was opened earlier in this fragment, because
                // resetPasswordDialog is only assigned in onClick.
                this.resetPasswordDialog.dismiss();
                LunamasUtils.showToast(R.string.city_card_dialog_password_reset_success, 100);
                break;
        }
    }

    @Override
    public final void onError(String className) {
        ((LoadingButton) this.binding.c).setLoading(false);
        switch (className) {
            case "LoginRequest":
                // A failed login only records login state 2. The fragment itself shows no message.
                com.bumptech.glide.request.transition.a.setLoginState(2);
                return;
            case "UserResetPasswordRequest":
                this.resetPasswordDialog.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_card_login_password_forgot:
                // The inflated dialog view has no parent, because it is placed into the dialog
                // through setView.
                final View dialogSubview = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.dialog_forgot_password, null);
                final EditText emailInput = (EditText) dialogSubview.findViewById(R.id.city_card_dialog_forgot_password_email_input);
                AppCompatEditText emailTextView = ((EditTextWithTitleView) this.binding.d).getEditTextView();
                if (emailTextView != null) {
                    String email = emailTextView.getText().toString();
                    // The email field of the dialog is filled in only when the login form already
                    // holds a non-empty email; otherwise it stays empty.
                    if (email != null && !email.isEmpty()) {
                        emailInput.setText(email);
                    }
                }
                // The accept button validates the email and sends the reset through
                // ResetPasswordClickListener. Cancel uses the shared DismissDialogClickListener
                // with type 0.
                this.resetPasswordDialog = new AlertDialog.Builder(getContext()).setView(dialogSubview).setPositiveButton(R.string.city_card_dialog_password_reset_accept, new ResetPasswordClickListener(this, emailInput)).setNegativeButton(R.string.city_card_dialog_password_reset_cancel, new DismissDialogClickListener(0)).create();
                this.resetPasswordDialog.show();
                break;
            case R.id.city_card_login_register_button:
                CityCardRegistrationFragment fragment = new CityCardRegistrationFragment();
                SwaApp.instance.showFragment(fragment);
                break;
            case R.id.city_card_login_register_with_phone_button:
                Fragment migrationNumberFragment = new MigrationNumberFragment();
                // Makes sure the migration fragment has an argument Bundle, even an empty one,
                // before it is shown.
                if (migrationNumberFragment.getArguments() == null) {
                    migrationNumberFragment.setArguments(new Bundle());
                }
                SwaApp.instance.showFragment(migrationNumberFragment);
                break;
            default:
                break;
        }
    }

    static {
        REQUEST_CODE = 0;
    }
}
