/*
 * Builds a form for editing first name, last name and email. It inflates its layout into this
 * LinearLayout and locates a header with a title and subtitle, three titled inputs, an edit button
 * and a cancel button. XML attributes, read once in the constructor, choose the texts and whether
 * the header and cancel button show. Afterwards, setLoading drives setEditable, which enables or
 * disables the three inner edit texts, and setLoading also switches the edit button's loading
 * state.
 */
package de.zenletor.smartcity.uielements.profil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import de.zenletor.smartcity.AttrIdGroups;
import de.zenletor.smartcity.uielements.base.EditTextWithTitleView;
import de.zenletor.smartcity.uielements.base.LoadingButton;
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

public final class EditUserDataView extends LinearLayout {
  public boolean loading;
  /**
   * Records the last value passed to setEditable; the constructor never applies this default to
   * the fields, so their initial enabled state comes from the layout.
   */
  public boolean editable = true;
  public LinearLayout header;
  public TextView titleView;
  public TextView subTitleView;
  public EditTextWithTitleView firstNameEditInput;
  public EditTextWithTitleView lastNameEditInput;
  public EditTextWithTitleView emailNameEditInput;
  public LoadingButton editButton;
  public Button cancelButton;

  public EditUserDataView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    Intrinsics.checkNotNullParameter(context, "context");
    LayoutInflater.from(context).inflate(R.layout.uielement_edit_user_data_view, this, true);

    this.header = findViewById(R.id.edit_user_data_header);
    this.titleView = findViewById(R.id.edit_user_data_title);
    this.subTitleView = findViewById(R.id.edit_user_data_subtitle);

    this.firstNameEditInput = findViewById(R.id.edit_user_data_first_name_input);
    // Gives each inner edit text a distinct id so the three fields can be told apart by id; this
    // is skipped when the input or its edit text is missing.
    if (this.firstNameEditInput != null && this.firstNameEditInput.getEditTextView() != null)
      this.firstNameEditInput.getEditTextView().
        setId(de.swacity.R.id.edit_user_data_first_name);
    this.lastNameEditInput = findViewById(R.id.edit_user_data_last_name_input);
    if (this.lastNameEditInput != null && this.lastNameEditInput.getEditTextView() != null)
      this.lastNameEditInput.getEditTextView().
        setId(de.swacity.R.id.edit_user_data_last_name);
    this.emailNameEditInput = findViewById(R.id.edit_user_data_email_input);
    if (this.emailNameEditInput != null && this.emailNameEditInput.getEditTextView() != null)
      this.emailNameEditInput.getEditTextView().
        setId(de.swacity.R.id.edit_user_data_email);

    this.editButton = findViewById(R.id.edit_user_data_edit_button);
    this.cancelButton = findViewById(R.id.edit_user_data_cancel_button);

    TypedArray typedArray =
        context
            .getTheme().obtainStyledAttributes(attrs, AttrIdGroups.editUserDataView, 0, 0);
    // These starting values only satisfy definite assignment: the try block overwrites every one,
    // and if a read throws, the finally recycles the array and the exception leaves the
    // constructor before they are used.
    boolean showCancelButton = false;
    int titleResId = 0, subTitleResId = 0, editButtonTextResId = 0;
    boolean showHeader = true;
    try {
      // A default of -1 marks an attribute that was not set; the checks after the try skip those,
      // so the layout's own text stays in place.
      titleResId = typedArray.getResourceId(3, -1);
      subTitleResId = typedArray.getResourceId(2, -1);
      // index 1 is read but not used
      typedArray.getResourceId(1, -1);
      editButtonTextResId = typedArray.getResourceId(0, -1);
      // Both flags default to true when the attribute is absent, so the header and cancel button
      // show unless the XML sets them to false.
      showHeader = typedArray.getBoolean(5, true);
      showCancelButton = typedArray.getBoolean(4, true);
    } finally {
      typedArray.recycle();
    }

    if (titleResId != -1 && this.titleView != null) this.titleView.setText(titleResId);
    // The subtitle resource is set as a hint, not as text, so it appears only while the subtitle
    // view holds no text.
    if (subTitleResId != -1 && this.subTitleView != null) this.subTitleView.setHint(subTitleResId);
    if (editButtonTextResId != -1 && this.editButton != null && this.editButton.getButton() != null)
      this.editButton.getButton().setText(editButtonTextResId);

