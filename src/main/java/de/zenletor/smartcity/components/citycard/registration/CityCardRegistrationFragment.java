/*
 * Collects a user's name, e-mail, password and birthday for a city card registration, checks that
 * the e-mail and password pairs agree, and passes the data on to a customer registration screen.
 * The registration kind arrives through the fragment arguments, and that same bundle also serves
 * as storage: saveEnteredData replaces it with the current field texts on every resume, and
 * onViewCreated reads it back to refill the inputs. openNextScreen reads the entered-data fields,
 * which saveEnteredData, validateEmails and passwordsMatch fill from the inputs. As the
 * RegistrationCallback it stops the submit button's loading state on completion or error, and on
 * completion it opens the bonus dashboard.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.dateparser.DateParser;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.enums.RegistrationState;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.zenletor.smartcity.utils.LinkSpan;
import de.swacity.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves both as the screen and as the callback for the registration request. Its public view and
 * data fields are open to the listener and watcher objects that receive this fragment in their
 * constructors.
 */
public final class CityCardRegistrationFragment extends BaseFragment implements RegistrationCallback {

    // constants
    public static final int NO_FLAG = 0;

    // registration type
    public RegistrationKind registrationType = RegistrationKind.NEW;

    // views
    public EditTextWithTitleView firstNameInput;
    public EditTextWithTitleView lastNameInput;
    public EditTextWithTitleView emailInput;
    public EditTextWithTitleView emailRepeatInput;
    public EditTextWithTitleView passwordInput;
    public EditTextWithTitleView passwordRepeatInput;
    public EditTextWithTitleView birthdayInput;
    public SwitchCompat swaCustomerSwitch;
    public SwitchCompat agbSwitch;
    public TextView moreInformationView;
    public TextView problemsView;
    public TextView agbTextView;
    public LoadingButton submitButton;
    public ScrollView scrollView;
    @NonNull
    public final HashMap fieldViews = new HashMap();

