/*
 * Maps a fixed set of integer action codes to click behaviour. Each instance stores one code, and
 * onClick switches on it to open a fragment, press back, or show a login message. The views in
 * this package create one listener per button and pass one of the constants below. Fragments are
 * shown either through SwaApp.instance.showFragment or through mainActivity.openFragment with
 * argument 4. Several targets get a Bundle whose keys the receiving fragment must read.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.VoucherOverviewFragment;
import de.zenletor.smartcity.components.citycard.enums.FamilyAccountAction;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.citycard.registration.CustomerRegistrationFragment;
import de.zenletor.smartcity.components.citycard.registration.MigrationNumberFragment;
import de.zenletor.smartcity.components.citycard.settings.EditPasswordFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMemberFragment;
import de.zenletor.smartcity.components.citycard.settings.ManageFamilyMembersFragment;
import de.zenletor.smartcity.components.citycard.LoginFragment;
import de.zenletor.smartcity.components.onboarding.instruction.fragment.InstructionPagerFragment;

public final class BonusActionListener implements View.OnClickListener {

    /**
     * Fixed at construction and read by onClick on every click, so one instance always performs
     * the same action.
     */
    public final int action;

    /**
     * Codes 0 through 9 each have their own case in onClick; any other int reaches the default
     * registration branch.
     */
    public static final int OPEN_VOUCHER_OVERVIEW = 0;
    public static final int SHOW_INSTRUCTION_WIZARD = 1;
    public static final int SHOW_LOGIN = 2;
    public static final int SHOW_VOUCHER_OVERVIEW_ACTIVE_PROGRAMS_TAB = 3;
    public static final int BACK_NAVIGATION = 4;
    public static final int SHOW_CHANGE_PASSWORD = 5;
    public static final int MAIN_ACCOUNT_EDIT = 6;
    public static final int FAMILY_ACCOUNTS = 7;
    public static final int SHOW_FAMILY_MEMBERS = 8;
    public static final int ITEM_NAVIGATOR_VOUCHERS = 9;

    public BonusActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {

        // The order of cases in the source has no effect: default sits in the middle but runs only
        // when no constant matches.
        switch (action) {

            case OPEN_VOUCHER_OVERVIEW:
                NextScansView.openVoucherOverview(v);
                break;

            case SHOW_INSTRUCTION_WIZARD: {
                final InstructionPagerFragment instructionPagerFragment = new InstructionPagerFragment();
                SwaApp.instance.mainActivity.openFragment(instructionPagerFragment, 4);
                break;
            }

            default: {
                Bundle bundle = new Bundle();

                // A user counts as registered only when a current user exists and has a non-null
                // email; a user object without an email takes the migration path.
                boolean userRegistered = false;
                CityCardUserModel currentUser = com.bumptech.glide.request.transition.a.user();
                if (currentUser != null) {
                    if (currentUser.getEmail() != null) {
                        userRegistered = true;
                    }
                }

                Fragment registrationFragment;
                if (userRegistered) {
                    // Registered users go to the customer registration form with kind PROMOTION,
                    // and their email is passed under registration_email_key.
                    bundle.putSerializable("registration_type_key", RegistrationKind.PROMOTION);
                    // The user is fetched again and null-checked before the email is read, so the
                    // put still works if the call returns null this time.
                    currentUser = com.bumptech.glide.request.transition.a.user();
                    bundle.putString("registration_email_key", currentUser != null ? currentUser.getEmail() : null);
                    registrationFragment = new CustomerRegistrationFragment();
                    registrationFragment.setArguments(bundle);
                } else {
                    registrationFragment = new MigrationNumberFragment();
                    // Makes sure the migration fragment always has a non-null arguments Bundle,
                    // even if it is empty.
                    if (registrationFragment.getArguments() == null) {
                        registrationFragment.setArguments(new Bundle());
                    }
                }
                SwaApp.instance.showFragment(registrationFragment);
                break;
            }

            case SHOW_LOGIN:

                final LoginFragment loginFragment = new LoginFragment();
                SwaApp.instance.mainActivity.openFragment(loginFragment, 4);
                break;


            case SHOW_VOUCHER_OVERVIEW_ACTIVE_PROGRAMS_TAB: {

                // The overview opens only when the card state call returns exactly 1; any other
                // value shows the login-required message instead.
                if ((com.bumptech.glide.request.transition.a.cityCardState()) == 1) {
                    SwaApp instance = SwaApp.instance;
                    VoucherOverviewFragment voucherfragment = new VoucherOverviewFragment();
                    Bundle launchBundle = new Bundle();
                    // Start position 2 here, compared with 0 for ITEM_NAVIGATOR_VOUCHERS and 1 in
                    // NextScansView.openVoucherOverview; the overview fragment reads this key.
                    launchBundle.putInt("voucher_overview_start_position", 2);
                    voucherfragment.setArguments(launchBundle);
                    instance.showFragment(voucherfragment);
                } else {
                    LunamasUtils.showLoginRequiredMessage();
                }
                break;
            }
            case BACK_NAVIGATION: {

                SwaApp.instance.mainActivity.onBackPressed();
                break;

            }

            case SHOW_CHANGE_PASSWORD: {

                SwaApp.instance.showFragment(new EditPasswordFragment());
                break;
            }

            case MAIN_ACCOUNT_EDIT: {

                // Performs the same back press as BACK_NAVIGATION.
                SwaApp.instance.mainActivity.onBackPressed();
                break;
            }
            case ITEM_NAVIGATOR_VOUCHERS: {

                Bundle bundle1 = new Bundle();
                bundle1.putInt("voucher_overview_start_position"
                        , 0);
                Fragment scanFragment =
                        VoucherOverviewFragment.newInstance();
                scanFragment.setArguments(bundle1);
                SwaApp.instance.showFragment(scanFragment);
                break;
            }

            case FAMILY_ACCOUNTS: {

                ManageFamilyMemberFragment fragment = new ManageFamilyMemberFragment();
                Bundle args = new Bundle();
                // The action enum stored under this key tells ManageFamilyMemberFragment to edit
                // the main account.
                args.putSerializable("KEY_MANANAGE_FAMILY_MEMBER_ACTION", FamilyAccountAction.EDIT_MAIN_ACCOUNT);
                fragment.setArguments(args);
                SwaApp.instance.showFragment(fragment);
                break;
            }

            case SHOW_FAMILY_MEMBERS: {

                SwaApp.instance.showFragment(new ManageFamilyMembersFragment());
                break;
            }
        }

    }
}
