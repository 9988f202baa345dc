/*
 * Builds a change-password form by inflating its layout into this LinearLayout and looking up
 * three titled inputs, an action button and a cancel button. The constructor gives each input's
 * inner edit text a RegistrationTextWatcher built with that field's EditPasswordField constant and
 * this view. It then masks all three fields, starts the action button disabled and attaches a
 * CityCardClickHandler to the cancel button. The getters read the typed text at call time rather
 * than caching it.
 */
package de.zenletor.smartcity.uielements.profil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;


import de.zenletor.smartcity.components.citycard.CityCardClickHandler;
import de.zenletor.smartcity.components.citycard.registration.RegistrationTextWatcher;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class EditPasswordView extends LinearLayout {
  /**
   * Passed to the superclass as the default style attribute; zero tells Android not to look up a
   * default style in the theme.
   */
  public static final int UNSET = 0x0;
  public final EditTextWithTitleView currentPasswordInput;
  public final EditTextWithTitleView newPasswordInput;
  public final EditTextWithTitleView newPasswordRepeatedInput;

  public LoadingButton loadingButton;
  public Button cancelButton;

  public EditPasswordView(Context context, AttributeSet attrs) {
    super(context, attrs, UNSET);
    Intrinsics.checkNotNullParameter(context, "context");
    // Inflating with attachToRoot set to true makes this view the parent of the inflated layout,
    // so the findViewById calls below search those children.
    LayoutInflater.from(context).inflate(R.layout.uielement_edit_password, this, true);
    this.currentPasswordInput = findViewById(R.id.edit_user_password_current_password_input);
    this.newPasswordInput = findViewById(R.id.edit_user_password_new_password_input);
    this.newPasswordRepeatedInput =
        findViewById(R.id.edit_user_password_new_password_repeated_input);

    // Each input gets its own watcher instance, built with that input's EditPasswordField constant
    // and a reference back to this view; a missing input or inner edit text is skipped rather than
    // throwing.
    if (this.currentPasswordInput != null && this.currentPasswordInput.getEditTextView() != null) {
      this.currentPasswordInput
          .getEditTextView()
          .addTextChangedListener(new RegistrationTextWatcher(EditPasswordField.CURRENT, this, 2));
    }
    if (this.newPasswordInput != null && this.newPasswordInput.getEditTextView() != null) {
      this.newPasswordInput
          .getEditTextView()
          .addTextChangedListener(new RegistrationTextWatcher(EditPasswordField.NEW, this, 2));
    }
    if (this.newPasswordRepeatedInput != null
        && this.newPasswordRepeatedInput.getEditTextView() != null) {
      this.newPasswordRepeatedInput
          .getEditTextView()
          .addTextChangedListener(
              new RegistrationTextWatcher(EditPasswordField.NEW_REPEATED, this, 2));
    }

    // The typeface is set to the default before the password mask is applied; the mask only
    // changes the display to dots, while getText still returns the real characters.
    if (this.currentPasswordInput != null && this.currentPasswordInput.getEditTextView() != null) {
      this.currentPasswordInput.getEditTextView().setTypeface(Typeface.DEFAULT);
    }
    if (this.currentPasswordInput != null && this.currentPasswordInput.getEditTextView() != null) {
      this.currentPasswordInput
          .getEditTextView()
          .setTransformationMethod(new android.text.method.PasswordTransformationMethod());
    }

    if (this.newPasswordInput != null && this.newPasswordInput.getEditTextView() != null) {
      this.newPasswordInput.getEditTextView().setTypeface(Typeface.DEFAULT);
    }
    if (this.newPasswordInput != null && this.newPasswordInput.getEditTextView() != null) {
      this.newPasswordInput
          .getEditTextView()
          .setTransformationMethod(new android.text.method.PasswordTransformationMethod());
    }

    if (this.newPasswordRepeatedInput != null
        && this.newPasswordRepeatedInput.getEditTextView() != null) {
      this.newPasswordRepeatedInput.getEditTextView().setTypeface(Typeface.DEFAULT);
    }
    if (this.newPasswordRepeatedInput != null
        && this.newPasswordRepeatedInput.getEditTextView() != null) {
      this.newPasswordRepeatedInput
          .getEditTextView()
          .setTransformationMethod(new android.text.method.PasswordTransformationMethod());
    }

    // The action button starts disabled, and nothing in this class enables it, so enabling it is
    // left to code outside this constructor.
    this.loadingButton = findViewById(R.id.edit_user_password_edit_button);
    if (this.loadingButton != null) {
      this.loadingButton.setButtonEnabled(false);
    }

    this.cancelButton = findViewById(R.id.edit_user_password_cancel_button);
    if (this.cancelButton != null) {
      this.cancelButton.setOnClickListener(new CityCardClickHandler(this, 5));
    }
  }

  public Button getCancelButton() {
    return this.cancelButton;
  }

  /**
   * String.valueOf on a null reference returns the four-character text "null", so this method
   * never returns a null reference; a missing input or edit text yields "null" rather than an
   * empty string.
   */
  public String getCurrentPassword() {
    return String.valueOf(
        this.currentPasswordInput != null && this.currentPasswordInput.getEditTextView() != null
            ? this.currentPasswordInput.getEditTextView().getText()
            : null);
  }

  public LoadingButton getLoadingButton() {
    return this.loadingButton;
  }

  public String getNewPassword() {
    return String.valueOf(
        this.newPasswordInput != null && this.newPasswordInput.getEditTextView() != null
            ? this.newPasswordInput.getEditTextView().getText()
            : null);
  }

  /**
   * Reads the confirmation field; nothing in this class checks that it matches getNewPassword, so
   * that comparison is left to callers.
   */
  public String getNewPasswordRepeat() {
    return String.valueOf(
        this.newPasswordRepeatedInput != null
                && this.newPasswordRepeatedInput.getEditTextView() != null
            ? this.newPasswordRepeatedInput.getEditTextView().getText()
            : null);
  }

  /**
   * Only the stored reference changes; the click handler set in the constructor stays on the
   * button found there and is not moved to the new one.
   */
  public void setCancelButton(Button cancelButton) {
    this.cancelButton = cancelButton;
  }

  /**
   * The replacement is not disabled here; only the button found during construction was set
   * disabled.
   */
  public void setLoadingButton(LoadingButton loadingButton) {
    this.loadingButton = loadingButton;
  }
}
