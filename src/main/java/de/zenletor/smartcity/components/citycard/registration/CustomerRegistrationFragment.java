/*
 * Reads the data handed over by the first screen in onCreate, binds the form views in
 * onViewCreated and gives each clickable view a RegistrationActionListener carrying this fragment
 * and its own index. setTitleErrorColor and toggleAgbAdditional are public so code outside this
 * class can change the form, and both check for missing views, since the view fields are null
 * until onViewCreated has run. The request's result comes back through onComplete or onError, and
 * both stop the submit button's loading state; only onComplete moves on to another screen.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.base.BaseFragment;
import de.zenletor.smartcity.components.bonus.fragments.BonusDashboardFragment;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.enums.RegistrationState;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;

/**
 * Second registration screen: the customer number and the additional terms, then the submit.
 * The data of the first screen (or, for PROMOTION, only the user's e-mail) comes in the arguments.
 * RegistrationActionListener handles the clicks; the result of the request arrives here.
 */
public final class CustomerRegistrationFragment extends BaseFragment implements RegistrationCallback {

    public static final int DEFAULT_STEP = 0;

    /**
     * Stays NEW when the arguments hold no RegistrationKind under registration_type_key.
     */
    public RegistrationKind registrationType = RegistrationKind.NEW;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String birthday;
    /**
     * The customer number as sent.
     */
    public String extraValue;

    public ScrollView scrollView;
    public View dataContainer;
    public TextView customerNumberTitle;
    public AppCompatEditText customerNumberInput;
    public View agbAdditionalContainer;
    public View agbAdditionalHeader;
    public TextView agbAdditionalText;
    public SwitchCompat agbAdditionalSwitch;
    public ImageView dropdownIndicator;
    public LoadingButton submitButton;
    /**
     * Starts collapsed, matching the hidden text and the arrow state 1 set in onViewCreated;
     * toggleAgbAdditional keeps the three in step.
     */
    public boolean agbAdditionalExpanded = false;

    public CustomerRegistrationFragment() {
        this.titleResId = R.string.city_card_registration_swa_city_title;
        this.showToolbar = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default: registrationType NEW and the five
        // strings null; a single missing key also gives null.
        if (arguments != null) {
            Object kind = arguments.getSerializable("registration_type_key");
            // The instanceof test also rejects a missing value, since getSerializable then returns
            // null.
            if (kind instanceof RegistrationKind) {
                this.registrationType = (RegistrationKind) kind;
            }
            this.firstName = arguments.getString("registration_first_name_key");
            this.lastName = arguments.getString("registration_last_name_key");
            this.email = arguments.getString("registration_email_key");
            this.password = arguments.getString("registration_password_key");
            this.birthday = arguments.getString("registration_birthday_key");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_registration_customer_data, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.scrollView = view.findViewById(R.id.registration_customer_scrollview);
        this.dataContainer = view.findViewById(R.id.registration_customer_data_container);
        this.customerNumberTitle = view.findViewById(R.id.registration_customer_number_title);
        this.customerNumberInput = view.findViewById(R.id.registration_customer_number_input);
        this.agbAdditionalContainer = view.findViewById(R.id.registration_customer_agb_additional_container);
        this.agbAdditionalHeader = view.findViewById(R.id.registration_customer_agb_additional_header);
        this.agbAdditionalText = view.findViewById(R.id.registration_customer_agb_additional_text);
        this.agbAdditionalSwitch = view.findViewById(R.id.registration_customer_agb_additional_switch);
        this.dropdownIndicator = view.findViewById(R.id.registration_customer_agb_additional_indicator);
        this.submitButton = view.findViewById(R.id.registration_customer_button);

        // All five clickable views share one listener class; the second constructor argument, 0 to
        // 4, is what tells them apart.
        this.submitButton.getButton().setOnClickListener(new RegistrationActionListener(this, 0));
        view.findViewById(R.id.registration_customer_number_info).setOnClickListener(new RegistrationActionListener(this, 1));
        view.findViewById(R.id.registration_customer_more_information).setOnClickListener(new RegistrationActionListener(this, 2));
        view.findViewById(R.id.registration_customer_service_mail).setOnClickListener(new RegistrationActionListener(this, 3));
        this.agbAdditionalHeader.setOnClickListener(new RegistrationActionListener(this, 4));
        // Hidden from the start to match agbAdditionalExpanded false; the arrow update is posted
        // so it runs from the view's message queue after this setup, and 1 is the collapsed arrow,
        // as in toggleAgbAdditional.
        this.agbAdditionalText.setVisibility(View.GONE);
        this.dropdownIndicator.post(new ArrowToggleRunnable(this, 1));
    }

    /**
     * Marks the customer number title in the error colour, or gives it its normal colour back.
     */
    public final void setTitleErrorColor(boolean error) {
        // Null until onViewCreated has run, so earlier calls change nothing.
        if (this.customerNumberTitle != null) {
            this.customerNumberTitle.setTextColor(ContextCompat.getColor(this.customerNumberTitle.getContext(),
                    error ? R.color.error : R.color.selector_color_dark));
        }
    }

    /**
     * Opens or closes the text of the additional terms; the arrow follows.
     */
    public final void toggleAgbAdditional() {
        // The flag flips first, even without views, and the views then copy it; e.g. false to true
        // shows the text and posts arrow state 0.
        this.agbAdditionalExpanded = !this.agbAdditionalExpanded;
        if (this.agbAdditionalText != null) {
            this.agbAdditionalText.setVisibility(this.agbAdditionalExpanded ? View.VISIBLE : View.GONE);
        }
        if (this.dropdownIndicator != null) {
            this.dropdownIndicator.post(new ArrowToggleRunnable(this, this.agbAdditionalExpanded ? 0 : 1));
        }
    }

    /**
     * The registration was accepted: the dashboard opens with the note that it waits for the
     * confirmation of the e-mail (the city card of a promotion waits as PLUS).
     */
    @Override
    public final void onComplete(String requestName) {
        LunamasUtils.showToast(R.string.city_card_register_success, 100);
        // The button may still be null if the result arrives before the view exists.
        if (this.submitButton != null) {
            this.submitButton.setLoading(false);
        }
        Fragment dashboardFragment = new BonusDashboardFragment();
        Bundle bundle = new Bundle();
        // PROMOTION leads to PLUS_QUEUED, every other kind, such as the default NEW, to
        // BASE_QUEUED.
        bundle.putSerializable("key_registration_state",
                this.registrationType == RegistrationKind.PROMOTION ? RegistrationState.PLUS_QUEUED : RegistrationState.BASE_QUEUED);
        dashboardFragment.setArguments(bundle);
        // Opened through the app-wide SwaApp.instance, not through this fragment's own manager.
        SwaApp.instance.showFragment(dashboardFragment);
    }

    @Override
    public final void onError(String requestName) {
        // Only the spinner is stopped; the entered data stays in the fields and nothing is reset
        // here.
        if (this.submitButton != null) {
            this.submitButton.setLoading(false);
        }
    }
}