    // entered data
    public String firstName;
    public String lastName;
    public Calendar birthday;
    public String email;
    public String password;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        Object kindObject = arguments != null ? arguments.get("registration_type_key") : null;
        // A missing bundle, a missing key or a value of another type all end as null here, so
        // registrationType becomes NEW.
        RegistrationKind kind = kindObject instanceof RegistrationKind ? (RegistrationKind)kindObject : null;
        registrationType = kind != null ? kind : RegistrationKind.NEW;
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_user_data_entry, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(32);
            }
        }
        saveEnteredData();
    }

    @Override
    public final void onPause() {
        // The window's soft input mode is restored on leaving, so the mode chosen in onResume
        // applies only while this screen is in the foreground.
        super.onPause();
        com.bumptech.glide.f.hideFab();
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(16);
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Every lookup is null-checked later in the method, so a layout without one of these views
        // only skips that view's setup. The two title views in the MIGRATION branch are the
        // exception and are not checked.
        scrollView = view.findViewById(R.id.registration_user_data_scrollview);
        firstNameInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_first_name_input);
        lastNameInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_last_name_input);
        emailInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_email_input);
        emailRepeatInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_email_repeat_input);
        passwordInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_password_input);
        passwordRepeatInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_password_repeat_input);
        birthdayInput = (EditTextWithTitleView)view.findViewById(R.id.registration_user_data_birthday_input);
        swaCustomerSwitch = (SwitchCompat)view.findViewById(R.id.registration_user_data_swa_customer_switch);
        moreInformationView = (TextView)view.findViewById(R.id.registration_user_data_more_information);
        problemsView = (TextView)view.findViewById(R.id.registration_user_data_problems);
        agbTextView = (TextView)view.findViewById(R.id.registration_user_data_agb_text);
        agbSwitch = (SwitchCompat)view.findViewById(R.id.registration_user_data_agb_switch);
        submitButton = (LoadingButton)view.findViewById(R.id.registration_user_data_button);
        fieldViews.put(RegistrationField.PASSWORD, passwordInput);
        fieldViews.put(RegistrationField.PASSWORD_REPEAT, passwordRepeatInput);
        fieldViews.put(RegistrationField.EMAIL, emailInput);
        fieldViews.put(RegistrationField.EMAIL_REPEAT, emailRepeatInput);
        fieldViews.put(RegistrationField.LAST_NAME, lastNameInput);
        fieldViews.put(RegistrationField.FIRST_NAME, firstNameInput);

        // A migration keeps the same inputs but swaps in migration texts and unchecks the customer
        // switch, which the layout may have checked.
        if (registrationType == RegistrationKind.MIGRATION) {
            TextView title = (TextView)view.findViewById(R.id.registration_user_data_title);
            TextView text = (TextView)view.findViewById(R.id.registration_user_data_title_text);
            title.setText(R.string.city_card_registration_migration_title);
            text.setText(R.string.city_card_registration_migration_title_text);
            if (swaCustomerSwitch != null) {
                swaCustomerSwitch.setChecked(false);
            }
        }

        // Each text input gets its own watcher tagged with its RegistrationField, so one watcher
        // class can tell the fields apart.
        if (firstNameInput != null) {
            TextView editText = firstNameInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.FIRST_NAME));
            }
        }
        if (lastNameInput != null) {
            TextView editText = lastNameInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.LAST_NAME));
            }
        }
        if (emailInput != null) {
            TextView editText = emailInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.EMAIL));
            }
        }
        if (emailRepeatInput != null) {
            TextView editText = emailRepeatInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.EMAIL_REPEAT));
            }
        }
        if (passwordInput != null) {
            TextView editText = passwordInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.PASSWORD));
            }
        }
        // The typeface is reset to the default and a PasswordTransformationMethod masks the shown
        // characters. The stored text is unchanged, so reads through getText still return the real
        // password.
        if (passwordInput != null) {
            TextView editText = passwordInput.getEditTextView();
            if (editText != null) {
                editText.setTypeface(Typeface.DEFAULT);
            }
        }
        if (passwordInput != null) {
            TextView editText = passwordInput.getEditTextView();
            if (editText != null) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }
        }
        if (passwordRepeatInput != null) {
            TextView editText = passwordRepeatInput.getEditTextView();
            if (editText != null) {
                editText.addTextChangedListener(createTextWatcher(RegistrationField.PASSWORD_REPEAT));
            }
        }
        if (passwordRepeatInput != null) {
            TextView editText = passwordRepeatInput.getEditTextView();
            if (editText != null) {
                editText.setTypeface(Typeface.DEFAULT);
            }
        }
        if (passwordRepeatInput != null) {
            TextView editText = passwordRepeatInput.getEditTextView();
            if (editText != null) {
                editText.setTransformationMethod(new PasswordTransformationMethod());
            }
        }
        // Each clickable view gets a RegistrationClickListener with its own index from 0 to 3. The
        // birthday field is set up with a click listener rather than a text watcher.
        if (birthdayInput != null) {
            View editText = birthdayInput.getEditTextView();
            if (editText != null) {
                editText.setOnClickListener(new RegistrationClickListener(this, 0));
            }
        }
        if (problemsView != null) {
            problemsView.setOnClickListener(new RegistrationClickListener(this, 1));
        }
        if (moreInformationView != null) {
            moreInformationView.setOnClickListener(new RegistrationClickListener(this, 2));
        }
        if (submitButton != null) {
            View button = submitButton.getButton();
            if (button != null) {
                button.setOnClickListener(new RegistrationClickListener(this, 3));
            }
        }

        Context context = getContext();
        if (context != null) {
            // The two LinkSpan objects, built for indexes 1 and 2, are paired by array position
            // with the two strings passed to applySpans on the terms text view. If the orders fall
            // out of step, the wrong link attaches to the wrong text.
            androidx.appcompat.view.a spanHelper = new androidx.appcompat.view.a(context, 8);
            TextView textView = agbTextView;
            if (textView != null) {
                LinkSpan firstSpan = spanHelper.linkSpan(1, textView);
                LinkSpan secondSpan = spanHelper.linkSpan(2, textView);
                androidx.appcompat.view.a.applySpans(textView, new String[]{android.support.v4.media.b.e(1), android.support.v4.media.b.e(2)}, new ClickableSpan[]{firstSpan, secondSpan});
            }
        }

        // Bundle.getString with a default returns "" both when the key is missing and when it maps
        // to null. The null names saveEnteredData can store therefore arrive here as empty
        // strings, and the length checks below skip them.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String first = arguments.getString("registration_first_name_key", "");
            String last = arguments.getString("registration_last_name_key", "");
            String emailAddress = arguments.getString("registration_email_key", "");
            String pass = arguments.getString("registration_password_key", "");
            String birthDayString = arguments.getString("registration_birthday_key", "");
            // check is true when the first name is empty, so the first name is set only when it
            // has at least one character.
            boolean check = !(first.length() > 0);

            if (!check) {
                EditTextWithTitleView firstNameEdit = firstNameInput;
                if (firstNameEdit != null) {
                    firstNameEdit.setText(first);
                }
            }

            if (last.length() > 0) {
                EditTextWithTitleView lastNameEdit = lastNameInput;
                if (lastNameEdit != null) {
                    lastNameEdit.setText(last);
                }
            }

            // A single stored address fills both the e-mail and the repeat field, so a restored
            // screen passes the match check in validateEmails without being typed again. The
            // password block below does the same for both password fields.
            if (emailAddress.length() > 0) {
                EditTextWithTitleView emailEdit = emailInput;
                if (emailEdit != null) {
                    emailEdit.setText(emailAddress);
                }
                EditTextWithTitleView emailRepeatEdit = emailRepeatInput;
                if (emailRepeatEdit != null) {
                    emailRepeatEdit.setText(emailAddress);
                }
            }

            if (pass.length() > 0) {
                EditTextWithTitleView passwordEdit = passwordInput;
                if (passwordEdit != null) {
                    passwordEdit.setText(pass);
                }

                EditTextWithTitleView passwordRepeatEdit = passwordRepeatInput;
                if (passwordRepeatEdit != null) {
                    passwordRepeatEdit.setText(pass);
                }
            }

            if (birthDayString.length() > 0) {
                EditTextWithTitleView birthdayEdit = birthdayInput;
                if (birthdayEdit != null) {
                    // The birthday Calendar field is set from the text too, as a recreated fragment
                    // starts without it.
                    birthdayEdit.setText(birthDayString);
                    birthday = (Calendar) DateParser.parseDate(birthDayString).originCalendar;
                }
            }
        }
    }

    /**
     * Shows a success toast, stops the button's loading state and replaces this screen with the
     * bonus dashboard.
     */
    @Override
    public final void onComplete(@NonNull String activationCode) {
        LunamasUtils.showToast(R.string.city_card_register_success, 100);

        LoadingButton submit = submitButton;
        if (submit != null) {
            submit.setLoading(false);
        }

        Fragment dashboardFragment = new BonusDashboardFragment();
        Bundle bundle = new Bundle();
        // The dashboard receives RegistrationState.BASE_QUEUED under its state key.
        bundle.putSerializable("key_registration_state", RegistrationState.BASE_QUEUED);
        dashboardFragment.setArguments(bundle);
        SwaApp.instance.showFragment(dashboardFragment);
    }

    @Override
    public final void onError(@NonNull String errorMessage) {
        LoadingButton submit = submitButton;
        if (submit != null) {
            submit.setLoading(false);
        }
    }

    /**
     * Stores the first password's text into password and compares it with the repeat field. Unlike
     * validateEmails, it marks no field and shows no message, leaving that to the caller.
     */
    public final boolean passwordsMatch() {
        AppCompatEditText passwordEdit;
        EditTextWithTitleView passwordInput = this.passwordInput;
        Editable passwordText;
        if (passwordInput != null) {
            passwordEdit = passwordInput.getEditTextView();
            passwordText = passwordEdit != null ? passwordEdit.getText() : null;
        } else {
            passwordText = null;
        }

        this.password = String.valueOf(passwordText);
        Editable repeatedText;
        EditTextWithTitleView passwordRepeatInput = this.passwordRepeatInput;
        if (passwordRepeatInput != null) {
            passwordEdit = passwordRepeatInput.getEditTextView();
            repeatedText = passwordEdit != null ? passwordEdit.getText() : null;
        } else {
            repeatedText = null;
        }

        String repeatedPassword = String.valueOf(repeatedText);
        String actual = password;

        // areEqual compares with equals, so the check is exact and case-sensitive. For example,
        // "Secret1" against "secret1" returns false.
        return actual != null && kotlin.jvm.internal.Intrinsics.areEqual(actual, repeatedPassword);
    }

    /**
     * Copies the current input texts into the data fields and replaces the fragment arguments with
     * them, under the same keys onViewCreated reads. A null view leaves its field null, and that
     * null is stored in the bundle as is.
     */
    public final void saveEnteredData() {
        EditTextWithTitleView firstInput = firstNameInput;
        this.firstName = firstInput != null ? firstInput.getText() : null;
        EditTextWithTitleView lastInput = lastNameInput;
        this.lastName = lastInput != null ? lastInput.getText() : null;
        EditTextWithTitleView emailInputField = emailInput;
        this.email = emailInputField != null ? emailInputField.getText() : null;
        EditTextWithTitleView passwordInputField = passwordInput;
        this.password = passwordInputField != null ? passwordInputField.getText() : null;
        EditTextWithTitleView birthdayInputField = birthdayInput;
        String bd = birthdayInputField != null ? birthdayInputField.getText() : null;
        Bundle bundle = new Bundle();
        bundle.putString("registration_first_name_key", this.firstName);
        bundle.putString("registration_last_name_key", this.lastName);
        bundle.putString("registration_email_key", this.email);
        bundle.putString("registration_password_key", this.password);
        // The registration kind has to be put again because setArguments below replaces the whole
        // bundle, including the value onCreate read.
        bundle.putSerializable("registration_type_key", registrationType);

        // The birthday text is stored only when the birthday Calendar has already been set. A
        // recreated fragment therefore restores the text only together with a date that
        // onViewCreated parses again.
        if (birthday != null) {
            bundle.putString("registration_birthday_key", bd);
        }

        // From here on, the arguments carry the entered data rather than the original launch
        // values.
        this.setArguments(bundle);
    }

    @NonNull
    public final RegistrationTextWatcher createTextWatcher(RegistrationField field) {
        return new RegistrationTextWatcher(field, this, 1);
    }

    /**
     * Builds a new bundle from the data fields, using the same keys as saveEnteredData, and shows
     * the customer registration fragment with it. No registration kind is added to this bundle.
     */
    public final void openNextScreen() {
        Calendar bd = birthday;
        Bundle bundle = new Bundle();
        bundle.putString("registration_first_name_key", firstName);
        bundle.putString("registration_last_name_key", lastName);
        bundle.putString("registration_email_key", email);
        bundle.putString("registration_password_key", password);

        // The birthday is turned back into a string only when a Calendar is set; otherwise the key
        // is left out.
        if (bd != null) {
            bundle.putString("registration_birthday_key", com.bumptech.glide.h.formatBirthday(bd));
        }

        Fragment customerRegistrationFragment = new CustomerRegistrationFragment();
        customerRegistrationFragment.setArguments(bundle);
        SwaApp.instance.showFragment(customerRegistrationFragment);
    }

    /**
     * Scrolls so that the view sits one view-height below the top edge. For example, a view at y
     * 600 with a height of 120 scrolls to 480. getX and getY are relative to the view's parent, so
     * this lines up only for views placed directly in the scroll content.
     */
    public final void scrollToView(@Nullable View view) {
        if (view == null) {
            return;
        }

        int x = (int) view.getX();
        int y = ((int) view.getY()) - view.getHeight();

        ScrollView sv = scrollView;
        if (sv != null) {
            sv.scrollTo(x, y);
        }
    }

    /**
     * Marks both e-mail fields with an error when they differ or when the address fails
     * Patterns.EMAIL_ADDRESS, and clears both otherwise. It returns true only in the clearing
     * case. Passing showError as true adds a toast and scrolls to the e-mail input; false only
     * marks the fields, for quiet checks.
     */
    public final boolean validateEmails(boolean showError) {
        AppCompatEditText emailEdit;
        EditTextWithTitleView emailInput = this.emailInput;
        Editable string;
        if (emailInput != null) {
            emailEdit = emailInput.getEditTextView();
            string = emailEdit != null ? emailEdit.getText() : null;
        } else {
            string = null;
        }

        this.email = String.valueOf(string);
        EditTextWithTitleView emailRepeatInput = this.emailRepeatInput;
        if (emailRepeatInput != null) {
            emailEdit = emailRepeatInput.getEditTextView();
            string = emailEdit != null ? emailEdit.getText() : null;
        } else {
            string = null;
        }

        String repeatedEmail = String.valueOf(string);
        String localEmail = this.email;
        if (localEmail == null || !kotlin.jvm.internal.Intrinsics.areEqual(localEmail, repeatedEmail)) {
            EditTextWithTitleView emailField = this.emailInput;
            if (emailField != null) {
                emailField.showError();
            }
            EditTextWithTitleView emailRepeatField = this.emailRepeatInput;
            if (emailRepeatField != null) {
                emailRepeatField.showError();
            }
            if (showError) {
                LunamasUtils.showToast(R.string.city_card_register_emails_not_equal, 300);
                scrollToView(emailInput);
            }
            return false;
        } else {
            // check if the email is valid
            String emailToValidate = this.email;
            if (emailToValidate == null ? true : !Patterns.EMAIL_ADDRESS.matcher(emailToValidate).matches()) {
                EditTextWithTitleView emailField = this.emailInput;
                if (emailField != null) {
                    emailField.showError();
                }
                EditTextWithTitleView emailRepeatField = this.emailRepeatInput;
                if (emailRepeatField != null) {
                    emailRepeatField.showError();
                }
                if (showError) {
                    scrollToView(emailInput);
                    LunamasUtils.showToast(R.string.city_card_valid_email_please, 300);
                }
                return false;
            } else {
                EditTextWithTitleView emailField = this.emailInput;
                if (emailField != null) {
                    emailField.clearError();
                }
                EditTextWithTitleView emailRepeatField = this.emailRepeatInput;
                if (emailRepeatField != null) {
                    emailRepeatField.clearError();
                }
            }
        }

        return true;
    }

    /**
     * Sets the base fragment's screen options: a toolbar with this title and a back button, and no
     * menu.
     */
    public CityCardRegistrationFragment() {
        titleResId = R.string.city_card_registration_swa_city_title;
        showToolbar = true;
        showMenu = false;
        showBackButton = true;
    }
}
