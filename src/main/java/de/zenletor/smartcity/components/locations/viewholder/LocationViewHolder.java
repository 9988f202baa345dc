/*
 * Holds one location row in a RecyclerView list and opens the next screen when it is tapped. The
 * constructor looks up eleven child views in a fixed order and builds an ImageListBinding from
 * them and the LinearLayout root. It then registers itself as click listener on the row. Any
 * missing view ends construction with a NullPointerException that names its resource. The location
 * field must be set before a tap: a location with a category opens a search for that category, and
 * one without opens its detail screen.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.databinding.ImageListBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int NONE = 0;

    /**
     * Final and assigned only when every lookup succeeds; otherwise the constructor throws before
     * it is set.
     */
    public final ImageListBinding binding;
    /**
     * Read only in onClick; a tap while it is null throws NullPointerException.
     */
    public LocationItem location;

    public LocationViewHolder(View view) {
        super(view);
        // Each step first stores the ID it is about to look up in missingId. For example, if city
        // and distance are found but image is not, missingId still holds location_viewholder_image
        // and the message names that resource.
        int missingId = R.id.location_viewholder_city;
        SwaTextview city = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.location_viewholder_city);
        if (city != null) {
            missingId = R.id.location_viewholder_distance;
            SwaTextview distance = (SwaTextview) LunamasUtils.findChildViewById(view,
                    R.id.location_viewholder_distance);
            if (distance != null) {
                missingId = R.id.location_viewholder_image;
                ImageView image = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_viewholder_image);
                if (image != null) {
                    missingId = R.id.location_viewholder_image_progress;
                    ProgressBar imageProgress = (ProgressBar) LunamasUtils.findChildViewById(view,
                            R.id.location_viewholder_image_progress);
                    if (imageProgress != null) {
                        missingId = R.id.location_viewholder_image_star;
                        ImageView imageStar = (ImageView) LunamasUtils.findChildViewById(view,
                                R.id.location_viewholder_image_star);
                        if (imageStar != null) {
                            missingId = R.id.location_viewholder_opening_container;
                            LinearLayout openingContainer = (LinearLayout) LunamasUtils.findChildViewById(view,
                                    R.id.location_viewholder_opening_container);
                            if (openingContainer != null) {
                                missingId = R.id.location_viewholder_opening_indicator;
                                ImageView openingIndicator = (ImageView) LunamasUtils.findChildViewById(view,
                                        R.id.location_viewholder_opening_indicator);
                                if (openingIndicator != null) {
                                    missingId = R.id.location_viewholder_opening_text;
                                    SwaTextview openingText = (SwaTextview) LunamasUtils.findChildViewById(view,
                                            R.id.location_viewholder_opening_text);
                                    if (openingText != null) {
                                        missingId = R.id.location_viewholder_partner;
                                        SwaTextview partner = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                R.id.location_viewholder_partner);
                                        if (partner != null) {
                                            missingId = R.id.location_viewholder_street;
                                            SwaTextview street = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                    R.id.location_viewholder_street);
                                            if (street != null) {
                                                missingId = R.id.location_viewholder_title;
                                                SwaTextview title = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                        R.id.location_viewholder_title);
                                                if (title != null) {
                                                    // The views are passed in the order they were looked
                                                    // up, and the root cast requires a LinearLayout
                                                    // root.
                                                    binding = new ImageListBinding((LinearLayout) view,
                                                            city, distance, image, imageProgress, imageStar,
                                                            openingContainer, openingIndicator, openingText, partner,
                                                            street, title);

                                                    view.setOnClickListener(this);
                                                    // Reached only after all eleven lookups succeed, so
                                                    // the throw below is skipped.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its package:type/name form for the message; for an ID
        // it cannot resolve it throws Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        // When the location carries a category, the tap opens a search filtered by that category
        // instead of the detail screen.
        if (location.getCategory() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("location_search_category", location.getCategory());
            LocationSearchFragment searchFragment = LocationSearchFragment.newInstance();
            searchFragment.setArguments(bundle);
            // useCategoryName is set only on this path; the category and sub-category holders open
            // the search without it.
            searchFragment.useCategoryName = true;

            SwaApp.instance.mainActivity.showFragment(searchFragment, 4);
        } else {
            LocationDetailFragment fragment = LocationDetailFragment.newInstance();
            // The location object is handed to the detail fragment through its field, not through
            // arguments.
            fragment.location = location;

            SwaApp.instance.mainActivity.showFragment(fragment, 4);
        }
    }
}
