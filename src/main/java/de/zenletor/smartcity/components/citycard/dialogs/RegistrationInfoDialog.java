/*
 * Shows a dialog that asks the user to confirm their registration or to have the confirmation mail
 * sent again. Its title and message are chosen from a RegistrationState. showRegistrationInfo must
 * run first: it reads the state from the fragment arguments and shows the dialog. onViewCreated
 * then binds the views, attaches a RegistrationInfoClickListener to each button and picks the
 * texts through RegistrationStateSwitchMap. The listener uses the button and progress bar fields.
 * After a resend, onComplete and onError put those views back: success closes the dialog, and
 * failure leaves it open for another try.
 */
package de.zenletor.smartcity.components.citycard.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;


import de.zenletor.smartcity.components.citycard.enums.RegistrationState;
import de.zenletor.smartcity.components.citycard.interfaces.RegistrationCallback;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog - instructs the user to (re-)send the confirmation mail.
 */
public final class RegistrationInfoDialog extends DialogFragment implements RegistrationCallback {

    public static final int defaultCode = 0;

    /**
     * Also passed to show as the fragment tag, besides serving as the log tag.
     */
    public final String logTag = "RegistrationInfoDialog";

    /**
     * Set by showRegistrationInfo from the arguments; a null state leaves the layout's own texts
     * in place.
     */
    public RegistrationState registrationState;

    /**
     * The views stay null until onViewCreated binds them, so every use checks for null first.
     */
    public Button primaryButton = null;

    public Button secondaryButton = null;

    public ProgressBar progressBar = null;

    public TextView titleView = null;

    public TextView messageView = null;

    // Inflates the dialog layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.dialog_dashboard_register_info, container);
    }

    // Binds the views and shows the texts for the current registration state.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.titleView = view.findViewById(R.id.dialog_dashoard_register_info_title);
        this.messageView = view.findViewById(R.id.dialog_dashoard_register_info_text);
        this.primaryButton = (Button) view.findViewById(R.id.dialog_dashoard_register_info_primary_button);
        this.secondaryButton = (Button) view.findViewById(R.id.dialog_dashoard_register_info_secondary_button);
        this.progressBar = (ProgressBar) view.findViewById(R.id.dialog_dashoard_register_info_progressbar);
        View button = this.primaryButton;
        if (button != null) {
            // Mode 0 closes the dialog; mode 1 sends the confirmation mail again.
            button.setOnClickListener(new RegistrationInfoClickListener(this, 0));
        }
        View button2 = this.secondaryButton;
        if (button2 != null) {
            button2.setOnClickListener(new RegistrationInfoClickListener(this, 1));
        }
        // Without a state the listeners are still attached, but the texts stay as the layout
        // defines them.
        if (this.registrationState == null) {
            return;
        }
        // The map turns the enum ordinal into a case label. BASE_QUEUED (ordinal 0) gives 1,
        // PLUS_QUEUED gives 2 and REMINDER_NECESSARY gives 3. NONE gives 0, which matches no case
        // and leaves the texts unchanged.
        switch (RegistrationStateSwitchMap.$EnumSwitchMapping$0[this.registrationState.ordinal()]) {
            case 1: {
                TextView textView = this.titleView;
                if (textView != null) {
                    textView.setText(R.string.dialog_dashboard_registration_title_base);
                }
                TextView textView2 = this.messageView;
                if (textView2 == null) {
                    return;
                }
                textView2.setText(R.string.dialog_dashboard_registration_message);
                return;
            }
            case 2: {
                TextView textView3 = this.titleView;
                if (textView3 != null) {
                    textView3.setText(R.string.dialog_dashboard_registration_title_plus);
                }
                TextView textView4 = this.messageView;
                if (textView4 == null) {
                    return;
                }
                textView4.setText(R.string.dialog_dashboard_registration_message);
                return;
            }
            // Cases 1 and 2 share one message and differ only in title, while this case also uses
            // its own reminder message.
            case 3: {
                TextView textView5 = this.titleView;
                if (textView5 != null) {
                    textView5.setText(R.string.dialog_dashboard_registration_title_reminder);
                }
                TextView textView6 = this.messageView;
                if (textView6 == null) {
                    return;
                }
                textView6.setText(R.string.dialog_dashboard_registration_message_reminder);
                return;
            }
        }
    }

    @Override
    public void onComplete(String str) {
        // Undoes the visibility change made when the request was queued, then closes the dialog;
        // the message argument is not used.
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View button = this.secondaryButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        dismiss();
    }

    @Override
    public void onError(String str) {
        // Restores the views the same way as onComplete, but the dialog stays open so the
        // secondary button can send the mail again.
        View view = this.progressBar;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View button = this.secondaryButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public final void showRegistrationInfo(FragmentActivity activity) {
        Object obj;
        // Arguments must be set before this call for the state to come from them; with no
        // arguments at all the field keeps its earlier value.
        Bundle bundle = this.getArguments();
        RegistrationState registrationState = null;
        if (bundle != null) {
            if (bundle != null) {
                obj = bundle.getSerializable("key_registration_state");
            } else {
                obj = null;
            }
            // When arguments exist but hold no RegistrationState under the key, the state is
            // cleared to null, and the dialog then shows the layout's default texts.
            if (obj instanceof RegistrationState) {
                registrationState = (RegistrationState) obj;
            }
            this.registrationState = registrationState;
        }
        if (activity != null) {
            // With NONE the dialog is not shown at all, while a null state is still shown.
            if (this.registrationState == RegistrationState.NONE) {
                return;
            }
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
            show(supportFragmentManager, this.logTag);
            return;
        }
        // Without an activity there is no fragment manager to show the dialog with, so the call
        // only logs.
        Log.e(this.logTag, "show - activity null");
    }
}
