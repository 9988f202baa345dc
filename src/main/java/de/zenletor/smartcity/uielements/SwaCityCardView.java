/*
 * Shows a card image with two lines of text, one for the main user and one for the current user,
 * plus an indicator image. The constructor inflates the layout into this view and looks up the
 * four children. The user setters cache the string and write it to the matching text view when
 * that view is not null. Replacing a view through its setter only redirects later text updates and
 * does not change the layout.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.swacity.R;

/**
 * Small 'preview' of SwaCity Card with text view for main and current customer.
 */
public final class SwaCityCardView extends ConstraintLayout {
    public ImageView swaImageView;
    public ImageView indicatorImageView;
    public TextView mainUserTextView;
    /**
     * Holds the last value passed to setMainUser and stays null until then. currentUser below
     * works the same way with setCurrentUser.
     */
    public String mainUser;
    public TextView currentUserTextView;
    public String currentUser;

    public SwaCityCardView(Context context) {
        // Passes null attributes and default style 0, so the appearance comes entirely from the
        // inflated layout.
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.uielement_swa_city_card_view, this, true);
        this.swaImageView = findViewById(R.id.swa_city_card_view_imageview);
        this.mainUserTextView = findViewById(R.id.swa_city_card_view_main_customer_textview);
        this.currentUserTextView = findViewById(R.id.swa_city_card_view_current_customer_textview);
        this.indicatorImageView = findViewById(R.id.swa_city_card_view_to_settings_indicator);
    }

    public final String getCurrentUser() {
        return this.currentUser;
    }

    public final TextView getCurrentUserTextView() {
        return this.currentUserTextView;
    }

    public final ImageView getIndicatorImageView() {
        return this.indicatorImageView;
    }

    public final String getMainUser() {
        return this.mainUser;
    }

    public final TextView getMainUserTextView() {
        return this.mainUserTextView;
    }

    public final ImageView getSwaImageView() {
        return this.swaImageView;
    }

    /**
     * The null check skips the display when the text view field is null. The cached string is
     * still updated in that case.
     */
    public final void setCurrentUser(String str) {
        this.currentUser = str;
        TextView textView = this.currentUserTextView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public final void setCurrentUserTextView(TextView textView) {
        this.currentUserTextView = textView;
    }

    public final void setIndicatorImageView(ImageView imageView) {
        this.indicatorImageView = imageView;
    }

    public final void setMainUser(String str) {
        this.mainUser = str;
        TextView textView = this.mainUserTextView;
        if (textView != null) {
            textView.setText(str);
        }
    }

    public final void setMainUserTextView(TextView textView) {
        this.mainUserTextView = textView;
    }

    public final void setSwaImageView(ImageView imageView) {
        this.swaImageView = imageView;
    }
}
