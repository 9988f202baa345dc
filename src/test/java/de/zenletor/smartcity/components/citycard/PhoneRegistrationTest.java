/*
 * Drives the phone-number registration screens under Robolectric against a server shared by the
 * class. A number and its SMS PIN must reach the city-card registration, the terms box must be
 * ticked, a wrong or expired PIN must raise its dialog, and a chosen country must rewrite the
 * dialing prefix. The helpers chain: numberScreen shows the form, sendNumber submits a number and
 * waits for the PIN screen, enterPin types the code, and latestDialogTitle reads the outcome.
 */
package de.zenletor.smartcity.components.citycard;

import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.idle;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.show;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.shown;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.registration.CityCardRegistrationFragment;
import de.zenletor.smartcity.components.citycard.registration.MigrationNumberFragment;
import de.zenletor.smartcity.components.citycard.registration.RegistrationPinFragment;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.CountryChooserFragment;
import de.zenletor.smartcity.components.citycard.registration.choosecountry.viewholder.CountryViewHolder;
import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.backend.StandInBackend;

/**
 * Register with a phone number, choose the country, the SMS PIN (wrong and expired).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegistrationTest {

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
        // The executor is swapped before the app starts, so tasks launched while it starts up
        // already run inline too.
        CityCardTestSupport.startApp();
    }

    /**
     * Runs after every test, failed ones included, so a zero-second PIN lifetime set by one test
     * can't reach a later one.
     */
    @After
    public void pinExpiry() {
        System.clearProperty("standin.pinExpirySeconds");
    }

    private static MigrationNumberFragment numberScreen() {
        final MigrationNumberFragment screen = new MigrationNumberFragment();
        screen.setArguments(new Bundle());
        show(screen);
        return screen;
    }

    /**
     * Appends the digits after the prefix the field already holds, ticks the terms box and presses
     * start, then polls until the PIN screen is the one shown and hands that screen to the caller.
     */
    private static RegistrationPinFragment sendNumber(final MigrationNumberFragment screen, final String number) throws Exception {
        screen.getNumberInput().append(number);
        screen.getAgbCheckbox().setChecked(true);
        screen.getStartButton().performClick();
        waitFor(() -> shown() instanceof RegistrationPinFragment);
        return (RegistrationPinFragment) shown();
    }

    /**
     * Puts all digits into the input field at once, clicks the header container and lets queued
     * main-looper work run; callers wait for the outcome themselves.
     */
    private static void enterPin(final RegistrationPinFragment pin, final String digits) {
        ((EditText) pin.binding.inputField).setText(digits);
        pin.binding.headerContainer.performClick();
        idle();
    }

    /**
     * Yields null while no AlertDialog has appeared yet, so waitFor conditions written as
     * expected.equals(latestDialogTitle()) stay false instead of throwing.
     */
    private static String latestDialogTitle() {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void numberAndPinLeadToTheRegistration() throws Exception {
        final MigrationNumberFragment screen = numberScreen();
        assertTrue(SugarRecord.count(RegistrationCountryItem.class) > 50);
        assertEquals("+49 ", screen.getNumberInput().getText().toString());

        final RegistrationPinFragment pin = sendNumber(screen, "1701234567");
        // pinFor gives the PIN expected for this prefix and number, so the test needs no SMS.
        enterPin(pin, StandInBackend.pinFor("+49", "1701234567"));
        assertEquals(StandInBackend.pinFor("+49", "1701234567").substring(0, 1), ((android.widget.TextView) pin.pinFields.get(0)).getText().toString());
        waitFor(() -> shown() instanceof CityCardRegistrationFragment);
        assertEquals(RegistrationKind.MIGRATION, ((CityCardRegistrationFragment) shown()).registrationType);
        assertTrue(com.bumptech.glide.request.transition.a.isLoggedIn());
    }

    @Test
    public void termsAreRequiredAndTheDialingCodeStays() throws Exception {
        final MigrationNumberFragment screen = numberScreen();
        screen.getNumberInput().setText("");
        assertEquals("+49 ", screen.getNumberInput().getText().toString());
        screen.getNumberInput().append("1701234567");
        // Start is pressed with the terms box unticked, so the terms error dialog must appear and
        // the number screen must stay.
        screen.getStartButton().performClick();
        idle();
        assertEquals(SwaApp.instance.getString(R.string.registration_number_agb_error_dialog_title), latestDialogTitle());
        assertSame(screen, shown());
    }

    @Test
    public void wrongAndExpiredPinAreReported() throws Exception {
        RegistrationPinFragment pin = sendNumber(numberScreen(), "1709876543");
        // Picks a PIN sure to be wrong: "1111" if the right one happens to be "0000", otherwise
        // "0000".
        enterPin(pin, "0000".equals(StandInBackend.pinFor("+49", "1709876543")) ? "1111" : "0000");
        waitFor(() -> SwaApp.instance.getString(R.string.registration_pin_error_dialog_title).equals(latestDialogTitle()));

        // With a lifetime of zero seconds, set before the second number is sent, even the correct
        // PIN must come back as expired, and the PIN screen stays shown.
        System.setProperty("standin.pinExpirySeconds", "0");
        pin = sendNumber(numberScreen(), "1705550000");
        enterPin(pin, StandInBackend.pinFor("+49", "1705550000"));
        waitFor(() -> SwaApp.instance.getString(R.string.registration_pin_expired_dialog_title).equals(latestDialogTitle()));
        assertSame(pin, shown());
    }

    @Test
    public void chosenCountryReplacesTheDialingCode() throws Exception {
        final MigrationNumberFragment screen = numberScreen();
        screen.getNumberInput().append("6641234567");
        screen.getCountryChooser().performClick();
        idle();
        final CountryChooserFragment chooser = (CountryChooserFragment) shown();
        final RecyclerView list = chooser.binding.recyclerView;
        // A 20000-pixel-tall layout makes the list bind every country row as a child; with a
        // normal height only visible rows exist and the AT row could be missed.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        CountryViewHolder austria = null;
        // Scans the bound rows for the language key AT; if none matches, austria stays null and
        // the click below ends the test with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            final CountryViewHolder holder = (CountryViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if ("AT".equals(holder.country.getLanguageKey())) {
                austria = holder;
            }
        }
        austria.itemView.performClick();
        waitFor(() -> shown() instanceof MigrationNumberFragment);
        assertEquals("+43 6641234567", ((MigrationNumberFragment) shown()).getNumberInput().getText().toString());
    }
}
