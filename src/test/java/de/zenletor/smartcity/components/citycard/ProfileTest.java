/*
 * Exercises the profile screens of logged-in accounts against a server shared by the class. It
 * covers showing and editing the main account, a password change that needs matching repeats, a
 * family list that takes five members and refuses a sixth, editing and deleting one member, and
 * deleting the whole account. familyList is the sync point between steps: it lets pending requests
 * end, opens the list and waits until the adapter holds exactly the expected members, each still
 * stored locally. row then reads that list, and confirm answers whichever confirmation dialog a
 * step opened.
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

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.a;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.components.citycard.models.SubAccount;
import de.zenletor.smartcity.components.citycard.requests.SubAccountRequest;
import de.zenletor.smartcity.components.citycard.settings.EditPasswordFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMembersFragment;
import de.zenletor.smartcity.components.citycard.settings.ProfileSettingsFragment;
import de.zenletor.smartcity.components.citycard.settings.SubAccountProfileFragment;
import de.zenletor.smartcity.components.citycard.viewholder.AddFamilyMemberViewHolder;
import de.zenletor.smartcity.components.citycard.viewholder.SubAccountViewHolder;
import de.zenletor.smartcity.uielements.profil.EditPasswordView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profile, main account, password, family members, a member's profile, deleting the
 * account (each test's app is a new device, which the stand-in gives the seed accounts afresh).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    /**
     * Expects an androidx AlertDialog to be the latest dialog, else the cast fails; its positive
     * button confirms, and idling lets the confirmed action start.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ManageFamilyMembersFragment familyList(final int members) throws Exception {
        // requests still running (a member just added) store the members anew: let them end first
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idling and a 20 ms sleep give pending work about a second to settle.
            idle();
            Thread.sleep(20);
        }
        // The wait below holds, for members = 3, only once the adapter has exactly three accounts,
        // each with an id that still finds a stored SubAccount; a list built from rows replaced
        // since fails that check.
        final ManageFamilyMembersFragment list = new ManageFamilyMembersFragment();
        show(list);
        // the stored members show at once; wait for the list the server sent, whose members are the
        // ones stored now
        waitFor(() -> list.adapter != null && list.adapter.accounts.size() == members
                && list.adapter.accounts.stream().allMatch(account -> ((SubAccount) account).getId() != null
                        && SugarRecord.findById(SubAccount.class, ((SubAccount) account).getId()) != null));
        final RecyclerView view = (RecyclerView) list.binding.g;
        // Measured and laid out 4000 pixels tall so that every member row and the add row are
        // bound and row() can reach them by child index.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * The child index equals the adapter position only because familyList laid the list out from
     * the top with all rows bound, so call this after familyList.
     */
    private static RecyclerView.ViewHolder row(final ManageFamilyMembersFragment list, final int position) {
        final RecyclerView view = (RecyclerView) list.binding.g;
        return view.getChildViewHolder(view.getChildAt(position));
    }

    /**
     * Types first name, last name and email, then clicks the form's edit button; the tests wait
     * for the result afterwards.
     */
    private static void fill(final ManageFamilyMemberFragment form, final String first, final String last, final String email) {
        type(form.userDataView.getFirstNameEditInput(), first);
        type(form.userDataView.getLastNameEditInput(), last);
        type(form.userDataView.getEmailNameEditInput(), email);
        click(form.userDataView.getEditButton());
    }

    @Test
    public void profileShowsTheUserAndTheMainAccountIsEdited() throws Exception {
        login("demo@example.org", "demo1234");
        final ProfileSettingsFragment profile = new ProfileSettingsFragment();
        show(profile);
        assertEquals("Erika", profile.userDataView.getFirstName());
        assertEquals(android.view.View.VISIBLE, profile.familyMembersButton.getVisibility());
        assertEquals(SwaApp.instance.getString(R.string.profil_settings_manage_family_members), profile.familyMembersButton.textView.getText().toString());

        // The profile's edit button opens the member form in main-account mode, filled with the
        // current data.
        profile.userDataView.getEditButton().performClick();
        idle();
        final ManageFamilyMemberFragment form = (ManageFamilyMemberFragment) shown();
        assertEquals(FamilyAccountAction.EDIT_MAIN_ACCOUNT, form.getFamilyMemberAction());
        assertEquals("Mustermann", form.userDataView.getLastName());
        // Only the last name changes; first name and email are typed again unchanged.
        fill(form, "Erika", "Musterfrau", "demo@example.org");
        waitFor(() -> "Musterfrau".equals(a.user().getLastName()));
        assertTrue(shown() instanceof ProfileSettingsFragment);
        // the form closed; its message stays on the screen that follows
        assertEquals(SwaApp.instance.getString(R.string.city_card_manage_family_member_change_mainaccount_success), message());
        assertTrue(LunamasUtils.currentMessage.isShown());
    }

    @Test
    public void passwordChangeNeedsTheSameNewPasswordTwice() throws Exception {
        login("app@example.org", "app12345");
        final EditPasswordFragment change = new EditPasswordFragment();
        show(change);
        final EditPasswordView form = change.editPasswordView;
        type(form.currentPasswordInput, "app12345");
        type(form.newPasswordInput, "neu12345");
        type(form.newPasswordRepeatedInput, "neu54321");
        // The save button stays enabled with differing repeats: the mismatch is caught only when
        // it is pressed, with a toast and an error state on the repeat field.
        assertTrue(form.getLoadingButton().getButton().isEnabled());
        click(form.getLoadingButton());
        assertEquals(SwaApp.instance.getString(R.string.city_card_register_passwords_not_equal), ShadowToast.getTextOfLatestToast());
        assertTrue(form.newPasswordRepeatedInput.errorState);

        type(form.newPasswordRepeatedInput, "neu12345");
        click(form.getLoadingButton());
        waitFor(() -> SwaApp.instance.getString(R.string.city_card_manage_family_member_change_mainaccount_success).equals(message()));
        a.setLoginState(2);
        // Logging in with the new password is the check that the change was taken.
        login("app@example.org", "neu12345");
    }

    @Test
    public void theFamilyListTakesFiveMembersAndRefusesASixth() throws Exception {
        login("demo@example.org", "demo1234");
        // The account starts with one member, in row 0.
        ManageFamilyMembersFragment list = familyList(1);
        assertTrue(row(list, 0) instanceof SubAccountViewHolder);
        // Before member n is added, n-1 member rows sit above it, so the add row is at index n-1:
        // for n = 2 it is row 1, for n = 5 row 4.
        for (int members = 2; members <= 5; members++) {
            assertTrue(row(list, members - 1) instanceof AddFamilyMemberViewHolder);
            row(list, members - 1).itemView.performClick();
            idle();
            final ManageFamilyMemberFragment form = (ManageFamilyMemberFragment) shown();
            assertEquals(FamilyAccountAction.ADD, form.getFamilyMemberAction());
            fill(form, "Kind" + members, "Mustermann", "kind" + members + "@example.org");
            waitFor(() -> shown() instanceof ManageFamilyMembersFragment);
            // Reopens the list through familyList so the next round sees the server's list with
            // the new member in it.
            list = familyList(members);
        }
        for (int i = 0; i < 5; i++) {
            assertTrue(row(list, i) instanceof SubAccountViewHolder);
        }

        // The sixth member is sent straight through SubAccountRequest, without the screens, so the
        // server's own answer is what gets checked.
        final SubAccount sixth = new SubAccount();
        sixth.setFirstName("Kind6");
        sixth.setLastName("Mustermann");
        sixth.setEmail("kind6@example.org");
        // A one-slot array lets the anonymous callback hand its outcome back to the test method;
        // it stays null until a callback runs.
        final String[] result = new String[1];
        new SubAccountRequest(sixth, new RegistrationCallback() {
            @Override
            public void onComplete(final String name) {
                result[0] = "complete";
            }

            @Override
            public void onError(final String name) {
                result[0] = "error";
            }
        }, 0).startRequest();
        waitFor(() -> result[0] != null);
        // The server refuses the sixth member, which arrives as onError.
        assertEquals("error", result[0]);
    }

    @Test
    public void memberProfileEditsAndDeletesTheMember() throws Exception {
        login("demo@example.org", "demo1234");
        final ManageFamilyMembersFragment list = familyList(1);
        row(list, 0).itemView.performClick();
        idle();
        final SubAccountProfileFragment profile = (SubAccountProfileFragment) shown();
        // The member's id is kept so the stored row can be looked up after the edit and after the
        // delete.
        final long id = profile.subAccount.getId();
        assertEquals("Max", profile.userDataView.getFirstName());

        profile.userDataView.getEditButton().performClick();
        idle();
        final ManageFamilyMemberFragment form = (ManageFamilyMemberFragment) shown();
        assertEquals("max.mustermann@example.org", form.userDataView.getEmail());
        fill(form, "Maximilian", "Mustermann", "max.mustermann@example.org");
        // Waits on the stored copy of the member, looked up by id, until it carries the new first
        // name.
        waitFor(() -> "Maximilian".equals(SugarRecord.findById(SubAccount.class, id).getFirstName()));

        final SubAccountProfileFragment again = (SubAccountProfileFragment) shown();
        again.deleteButton.performClick();
        idle();
        // The delete button first opens a confirmation dialog; confirm presses its positive
        // button.
        confirm();
        // The member must be gone from storage and the family list must be shown again.
        waitFor(() -> SugarRecord.findById(SubAccount.class, id) == null);
        waitFor(() -> shown() instanceof ManageFamilyMembersFragment);
    }

    @Test
    public void whenDeletedTheAccountAndItsUserAreGone() throws Exception {
        login("app@example.org", "app12345");
        final ProfileSettingsFragment profile = new ProfileSettingsFragment();
        show(profile);
        // On the main profile the delete button removes the whole account once the dialog is
        // confirmed.
        profile.deleteMemberButton.performClick();
        idle();
        confirm();
        waitFor(() -> a.user() == null && a.email() == null);
        assertNull(SugarRecord.first(de.zenletor.smartcity.components.citycard.models.CityCardUserModel.class));
        assertFalse(a.isLoggedIn());
        assertTrue(LunamasUtils.currentMessage.isShown());
    }
}
