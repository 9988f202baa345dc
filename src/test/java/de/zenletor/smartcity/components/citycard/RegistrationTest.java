/*
 * Walks through the two-step sign-up. Step one takes names, e-mail and password each twice plus
 * the terms, and step two a customer number and further terms. A completed sign-up ends on the
 * bonus dashboard, whose registration-state dialog title tells which kind of registration ran.
 * Further tests check each step's validation, that entered data survives going to step two and
 * back, that a birthday in the arguments reaches step two, the promotion of an existing app user,
 * and the two links in the terms text. stepOne fills and submits step one, submitStepTwo fills
 * whichever step two is shown, and stateDialogTitle waits for the dashboard's dialog.
 */
package de.zenletor.smartcity.components.citycard;

import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.click;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.idle;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.message;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.show;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.shown;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.type;
import static de.zenletor.smartcity.components.citycard.CityCardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.dialogs.RegistrationInfoDialog;
import de.zenletor.smartcity.components.citycard.registration.CityCardRegistrationFragment;
import de.zenletor.smartcity.components.citycard.registration.CustomerRegistrationFragment;
import de.zenletor.smartcity.components.more.PrivacyFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Register in two steps, promotion, the terms links; the checks of each step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * One server serves every test of the class, started before the first and stopped after the
     * last.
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
        // Swapping the executor first means tasks begun during app start run inline as well.
        CityCardTestSupport.startApp();
    }

    private static CityCardRegistrationFragment stepOne(final String email, final String emailRepeat, final String password,
            final String passwordRepeat) {
        // Uses a new form without arguments.
        return stepOne(new CityCardRegistrationFragment(), email, emailRepeat, password, passwordRepeat);
    }

    /**
     * Shows the given form, so a caller can hand in one with arguments set, fills fixed names plus
     * the given values, turns on the terms switch and submits; the form is returned even when a
     * check kept it open.
     */
    private static CityCardRegistrationFragment stepOne(final CityCardRegistrationFragment step, final String email,
            final String emailRepeat, final String password, final String passwordRepeat) {
        show(step);
        type(step.firstNameInput, "Erika");
        type(step.lastNameInput, "Neu");
        type(step.emailInput, email);
        type(step.emailRepeatInput, emailRepeat);
        type(step.passwordInput, password);
        type(step.passwordRepeatInput, passwordRepeat);
        step.agbSwitch.setChecked(true);
        click(step.submitButton);
        return step;
    }

    private static CustomerRegistrationFragment submitStepTwo(final String customerNumber) {
        // Works on the fragment currently shown, so it must follow a step one that moved on or a
        // step two the test showed itself.
        final CustomerRegistrationFragment step = (CustomerRegistrationFragment) shown();
        step.customerNumberInput.setText(customerNumber);
        step.agbAdditionalSwitch.setChecked(true);
        click(step.submitButton);
        return step;
    }

    /** The dashboard shows the registration state once, in the registration-state dialog. */
    private static String stateDialogTitle() throws InterruptedException {
        // The dialog is found by its fragment tag, and its title is read only after it has been
        // added.
        waitFor(() -> SwaApp.instance.mainActivity.getSupportFragmentManager().findFragmentByTag("RegistrationInfoDialog") != null);
        return ((RegistrationInfoDialog) SwaApp.instance.mainActivity.getSupportFragmentManager()
                .findFragmentByTag("RegistrationInfoDialog")).titleView.getText().toString();
    }

    @Test
    public void newUserRegistersInTwoStepsAndWaitsForTheConfirmation() throws Exception {
        stepOne("erika.neu@example.org", "erika.neu@example.org", "geheim123", "geheim123");
        final CustomerRegistrationFragment step = (CustomerRegistrationFragment) shown();
        // Step two receives the first name and e-mail entered in step one.
        assertEquals("Erika", step.firstName);
        assertEquals("erika.neu@example.org", step.email);

        submitStepTwo("4711000999");
        waitFor(() -> shown() instanceof BonusDashboardFragment);
        assertEquals(SwaApp.instance.getString(R.string.dialog_dashboard_registration_title_base), stateDialogTitle());
        // After the sign-up the entered e-mail is the one stored.
        assertEquals("erika.neu@example.org", com.bumptech.glide.request.transition.a.email());
    }

    @Test
    public void stepOneChecksTheEmailsAndPasswordsAndKeepsTheData() throws Exception {
        // Differing e-mails keep step one open, mark the first e-mail field and show a toast.
        CityCardRegistrationFragment step = stepOne("erika@example.org", "erika@example.com", "geheim123", "geheim123");
        assertSame(step, shown());
        assertTrue(step.emailInput.errorState);
        assertEquals(SwaApp.instance.getString(R.string.city_card_register_emails_not_equal), ShadowToast.getTextOfLatestToast());

        // An e-mail without an @ sign is refused with its own toast even though both entries
        // match.
        step = stepOne("erika-example.org", "erika-example.org", "geheim123", "geheim123");
        assertSame(step, shown());
        assertEquals(SwaApp.instance.getString(R.string.city_card_valid_email_please), ShadowToast.getTextOfLatestToast());

        // Matching e-mails but differing passwords mark the repeat field.
        step = stepOne("erika@example.org", "erika@example.org", "geheim123", "geheim321");
        assertSame(step, shown());
        assertTrue(step.passwordRepeatInput.errorState);
        assertEquals(SwaApp.instance.getString(R.string.city_card_register_passwords_not_equal), ShadowToast.getTextOfLatestToast());

        // fixed, the form goes on to step two; the entered data is still there after step two and back
        type(step.passwordRepeatInput, "geheim123");
        click(step.submitButton);
        assertTrue(shown() instanceof CustomerRegistrationFragment);
        // Going back pops step two off the back stack; idling lets the restored step one be shown
        // before it is read.
        SwaApp.instance.mainActivity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        final CityCardRegistrationFragment back = (CityCardRegistrationFragment) shown();
        assertEquals("Erika", back.firstNameInput.getText());
        assertEquals("erika@example.org", back.emailRepeatInput.getText());
    }

    @Test
    public void birthdayOfARecreatedFormGoesOnToStepTwo() throws Exception {
        // a recreated form gets the entered data back from its arguments, the picked birthday among them
        final CityCardRegistrationFragment recreated = new CityCardRegistrationFragment();
        final Bundle arguments = new Bundle();
        // The birthday sits under registration_birthday_key, as a recreated form would find it.
        arguments.putString("registration_birthday_key", "24.12.1990");
        recreated.setArguments(arguments);
        stepOne(recreated, "erika.neu@example.org", "erika.neu@example.org", "geheim123", "geheim123");
        assertEquals("24.12.1990", ((CustomerRegistrationFragment) shown()).birthday);
    }

    @Test
    public void stepTwoNeedsTheCustomerNumberAndReportsATakenEmail() throws Exception {
        stepOne("demo@example.org", "demo@example.org", "geheim123", "geheim123");
        // An empty customer number keeps step two open with a toast.
        CustomerRegistrationFragment step = submitStepTwo("");
        assertSame(step, shown());
        assertEquals(SwaApp.instance.getString(R.string.registration_no_customer_number), ShadowToast.getTextOfLatestToast());

        // The e-mail from step one is already taken, so the refusal shows as the
        // loyalty_user_register_error_61 message; the button stops loading and step two stays for
        // another try.
        submitStepTwo("4711000999");
        waitFor(() -> SwaApp.instance.getString(R.string.loyalty_user_register_error_61).equals(message()));
        assertFalse(step.submitButton.getLoading());
        assertSame(step, shown());
    }

    @Test
    public void promotionGivesAnAppUserTheCityCard() throws Exception {
        // A promotion skips step one: step two is built directly with kind PROMOTION and the
        // e-mail of an account that already exists.
        final CustomerRegistrationFragment step = new CustomerRegistrationFragment();
        final Bundle args = new Bundle();
        args.putSerializable("registration_type_key", RegistrationKind.PROMOTION);
        args.putString("registration_email_key", "app@example.org");
        step.setArguments(args);
        show(step);
        submitStepTwo("4711000777");
        waitFor(() -> shown() instanceof BonusDashboardFragment);
        // A promotion ends with the plus title instead of the base one.
        assertEquals(SwaApp.instance.getString(R.string.dialog_dashboard_registration_title_plus), stateDialogTitle());
    }

    @Test
    public void termsLinksOpenTheTermsAndThePrivacyPage() throws Exception {
        final CityCardRegistrationFragment step = new CityCardRegistrationFragment();
        show(step);
        final ClickableSpan[] links = ((Spanned) step.agbTextView.getText()).getSpans(0, step.agbTextView.length(), ClickableSpan.class);
        // The terms text carries exactly two clickable spans: the first opens the terms link in an
        // outside activity, the second switches to the in-app privacy page.
        assertEquals(2, links.length);
        links[0].onClick(step.agbTextView);
        final Intent browser = shadowOf(SwaApp.instance).getNextStartedActivity();
        assertEquals(SwaApp.instance.getString(R.string.agb_swa_link), browser.getDataString());
        links[1].onClick(step.agbTextView);
        // Idling lets the fragment transaction run before the shown screen is checked.
        idle();
        assertTrue(shown() instanceof PrivacyFragment);
    }
}
