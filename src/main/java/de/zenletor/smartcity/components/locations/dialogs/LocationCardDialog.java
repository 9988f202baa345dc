/*
 * A bottom sheet fragment that shows a location's city-program advantage, using
 * FullWidthBottomSheetDialog as its window. onViewCreated binds the views and wires the close and
 * profit buttons to CardButtonClickListener modes 0 and 1. If clickListener was set, it then
 * reaches the owning LocationDetailFragment and calls showLocation on that fragment's
 * loyaltyDialog with its location. showLocation switches between a loading state and the full
 * card, depending on whether the location carries any program text.
 */
package de.zenletor.smartcity.components.locations.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.model.t;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationItemClickListener;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.swacity.R;

public class LocationCardDialog extends BottomSheetDialogFragment {

    public TextView titleText;
    public TextView teaserText;
    public TextView descriptionText;
    public Button profitButton;
    /**
     * LocationItemClickListener sets this just before show. When it is non-null, onViewCreated
     * casts its f_2 to LocationItemClickListener to find the detail fragment.
     */
    public t clickListener;
    public ProgressBar progressBar;
    public TextView descriptionTitleView;
    public TextView disclaimerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_swa_card, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Close button
        view.findViewById(R.id.dialog_swa_card_button_close).setOnClickListener(new CardButtonClickListener(this, 0));

        titleText = view.findViewById(R.id.dialog_swa_card_cityProgramTitle);
        teaserText = view.findViewById(R.id.dialog_swa_card_cityProgramTeaser);
        descriptionText = view.findViewById(R.id.dialog_swa_card_cityProgramDescription);
        profitButton = view.findViewById(R.id.dialog_swa_card_button_profitNow);
        progressBar = view.findViewById(R.id.dialog_swa_card_progress);
        descriptionTitleView = view.findViewById(R.id.dialog_swa_card_cityProgramDescriptionTitle);
        disclaimerView = view.findViewById(R.id.dialog_swa_card_cityProgramDescriptionDisclaimer);

        // Advantage button
        profitButton.setOnClickListener(new CardButtonClickListener(this, 1));

        // LocationItemClickListener stores this same instance as fragment.loyaltyDialog before
        // showing it. So this call fills the views just bound with fragment.location. A
        // clickListener whose f_2 is not a LocationItemClickListener fails the cast here.
        if (clickListener != null){
            final LocationDetailFragment fragment = ((LocationItemClickListener) clickListener.f_2).fragment;
            fragment.loyaltyDialog.showLocation(fragment.location);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is swapped for the full-width subclass so the sheet gets the
        // screen-minus-inset window width.
        return new FullWidthBottomSheetDialog(getContext());
    }

    public final void showLocation(LocationItem location) {
        // The views are bound only in onViewCreated. Earlier calls are ignored, so onViewCreated
        // repeats the call once the views exist.
        if (titleText == null) return;
        titleText.setText(location.getCityProgramTitle());
        teaserText.setText(location.getCityProgramTeaser());
        descriptionText.setText(location.getCityProgramDescription());

        // The card counts as still loading only when title, description and teaser are all null.
        // For example, a location with only a title takes the else branch and shows an empty
        // teaser and description.
        if (location.getCityProgramTitle() == null &&
                location.getCityProgramDescription() == null &&
                location.getCityProgramTeaser() == null){
            titleText.setVisibility(View.INVISIBLE);
            // In the loading state the teaser view is reused for the loading message.
            // descriptionText keeps its null text, and its visibility is left as it was.
            teaserText.setText(R.string.location_loading_advantage_information);
            descriptionTitleView.setVisibility(View.INVISIBLE);
            profitButton.setVisibility(View.INVISIBLE);
            disclaimerView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            teaserText.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);
            descriptionTitleView.setVisibility(View.VISIBLE);
            disclaimerView.setVisibility(View.VISIBLE);
            profitButton.setVisibility(View.VISIBLE);
            // GONE rather than INVISIBLE, so the spinner takes no space once the content is shown.
            progressBar.setVisibility(View.GONE);
        }
    }

    public LocationCardDialog() {
        new LocationItem();
    }
}