    // Example: with the header attribute set to false, showHeader is false and the else branch
    // sets GONE, so the header takes no space.
    if (showHeader && this.header != null) {
      this.header.setVisibility(View.VISIBLE);
    } else if (this.header != null) {
      this.header.setVisibility(View.GONE);
    }

    if (showCancelButton && this.cancelButton != null) {
      this.cancelButton.setVisibility(View.VISIBLE);
    } else if (this.cancelButton != null) {
      this.cancelButton.setVisibility(View.GONE);
    }
  }

  public Button getCancelButton() {
    return this.cancelButton;
  }

  public LoadingButton getEditButton() {
    return this.editButton;
  }

  public boolean getEditable() {
    return this.editable;
  }

  /**
   * Unlike EditPasswordView's getters, these return a null reference when the input, its edit text
   * or its text is missing, so callers must handle null.
   */
  public String getEmail() {
    return this.emailNameEditInput != null
            && this.emailNameEditInput.getEditTextView() != null
            && this.emailNameEditInput.getEditTextView().getText() != null
        ? this.emailNameEditInput.getEditTextView().getText().toString()
        : null;
  }

  public EditTextWithTitleView getEmailNameEditInput() {
    return this.emailNameEditInput;
  }

  public String getFirstName() {
    return this.firstNameEditInput != null
            && this.firstNameEditInput.getEditTextView() != null
            && this.firstNameEditInput.getEditTextView().getText() != null
        ? this.firstNameEditInput.getEditTextView().getText().toString()
        : null;
  }

  public EditTextWithTitleView getFirstNameEditInput() {
    return this.firstNameEditInput;
  }

  public LinearLayout getHeader() {
    return this.header;
  }

  public String getLastName() {
    return this.lastNameEditInput != null
            && this.lastNameEditInput.getEditTextView() != null
            && this.lastNameEditInput.getEditTextView().getText() != null
        ? this.lastNameEditInput.getEditTextView().getText().toString()
        : null;
  }

  public EditTextWithTitleView getLastNameEditInput() {
    return this.lastNameEditInput;
  }

  public boolean getLoading() {
    return this.loading;
  }

  public TextView getSubTitleView() {
    return this.subTitleView;
  }

  public TextView getTitleView() {
    return this.titleView;
  }

  /**
   * The child-view setters only swap the stored reference; texts and visibility applied in the
   * constructor stay on the originally found views, while setEditable and setLoading act on
   * whatever is stored at call time.
   */
  public void setCancelButton(Button cancelButton) {
    this.cancelButton = cancelButton;
  }

  public void setEditButton(LoadingButton editButton) {
    this.editButton = editButton;
  }

  /**
   * Only the three edit texts are enabled or disabled; the edit and cancel buttons keep their
   * state.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    if (this.firstNameEditInput != null && this.firstNameEditInput.getEditTextView() != null)
      this.firstNameEditInput.getEditTextView().setEnabled(editable);
    if (this.lastNameEditInput != null && this.lastNameEditInput.getEditTextView() != null)
      this.lastNameEditInput.getEditTextView().setEnabled(editable);
    if (this.emailNameEditInput != null && this.emailNameEditInput.getEditTextView() != null)
      this.emailNameEditInput.getEditTextView().setEnabled(editable);
  }

  public void setEmailNameEditInput(EditTextWithTitleView emailNameEditInput) {
    this.emailNameEditInput = emailNameEditInput;
  }

  public void setFirstNameEditInput(EditTextWithTitleView firstNameEditInput) {
    this.firstNameEditInput = firstNameEditInput;
  }

  public void setHeader(LinearLayout header) {
    this.header = header;
  }

  public void setLastNameEditInput(EditTextWithTitleView lastNameEditInput) {
    this.lastNameEditInput = lastNameEditInput;
  }

  /**
   * Example: setLoading(true) stores true, calls setEditable(false) to disable the three fields
   * and puts the edit button into loading. setLoading(false) calls setEditable(true), which
   * re-enables the fields even if setEditable(false) had been called earlier.
   */
  public void setLoading(boolean loading) {
    this.loading = loading;
    setEditable(!loading);
    if (this.editButton != null) this.editButton.setLoading(loading);
  }

  public void setSubTitleView(TextView subTitleView) {
    this.subTitleView = subTitleView;
  }

  public void setTitleView(TextView titleView) {
    this.titleView = titleView;
  }
}
