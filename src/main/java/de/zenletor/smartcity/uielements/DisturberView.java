/*
 * Shows a prompt card with a header image, a title, a description, a card image whose visibility
 * depends on type, and two action views. The constructor inflates the layout and looks up each
 * child view. setDisturberItem fills the title and description through their setters, sets the
 * card image's visibility from the item's type, and then passes the header view, the item's image,
 * a drawable resource and the progress bar to loadImage. The view setters only replace field
 * references, and later text setters write into whichever view the field then holds.
 */
package de.zenletor.smartcity.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.swacity.R;

public final class DisturberView extends RelativeLayout {
    public TextView titleTextView;
    public String title;
    public TextView descriptionTextView;
    public String description;
    public TextView jumpOverButton;
    public TextView saveNowButton;

    public ImageView headerImageView;
    public ImageView swaCardImageView;
    public ProgressBar progressBar;

    /**
     * Set only through setDisturberItem, so it stays null until that method is called.
     */
    public DisturberItem disturberItem;
    public View rootView;

    public DisturberView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_disturber_view, this);
        this.rootView = view;
        this.titleTextView = rootView.findViewById(R.id.disturber_title);
        this.descriptionTextView = rootView.findViewById(R.id.disturber_description);
        this.headerImageView = rootView.findViewById(R.id.disturber_imageView);
        this.swaCardImageView = rootView.findViewById(R.id.disturber_swa_card_imageView);
        this.jumpOverButton = rootView.findViewById(R.id.disturber_jump_over_button);
        this.saveNowButton = rootView.findViewById(R.id.disturber_show_button);
        this.progressBar = rootView.findViewById(R.id.disturber_progress);
    }

    public String getDescription() {
        return this.description;
    }

    public TextView getDescriptionTextView() {
        return this.descriptionTextView;
    }

    public DisturberItem getDisturberItem() {
        return this.disturberItem;
    }

    public ImageView getHeaderImageView() {
        return this.headerImageView;
    }

    public TextView getJumpOverButton() {
        return this.jumpOverButton;
    }

    public TextView getSaveNowButton() {
        return this.saveNowButton;
    }

    public String getTitle() {
        return this.title;
    }

    public TextView getTitleTextView() {
        return this.titleTextView;
    }

    /**
     * Caches the string and writes it to the current description view in the same step, so
     * getDescription always matches what setDescription last displayed.
     */
    public void setDescription(String description) {
        this.description = description;
        TextView textView = this.descriptionTextView;
        textView.setText(description);
    }

    /**
     * Replacing the view here does not add it to the layout. It only redirects later
     * setDescription calls.
     */
    public void setDescriptionTextView(TextView descriptionTextView) {
        this.descriptionTextView = descriptionTextView;
    }

    /**
     * The item must be non-null. Its title and description go through the setters so that the
     * cached strings and the text views stay in step.
     */
    public void setDisturberItem(DisturberItem disturberItem) {
        this.disturberItem = disturberItem;
        this.setTitle(disturberItem.getTitle());
        this.setDescription(disturberItem.getDescription());
        // The card image is hidden for the first two types and shown for the third
        int ordinal = disturberItem.getType().ordinal();
        // Ordinals above 2 leave the card image's visibility unchanged, so it keeps whatever state
        // an earlier item left behind.
        if (ordinal == 0 || ordinal == 1) {
            swaCardImageView.setVisibility(GONE);
        } else if (ordinal == 2) {
            swaCardImageView.setVisibility(VISIBLE);
        }
        // Runs after the text is set. The header view, the item's image, a drawable resource and
        // the progress bar are all handed to loadImage together.
        com.bumptech.glide.h.loadImage(headerImageView, disturberItem.getImage(), R.drawable.location_empty_image, progressBar);
    }

    public void setHeaderImageView(ImageView headerImageView) {
        this.headerImageView = headerImageView;
    }

    public void setJumpOverButton(TextView jumpOverButton) {
        this.jumpOverButton = jumpOverButton;
    }

    public void setSaveNowButton(TextView saveNowButton) {
        this.saveNowButton = saveNowButton;
    }

    /**
     * Works the same way as setDescription: the string is cached and displayed immediately.
     */
    public void setTitle(String title) {
        this.title = title;
        TextView textView = this.titleTextView;
        textView.setText(title);
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }
}
