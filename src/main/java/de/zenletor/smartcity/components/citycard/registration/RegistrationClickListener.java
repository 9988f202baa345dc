/*
 * Routes a click on CityCardRegistrationFragment by the index fixed at construction, reading and
 * writing that fragment's public fields directly. The date picker writes the chosen day into the
 * fragment's birthday and its input. submit runs the form checks in a fixed order (required
 * fields, e-mails, matching passwords, accepted terms) and stops at the first group that fails,
 * before it saves the data and opens the next screen.
 */
package de.zenletor.smartcity.components.citycard.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.swacity.R;

import java.util.Calendar;

/**
 * Click listener of CityCardRegistrationFragment. index 0 opens the birthday picker, 1 writes a
 * mail to customer service ("problems"), 2 opens the more-information link and 3 checks the form
 * and opens the next screen.
 */
public final class RegistrationClickListener implements View.OnClickListener {
    public final CityCardRegistrationFragment owner;
    public final int index;

    public RegistrationClickListener(CityCardRegistrationFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.owner.getContext();
        // A fragment that is no longer attached has no context, and the click is then ignored.
        if (context == null) {
            return;
        }
        switch (this.index) {
            case 0: {
                // The picker opens on the earlier choice, or on today when nothing was picked yet.
                final Calendar shown = this.owner.birthday != null ? this.owner.birthday : Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(context, (datePicker, year, month, day) -> {
                    Calendar birthday = Calendar.getInstance();
                    // clear() resets the time fields, so the stored value holds only the date, at
                    // midnight; the month from the picker is zero-based, as Calendar expects, so
                    // it is passed on unchanged.
                    birthday.clear();
                    birthday.set(year, month, day);
                    this.owner.birthday = birthday;
                    if (this.owner.birthdayInput != null) {
                        this.owner.birthdayInput.setText(com.bumptech.glide.h.formatBirthday(birthday));
                    }
                }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
                // No date after the current moment can be picked.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
                break;
            }
            case 1: {
                MailComposer mailComposer = new MailComposer(context);
                mailComposer.setRecipients(R.string.city_card_customer_service_email_address);
                mailComposer.subject = context.getString(R.string.city_card_customer_service_email_subject);
                mailComposer.sendMail();
                break;
            }
            case 2: {
                com.bumptech.glide.load.engine.cache.e linkOpener = com.bumptech.glide.f.linkOpener(context);
                linkOpener.target = context.getString(R.string.city_card_registration_more_information_link);
                linkOpener.open();
                break;
            }
            // Index 3 and any other index not listed above submit the form.
            default:
                submit();
                break;
        }
    }

    /**
     * Every required field must hold text, the e-mails and the passwords must match and the terms
     * must be accepted; the first failure is marked and shown, nothing is opened.
     */
    private void submit() {
        SwaApp.instance.hideKeyboard();
        CityCardRegistrationFragment fragment = this.owner;
        boolean complete = true;
        // Every empty field is marked, but only the first in enum order is scrolled to; e.g. with
        // LAST_NAME and PASSWORD empty, both are marked and the view scrolls to LAST_NAME.
        for (RegistrationField field : RegistrationField.values()) {
            // A field without a registered view is skipped and counts as filled.
            EditTextWithTitleView input = (EditTextWithTitleView) fragment.fieldViews.get(field);
            if (input != null && !com.bumptech.glide.e.hasText(input.getText())) {
                input.showError();
                if (complete) {
                    fragment.scrollToView(input);
                }
                complete = false;
            }
        }
        if (!complete) {
            LunamasUtils.showToast(R.string.city_card_register_required_missing_error_general, 300);
            return;
        }
        // Returns without a toast of its own when the e-mail check fails.
        if (!fragment.validateEmails(true)) {
            return;
        }
        if (!fragment.passwordsMatch()) {
            if (fragment.passwordInput != null) {
                fragment.passwordInput.showError();
            }
            if (fragment.passwordRepeatInput != null) {
                fragment.passwordRepeatInput.showError();
            }
            fragment.scrollToView(fragment.passwordInput);
            LunamasUtils.showToast(R.string.city_card_register_passwords_not_equal, 300);
            return;
        }
        CompoundButton agb = fragment.agbSwitch;
        // A missing switch counts as accepted.
        if (agb != null && !agb.isChecked()) {
            LunamasUtils.showToast(R.string.city_card_register_please_accept_agb, 300);
            return;
        }
        // the only setter of the names openNextScreen sends; it also keeps the entered data in the arguments
        fragment.saveEnteredData();
        // Reached only after every check above has passed.
        fragment.openNextScreen();
    }
}
