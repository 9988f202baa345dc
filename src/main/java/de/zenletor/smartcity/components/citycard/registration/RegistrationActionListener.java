/*
 * One click listener class that serves several controls of CustomerRegistrationFragment, with
 * actionId picking the behaviour. Id 0 validates the form and sends a registration request, 1
 * shows an info dialog, 2 opens a link from resources, 3 starts a customer-service email, and 4 or
 * any other value calls toggleAgbAdditional. All the state it reads and writes lives on the owner
 * fragment (views, email, names, password, birthday, registrationType, extraValue), and it reads
 * that state at click time.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.DismissDialogClickListener;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.requests.PromotionRegisterRequest;
import de.zenletor.smartcity.components.citycard.requests.RegisterRequest;
import de.zenletor.smartcity.components.locations.ottoevents.CategoriesLoadedEvent;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationActionListener implements View.OnClickListener {
    public final int actionId;
    public final CustomerRegistrationFragment owner;

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                // The keyboard is hidden on every submit click, even when validation then fails.
                SwaApp.instance.hideKeyboard();
                TextView customerNumberView = this.owner.customerNumberInput;
                CharSequence customerNumberText;
                if (customerNumberView != null) {
                    // getEditableText gives null for a text view that is not editable, and that
                    // case is treated like an empty field below.
                    customerNumberText = customerNumberView.getEditableText();
                } else {
                    customerNumberText = null;
                }

                // Ends up as the submit button's loading state: it starts true and is cleared on
                // each path that does not queue a request.
                boolean loading = true;
                boolean customerNumberValid;
                if (customerNumberText == null || customerNumberText.length() == 0) {
                    View elementToScroll = this.owner.dataContainer;
                    if (elementToScroll != null) {
                        int scrollX = (int) elementToScroll.getX();
                        // The scroll target is the container's top minus its own height, for
                        // example y=800 with height 200 scrolls to 600.
                        int scrollY = (int) elementToScroll.getY() - elementToScroll.getHeight();
                        ScrollView scrollView = this.owner.scrollView;
                        if (scrollView != null) {
                            scrollView.scrollTo(scrollX, scrollY);
                        }
                    }

                    // An empty customer number marks the title in the error colour, shows a toast
                    // and stops the submit, while a filled one clears the error colour.
                    this.owner.setTitleErrorColor(true);
                    LunamasUtils.showToast(R.string.registration_no_customer_number, 300);
                    customerNumberValid = false;
                } else {
                    this.owner.setTitleErrorColor(false);
                    customerNumberValid = true;
                }

                if (customerNumberValid) {
                    CompoundButton additionalSwitch = this.owner.agbAdditionalSwitch;
                    boolean agbAccepted;
                    // A missing switch counts as accepted, and only a present, unchecked switch
                    // blocks the submit.
                    if (additionalSwitch != null && !additionalSwitch.isChecked()) {
                        LunamasUtils.showToast(R.string.city_card_register_please_accept_agb, 300);
                        View agbContainer = this.owner.agbAdditionalContainer;
                        if (agbContainer != null) {
                            int scrollX = (int) agbContainer.getX();
                            // Uses the same offset as for the data container: the top minus one
                            // height.
                            int scrollY = (int) agbContainer.getY() - agbContainer.getHeight();
                            ScrollView scrollView = this.owner.scrollView;
                            if (scrollView != null) {
                                scrollView.scrollTo(scrollX, scrollY);
                            }
                        }
                        agbAccepted = false;
                    } else {
                        agbAccepted = true;
                    }

                    if (agbAccepted) {
                        AppCompatEditText customerNumberInput = this.owner.customerNumberInput;
                        // The input view is non-null here, because a null view left
                        // customerNumberText null and failed the check above.
                        this.owner.extraValue = String.valueOf(customerNumberInput != null ? customerNumberInput.getText() : null);
                        CompoundButton agbSwitch = this.owner.agbAdditionalSwitch;
                        if (agbSwitch != null) {
                            agbSwitch.isChecked();
                        }

                        // Promotion registrations send a PromotionRegisterRequest built from email
                        // and customer number, and every other kind goes through
                        // RegisterRequest.register with the full profile.
                        if (this.owner.registrationType == RegistrationKind.PROMOTION) {
                            PromotionRegisterRequest promoRequest = new PromotionRegisterRequest(this.owner);
                            promoRequest.contactingPhone = false;
                            promoRequest.contactingEmail = false;
                            promoRequest.buildParams();
                            String email = this.owner.email;
                            String customerNumber = this.owner.extraValue;
                            promoRequest.email = email;
                            // password carries the customer number and is set only when non-empty,
                            // which also decides below whether params gets a customerNumber key.
                            if (customerNumber != null && customerNumber.length() != 0) {
                                promoRequest.password = customerNumber;
                            }

                            // params is created here if it is still null, so the puts below always
                            // have an object to write into.
                            if (promoRequest.params == null) {
                                promoRequest.params = new JSONObject();
                            }

                            try {
                                JSONObject params = promoRequest.params;
                                kotlin.jvm.internal.Intrinsics.checkNotNull(params);
                                params.put("email", promoRequest.email);
                                String password = promoRequest.password;
                                if (password != null && password.length() != 0) {
                                    params = promoRequest.params;
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(params);
                                    params.put("customerNumber", promoRequest.password);
                                }

                                params = promoRequest.params;
                                kotlin.jvm.internal.Intrinsics.checkNotNull(params);
                                // tracking is always sent as false.
                                params.put("tracking", false);
                            } catch (JSONException e) {
                                // A JSON failure is only logged, and the request still goes on
                                // with whatever keys were added before it.
                                Log.e("RegisterRequest", "JSON exception while adding parameters");
                            }

                            promoRequest.buildParams();
                            // email is checked only after params are built, so a null email still
                            // builds the request but never queues it and turns loading off.
                            if (email == null) {
                                LunamasUtils.showToast(R.string.city_card_register_required_missing_error_general, 300);
                                loading = false;
                            } else if (com.bumptech.glide.e.isOnline(SwaApp.instance)) {
                                // This is the one promotion path that queues the request, and
                                // loading stays true on it.
                                SwaApp.instance.lunaMasClient.getRequestQueue().add(promoRequest);
                            } else {
                                LunamasUtils.showToast(R.string.no_internet, 300);
                                // When offline, a CategoriesLoadedEvent(0) is posted besides the
                                // toast, and the button stops loading.
                                com.bumptech.glide.e.post(new CategoriesLoadedEvent(0));
                                loading = false;
                            }
                        } else {
                            RegisterRequest registerRequest = new RegisterRequest(this.owner);
                            String birthday = this.owner.birthday;
                            // birthday is copied only when set, which leaves the request's own
                            // value otherwise.
                            if (birthday != null) {
                                registerRequest.birthday = birthday;
                            }

                            registerRequest.contactingPhone = false;
                            registerRequest.contactingEmail = false;
                            registerRequest.buildParams();

                            // The return value of register becomes the button state, so it decides
                            // whether the spinner shows.
                            loading = registerRequest.register(
                                    this.owner.firstName,
                                    this.owner.lastName,
                                    this.owner.email,
                                    this.owner.password,
                                    this.owner.extraValue
                            );
                        }

                        // Reached only after both checks pass, so a failed check leaves the button
                        // state as it was.
                        LoadingButton submitButton = this.owner.submitButton;
                        if (submitButton != null) {
                            submitButton.setLoading(loading);
                        }
                    }
                }
                break;
            }
            // Shows the customer-number info dialog with a single button using
            // DismissDialogClickListener(2).
            case 1:
                (new AlertDialog.Builder(this.owner.getContext())).setMessage(R.string.city_card_register_dialog_customer_info_message).setPositiveButton(R.string.city_card_dialog_password_reset_accept, new DismissDialogClickListener(2)).create().show();
                break;
            case 2: {
                Context context = this.owner.getContext();
                // getContext is null while the fragment is detached, and then the click does
                // nothing.
                if (context != null) {
                    // The link text comes from a string resource and is set as the opener's target
                    // before open is called.
                    String link = this.owner.getString(R.string.city_card_registration_more_information_link);
                    com.bumptech.glide.load.engine.cache.e linkOpener = com.bumptech.glide.f.linkOpener(context);
                    linkOpener.target = link;
                    linkOpener.open();
                }
                break;
            }
            case 3: {
                Context context = this.owner.getContext();
                if (context != null) {
                    MailComposer mailComposer = new MailComposer(context);
                    // Recipient and subject come from string resources, and no body is set here.
                    mailComposer.setRecipients(R.string.city_card_customer_service_email_address);
                    mailComposer.subject = context.getString(R.string.city_card_customer_service_email_subject);
                    mailComposer.sendMail();
                }
                break;
            }
            // Id 4 and any unknown id both toggle the extra terms section.
            case 4:
                this.owner.toggleAgbAdditional();
                break;
            default:
                this.owner.toggleAgbAdditional();
                break;
        }

    }

    /**
     * id selects the branch in onClick, and any value other than 0 to 3 behaves like 4.
     */
    public RegistrationActionListener(CustomerRegistrationFragment owner, int id) {
        this.actionId = id;
        this.owner = owner;
    }
}
