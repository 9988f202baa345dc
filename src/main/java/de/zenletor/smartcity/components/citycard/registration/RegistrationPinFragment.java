/*
 * Screen where the user types a PIN across four fields, which is sent as a migration check.
 * onCreateView binds eight child views, puts the four PIN fields in pinFields with a shared click
 * listener, and passes the fragment to e.register, which is paired with e.unregister in onPause
 * and e.register in onResume. A click on the next button joins the four field texts into one PIN,
 * makes contentContainer visible and queues a MigrationValidatePinRequest. Results arrive through
 * the two Otto @Subscribe handlers: a CodeEvent hides contentContainer and shows an error dialog,
 * and a RequestEvent with the check's tag opens CityCardRegistrationFragment in migration mode.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.g3;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.citycard.enums.RegistrationKind;
import de.zenletor.smartcity.components.citycard.events.RequestEvent;
import de.zenletor.smartcity.components.citycard.registration.events.CodeEvent;
import de.zenletor.smartcity.components.citycard.requests.MigrationValidatePinRequest;
import de.zenletor.smartcity.components.news.ottoevents.NewsLoadedEvent;
import de.zenletor.smartcity.databinding.ToolbarScreenBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationPinFragment extends Fragment implements View.OnClickListener {
    /**
     * Given to each PIN field in onCreateView.
     */
    public final androidx.appcompat.app.b clickListener = new androidx.appcompat.app.b(this, 8);
    /**
     * Filled in onCreateView with four views in a fixed order, and onClick concatenates their
     * texts in that order to form the PIN.
     */
    public ArrayList pinFields;
    public String pin;
    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public ToolbarScreenBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_migration_registration_pin, container, false);
        int resId;
        View idView;
        EditText hiddenInput;
        LinearLayout loadingContainer;
        ProgressBar loadingProgress;
        LinearLayout nextButton;
        SwaTextview pinText1;
        SwaTextview pinText2;
        SwaTextview pinText3;
        SwaTextview pinText4;
        // Each required child is looked up in turn: hidden input, loading container, progress bar,
        // next button, then text1 to text4. The first one missing sets resId and falls through to
        // the exception at the end.
        if ((idView = LunamasUtils.findChildViewById(rootView, R.id.hidden_edittext)) != null) {
            hiddenInput = (EditText) idView;
            if ((idView = LunamasUtils.findChildViewById(rootView, R.id.registration_pin_loading_container)) != null) {
                loadingContainer = (LinearLayout) idView;
                if ((idView = LunamasUtils.findChildViewById(rootView, R.id.registration_pin_loading_progress)) != null) {
                    loadingProgress = (ProgressBar) idView;
                    if ((idView = LunamasUtils.findChildViewById(rootView, R.id.registration_pin_page_next_btn)) != null) {
                        nextButton = (LinearLayout) idView;
                        if ((idView = LunamasUtils.findChildViewById(rootView, R.id.text1)) != null) {
                            pinText1 = (SwaTextview) idView;
                            if ((idView = LunamasUtils.findChildViewById(rootView, R.id.text2)) != null) {
                                pinText2 = (SwaTextview) idView;
                                if ((idView = LunamasUtils.findChildViewById(rootView, R.id.text3)) != null) {
                                    pinText3 = (SwaTextview) idView;
                                    if ((idView = LunamasUtils.findChildViewById(rootView, R.id.text4)) != null) {
                                        pinText4 = (SwaTextview) idView;
                                        // The binding is built only after all eight children are
                                        // found.
                                        this.binding = new ToolbarScreenBinding((LinearLayout) rootView, hiddenInput, loadingContainer, loadingProgress, nextButton, pinText1, pinText2, pinText3, pinText4);
                                        this.setRetainInstance(false);
                                        com.bumptech.glide.e.post(new DateSelectedEvent("", false));
                                        com.bumptech.glide.e.register(this);
                                        com.bumptech.glide.f.hideFab();
                                        // The order of these adds fixes the order in which onClick
                                        // joins the PIN parts.
                                        this.pinFields = new ArrayList();
                                        this.pinFields.add(this.binding.titleText);
                                        this.pinFields.add(this.binding.firstText);
                                        this.pinFields.add(this.binding.secondText);
                                        this.pinFields.add(this.binding.thirdText);
                                        Iterator it = this.pinFields.iterator();
                                        while (it.hasNext()) {
                                            TextView textfield = (TextView) it.next();
                                            textfield.setOnClickListener(this.clickListener);
                                        }
                                        ((EditText) this.binding.inputField).addTextChangedListener(new g3(this, 2));
                                        ((LinearLayout) this.binding.headerContainer).setOnClickListener(this);
                                        ((ProgressBar) this.binding.progressBar).getIndeterminateDrawable().mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(SwaApp.instance, R.color.white_plain), PorterDuff.Mode.SRC_IN);
                                        // The root is returned as the same LinearLayout the
                                        // binding was built on.
                                        LinearLayout layout = (LinearLayout) rootView;
                                        return layout;
                                    }
                                    resId = R.id.text4;
                                } else {
                                    resId = R.id.text3;
                                }
                            } else {
                                resId = R.id.text2;
                            }
                        } else {
                            resId = R.id.text1;
                        }
                    } else {
                        resId = R.id.registration_pin_page_next_btn;
                    }
                } else {
                    resId = R.id.registration_pin_loading_progress;
                }
            } else {
                resId = R.id.registration_pin_loading_container;
            }
        } else {
            resId = R.id.hidden_edittext;
        }

        // Names the first missing view, for example the text3 id when the hidden input through
        // text2 were all found.
        String resourceName = rootView.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onPause() {
        // contentContainer is hidden on every pause, so the overlay of a check still in flight is
        // not shown on return, and e.unregister here pairs with e.register in onResume.
        super.onPause();
        ((LinearLayout) this.binding.contentContainer).setVisibility(View.INVISIBLE);
        com.bumptech.glide.e.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPause, while onCreateView also calls e.register once before the first
        // onResume.
        com.bumptech.glide.e.register(this);
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Acts only when visible and the binding exists, since this hint can arrive before
        // onCreateView or after onDestroyView.
        if (visible && this.binding != null && (EditText) this.binding.inputField != null) {
            ((EditText) this.binding.inputField).requestFocus();
            InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            imm.showSoftInput((EditText) this.binding.inputField, 1);
        }

    }

    /**
     * Single-button dialog whose DismissDialogListener(0) only closes it.
     */
    public final void showErrorDialog(String title, String message) {
        (new AlertDialog.Builder(this.getActivity())).setTitle(title).setMessage(message).setPositiveButton(R.string.alert_accept, new DismissDialogListener(0)).show();
    }

    @Override
    public final void onClick(View view) {
        // The keyboard is hidden on every click before the id check, including clicks that do
        // nothing else.
        View v = this.getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // Only the next-button id goes on, and other views routed here only close the keyboard.
        if (view.getId() == R.id.registration_pin_page_next_btn) {
            String pinAttempt = "";
            Iterator it = this.pinFields.iterator();

            while (it.hasNext()) {
                TextView pinField = (TextView) it.next();
                // A field whose text is null or fails e.hasText aborts with the generic PIN error
                // dialog before anything is shown or sent, for example a blank fourth field after
                // three filled ones.
                if (pinField.getText() != null && com.bumptech.glide.e.hasText(pinField.getText().toString())) {
                    StringBuilder builder = android.support.v4.media.b.r(pinAttempt).append(pinField.getText().toString());
                    pinAttempt = builder.toString();
                } else {
                    this.showErrorDialog(this.getString(R.string.registration_pin_error_dialog_title), this.getString(R.string.registration_pin_error_dialog_message));
                    return;
                }
            }

            ((LinearLayout) this.binding.contentContainer).setVisibility(View.VISIBLE);
            // The overlay has already been shown at this point. onPinValidationFail, a missing
            // connection or leaving the screen hides it again.
            MigrationValidatePinRequest checkRequest = new MigrationValidatePinRequest();
            // pin and validated are set first because the JSON below is built from them.
            checkRequest.pin = pinAttempt;
            checkRequest.validated = true;
            checkRequest.params = new JSONObject();

            try {
                checkRequest.params.put("pin", checkRequest.pin);
                if (checkRequest.validated) {
                    // validated was set to true just above, so migration is always sent as true.
                    checkRequest.params.put("migration", true);
                }
            } catch (JSONException e) {
                // A JSON failure is only printed, and the request is still queued when online.
                e.printStackTrace();
            }

            // When offline the overlay is hidden again, a toast is shown and NewsLoadedEvent(0) is
            // posted, and nothing is queued.
            if (!com.bumptech.glide.e.isOnline(checkRequest.app)) {
                ((LinearLayout) this.binding.contentContainer).setVisibility(View.INVISIBLE);
                LunamasUtils.showToast(R.string.no_internet, 300);
                com.bumptech.glide.e.post(new NewsLoadedEvent(0));
            } else {
                SwaApp.instance.lunaMasClient.getRequestQueue().add(checkRequest);
            }
        }

    }

    /**
     * Otto handler that always hides contentContainer before choosing the dialog text.
     */
    @com.squareup.otto.Subscribe
    public void onPinValidationFail(CodeEvent res) {
        ((LinearLayout) this.binding.contentContainer).setVisibility(View.INVISIBLE);
        String errorMessageTitle;
        String errorMessage;
        // Code 1 selects the expired-PIN texts, and any other code gets the generic PIN error
        // texts.
        if (res.code == 1) {
            errorMessageTitle = this.getString(R.string.registration_pin_expired_dialog_title);
            errorMessage = this.getString(R.string.registration_pin_expired_dialog_message);
        } else {
            errorMessageTitle = this.getString(R.string.registration_pin_error_dialog_title);
            errorMessage = this.getString(R.string.registration_pin_error_dialog_message);
        }

        this.showErrorDialog(errorMessageTitle, errorMessage);
    }

    @com.squareup.otto.Subscribe
    public void onRequestSuccess(RequestEvent res) {
        // Reacts only to the PIN check's tag, and any other RequestEvent is ignored.
        if (res.requestTag == "MigrationValidatePinRequest") {
            CityCardRegistrationFragment subPinFragment = new CityCardRegistrationFragment();
            Bundle args = new Bundle();
            // The next fragment receives MIGRATION under registration_type_key.
            args.putSerializable("registration_type_key", RegistrationKind.MIGRATION);
            subPinFragment.setArguments(args);
            SwaApp.instance.showFragment(subPinFragment);
        }

    }
}
