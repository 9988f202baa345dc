/*
 * Shows the registration-state dialog in its reminder state on a freshly started app and presses
 * its resend button. With a stored e-mail the server knows, the dialog shows progress and closes,
 * and the account can then log in. With an unknown e-mail it stays open, the button returns and
 * the progress bar is hidden. Each test starts the app itself because it needs the MainActivity to
 * show the dialog on.
 */
package de.zenletor.smartcity.components.citycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.citycard.enums.RegistrationState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The registration-state dialog resends the confirmation mail for the stored e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationInfoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CityCardTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        CityCardTestSupport.stopServer();
    }

    /**
     * Puts REMINDER_NECESSARY under key_registration_state, shows the dialog on the activity and
     * idles the main looper so its views exist before the test reads them.
     */
    private static RegistrationInfoDialog showReminder(final MainActivity activity) {
        final RegistrationInfoDialog dialog = new RegistrationInfoDialog();
        final Bundle args = new Bundle();
        args.putSerializable("key_registration_state", RegistrationState.REMINDER_NECESSARY);
        dialog.setArguments(args);
        dialog.showRegistrationInfo(activity);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void resendConfirmsTheStoredEmailAndCloses() throws Exception {
        final MainActivity activity = CityCardTestSupport.startApp();
        com.bumptech.glide.request.transition.a.storeEmail("unbestaetigt@example.org");
        final RegistrationInfoDialog dialog = showReminder(activity);
        assertEquals(activity.getString(R.string.dialog_dashboard_registration_title_reminder), dialog.titleView.getText().toString());

        dialog.secondaryButton.performClick();
        // The progress bar is up right after the click, while the request runs.
        assertEquals(View.VISIBLE, dialog.progressBar.getVisibility());
        CityCardTestSupport.waitFor(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
        // the mail is confirmed now: the account logs in
        CityCardTestSupport.login("unbestaetigt@example.org", "warte1234");
    }

    @Test
    public void unknownEmailKeepsTheDialogOpenForAnotherTry() throws Exception {
        final MainActivity activity = CityCardTestSupport.startApp();
        com.bumptech.glide.request.transition.a.storeEmail("niemand@example.org");
        final RegistrationInfoDialog dialog = showReminder(activity);

        dialog.secondaryButton.performClick();
        // The button becoming visible again marks the end of the failed request.
        CityCardTestSupport.waitFor(() -> dialog.secondaryButton.getVisibility() == View.VISIBLE);
        assertTrue(dialog.isAdded());
        assertEquals(View.GONE, dialog.progressBar.getVisibility());
    }
}
