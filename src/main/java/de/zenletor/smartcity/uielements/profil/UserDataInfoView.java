/*
 * Shows a person's first name, last name and email as read-only text, together with an edit
 * button, after inflating its layout into this LinearLayout. Each value setter both caches the
 * string and writes it to the matching TextView. The getters return the cached string rather than
 * reading the view. One XML attribute, read once in the constructor, decides whether the title is
 * hidden.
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
import de.swacity.R;
import kotlin.jvm.internal.Intrinsics;

/** A view showing user data (first name, last name and email). */
public final class UserDataInfoView extends LinearLayout {

  public TextView titleView;
  public TextView firstNameTextView;
  public TextView lastNameTextView;
  public TextView emailTextView;
  /**
   * Cached copies of the last values passed to the setters; the text views are never read back
   * into these fields.
   */
  public String firstName;
  public String lastName;
  public String email;
  public Button editButton;

  public UserDataInfoView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    Intrinsics.checkNotNullParameter(context, "context");
    LayoutInflater.from(context).inflate(R.layout.uielement_profil_personal_data_view, this, true);

    this.titleView = findViewById(R.id.profil_personal_data_title);
    this.firstNameTextView = findViewById(R.id.profil_personal_data_first_name_data);
    this.lastNameTextView = findViewById(R.id.profil_personal_data_last_name_data);
    this.emailTextView = findViewById(R.id.profil_personal_data_email_data);
    this.editButton = findViewById(R.id.profil_personal_data_edit_button);

    // Only index 0 of AttrIdGroups.userDataInfoView is read, defaulting to true, and the finally
    // recycles the array even if the read throws.
    TypedArray typedArray =
        context
            .getTheme().obtainStyledAttributes(attrs, AttrIdGroups.userDataInfoView, 0, 0);
    boolean showTitle = true;
    try {
      showTitle = typedArray.getBoolean(0, true);
    } finally {
      typedArray.recycle();
    }

    // The title is only ever hidden here, never made visible again, so it keeps the layout's
    // visibility unless the attribute is false.
    if (!showTitle && this.titleView != null) this.titleView.setVisibility(View.GONE);
  }

  public Button getEditButton() {
    return this.editButton;
  }

  public String getEmail() {
    return this.email;
  }

  public TextView getEmailTextView() {
    return this.emailTextView;
  }

  public String getFirstName() {
    return this.firstName;
  }

  public TextView getFirstNameTextView() {
    return this.firstNameTextView;
  }

  public String getLastName() {
    return this.lastName;
  }

  public TextView getLastNameTextView() {
    return this.lastNameTextView;
  }

  public TextView getTitleView() {
    return this.titleView;
  }

  public void setEditButton(Button editButton) {
    this.editButton = editButton;
  }

  /**
   * Example: setEmail(null) stores null and passes null to setText, which the TextView shows as
   * empty text; getEmail then returns null.
   */
  public void setEmail(String email) {
    this.email = email;
    if (this.emailTextView != null) this.emailTextView.setText(email);
  }

  /**
   * Swapping the text view does not copy the cached email into it; the next setEmail call writes
   * to the new view.
   */
  public void setEmailTextView(TextView emailTextView) {
    this.emailTextView = emailTextView;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
    if (this.firstNameTextView != null) this.firstNameTextView.setText(firstName);
  }

  public void setFirstNameTextView(TextView firstNameTextView) {
    this.firstNameTextView = firstNameTextView;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
    if (this.lastNameTextView != null) this.lastNameTextView.setText(lastName);
  }

  public void setLastNameTextView(TextView lastNameTextView) {
    this.lastNameTextView = lastNameTextView;
  }

  public void setTitleView(TextView titleView) {
    this.titleView = titleView;
  }
}
