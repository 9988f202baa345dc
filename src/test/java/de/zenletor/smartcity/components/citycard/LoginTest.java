/*
 * Tests log in, password reset and log out through LoginFragment against one backend for the whole
 * class, started and stopped through CityCardTestSupport. Each test builds a new MainActivity,
 * then reaches it through SwaApp.instance.mainActivity inside the helpers. Results are read from
 * the methods of a (isLoggedIn, user, email), from toasts, from the snackbar text returned by
 * message() and from dialogs. Each test sets up its own account state and does not depend on the
 * order of the tests.
 */
package de.zenletor.smartcity.components.citycard;

import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.click;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.idle;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.login;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.message;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.show;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.shown;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.type;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.bumptech.glide.request.transition.a;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.bonus.request.LogoutRequest;
import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.more.viewholder.LogoutDialogClickListener;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, reset the password, log out, from the login screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * One backend for the class, unlike BonusJobsTest, which starts one for each test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        CityCardTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CityCardTestSupport.stopServer();
    }

    @Before
    public void startApp() throws Exception {
        // background tasks run at once, so none outlives its test and writes to the next one's database
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The returned activity is not kept; the helpers reach the current one through
        // SwaApp.instance.mainActivity.
        CityCardTestSupport.startApp();
    }

    @Test
    public void loginOpensTheDashboardWithTheStoredUser() throws Exception {
        final LoginFragment login = new LoginFragment();
        // show() puts the fragment in the container and idles the looper, so its binding is ready
        // for the assertions below.
        show(login);
        final LoadingButton button = (LoadingButton) login.binding.c;
        // the fields' titles and the button's word come from the layout's attributes
        assertEquals(SwaApp.instance.getString(R.string.city_card_login_email), ((EditTextWithTitleView) login.binding.d).titleTextView.getText().toString());
        assertEquals(SwaApp.instance.getString(R.string.city_card_login_password), ((EditTextWithTitleView) login.binding.f).titleTextView.getText().toString());
        assertEquals(SwaApp.instance.getString(R.string.city_card_login_button), button.getButton().getText().toString());
        // The button stays off until both fields have text; with an address and an empty password
        // it is still off, and it turns on once the password is typed.
        assertFalse(button.getButton().isEnabled());
        type((EditTextWithTitleView) login.binding.d, "demo@example.org");
        type((EditTextWithTitleView) login.binding.f, "");
        assertFalse(button.getButton().isEnabled());
        type((EditTextWithTitleView) login.binding.f, "demo1234");
        assertTrue(button.getButton().isEnabled());

        // click() only idles; the dashboard appears after the server answers, so the test polls
        // for it.
        click(button);
        waitFor(() -> shown() instanceof BonusDashboardFragment);
        assertTrue(a.isLoggedIn());
        // The customer number and address come from the account stored by the login.
        assertEquals("4711000123", a.user().getCustomerNumber());
        assertEquals("demo@example.org", a.email());
    }

    @Test
    public void malformedEmailWrongPasswordAndUnconfirmedAccount() throws Exception {
        final LoginFragment login = new LoginFragment();
        show(login);
        final EditTextWithTitleView email = (EditTextWithTitleView) login.binding.d;
        // An address without an @ is rejected before any request: the toast and the stopped
        // loading state are checked right after the click, with no wait.
        type(email, "demo-at-example.org");
        type((EditTextWithTitleView) login.binding.f, "demo1234");
        click((LoadingButton) login.binding.c);
        assertEquals(SwaApp.instance.getString(R.string.city_card_valid_email_please), ShadowToast.getTextOfLatestToast());
        assertFalse(((LoadingButton) login.binding.c).getLoading());

        type(email, "demo@example.org");
        // A wrong password produces a snackbar with the text of login error 65, polled through
        // message().
        type((EditTextWithTitleView) login.binding.f, "falsch");
        click((LoadingButton) login.binding.c);
        waitFor(() -> SwaApp.instance.getString(R.string.loyalty_login_error_65).equals(message()));
        assertFalse(a.isLoggedIn());

        // An unconfirmed account opens the RegistrationInfoDialog, found by its tag, and leaves
        // the user logged out.
        type(email, "unbestaetigt@example.org");
        type((EditTextWithTitleView) login.binding.f, "warte1234");
        click((LoadingButton) login.binding.c);
        waitFor(() -> SwaApp.instance.mainActivity.getSupportFragmentManager().findFragmentByTag("RegistrationInfoDialog") != null);
        final RegistrationInfoDialog reminder = (RegistrationInfoDialog) SwaApp.instance.mainActivity.getSupportFragmentManager()
                .findFragmentByTag("RegistrationInfoDialog");
        assertEquals(SwaApp.instance.getString(R.string.dialog_dashboard_registration_title_reminder), reminder.titleView.getText().toString());
        assertFalse(a.isLoggedIn());
    }

    @Test
    public void forgottenPasswordSendsTheResetForTheTypedAddress() throws Exception {
        final LoginFragment login = new LoginFragment();
        show(login);
        type((EditTextWithTitleView) login.binding.d, "demo@example.org");
        ((android.view.View) login.binding.e_2).performClick();
        idle();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's input starts with the address typed on the login screen.
        assertEquals("demo@example.org",
                ((EditText) dialog.findViewById(R.id.city_card_dialog_forgot_password_email_input)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the button closes the dialog at once; the toast follows the server's answer
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(SwaApp.instance.getString(R.string.city_card_dialog_password_reset_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheStoredUserAndCode40CountsAsSuccess() throws Exception {
        // The helper returns only once a user is stored.
        login("demo@example.org", "demo1234");
        // Slot 0 takes the first event and slot 1 the next. For example, a first success sets
        // events[0] to true, so the second event goes to events[1].
        final boolean[] events = new boolean[2];
        final Object listener = new Object() {
            @com.squareup.otto.Subscribe
            public void onLogout(final de.zenletor.smartcity.components.bonus.ottoevents.LogoutEvent event) {
                events[events[0] ? 1 : 0] = event.success;
            }
        };
        com.bumptech.glide.e.register(listener);

        // The listener runs with a null dialog. The stored user, user and address are cleared at
        // once, before the server answers, so the assertions need no wait.
        new LogoutDialogClickListener(0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.isLoggedIn());
        assertNull(a.user());
        assertNull(a.email());
        waitFor(() -> events[0]);

        // logged out already: the server answers 40, which still counts as a logout
        SwaApp.instance.lunaMasClient.getRequestQueue().add(new LogoutRequest());
        waitFor(() -> events[1]);
        com.bumptech.glide.e.unregister(listener);
    }
}
