/*
 * Holds one point of interest in a tourist line list and opens that point's location detail screen
 * when its image and text area is tapped. The constructor checks twelve child views in a fixed
 * order and builds a TouristlinePoiBinding from ten of them. It registers itself as click listener
 * only on the image-text container, not on the whole row. The image container and the text block
 * are only checked for presence and are not kept. A tap does nothing for points of interest that
 * have a switch-to entry; otherwise the detail fragment receives both the point's location item
 * and the point itself.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.sugaritem.TouristlinePoiItem;
import de.zenletor.smartcity.databinding.TouristlinePoiBinding;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class TouristlinePoiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int NONE = 0;

    /**
     * Holds ten of the looked-up views; the root view is not part of it.
     */
    public final TouristlinePoiBinding binding;

    /**
     * Must be set before a tap; onClick reads hasSwitchTo and the location item from it.
     */
    public TouristlinePoiItem poi;

    public TouristlinePoiViewHolder(View view) {
        super(view);
        // Each step stores the ID it is about to check in missingId. For example, if everything up
        // to the image is present but the image progress bar is absent, the message names
        // touristline_poi_item_image_progress.
        int missingId = R.id.tourist_item_image_container;
        // Only the presence of the image container is required; the view found is not stored.
        if (LunamasUtils.findChildViewById(view, R.id.tourist_item_image_container) != null) {
            missingId = R.id.tourist_item_image_text_container;
            ConstraintLayout imageTextContainer = (ConstraintLayout) LunamasUtils.findChildViewById(view,
                    R.id.tourist_item_image_text_container);
            if (imageTextContainer != null) {
                missingId = R.id.tourist_poi_item_switch_to_container;
                LinearLayout switchToContainer = (LinearLayout) LunamasUtils.findChildViewById(view,
                        R.id.tourist_poi_item_switch_to_container);
                if (switchToContainer != null) {
                    missingId = R.id.tourist_textBlock;
                    // The text block, like the image container, must exist but is not kept.
                    if (LunamasUtils.findChildViewById(view, R.id.tourist_textBlock) != null) {
                        missingId = R.id.touristline_poi_item_distance;
                        SwaTextview distance = (SwaTextview) LunamasUtils.findChildViewById(view,
                                R.id.touristline_poi_item_distance);
                        if (distance != null) {
                            missingId = R.id.touristline_poi_item_id;
                            SwaTextview poiId = (SwaTextview) LunamasUtils.findChildViewById(view,
                                    R.id.touristline_poi_item_id);
                            if (poiId != null) {
                                missingId = R.id.touristline_poi_item_image;
                                AspectRatioImageView image = (AspectRatioImageView) LunamasUtils.findChildViewById(view,
                                        R.id.touristline_poi_item_image);
                                if (image != null) {
                                    missingId = R.id.touristline_poi_item_image_progress;
                                    ProgressBar imageProgress = (ProgressBar) LunamasUtils.findChildViewById(view,
                                            R.id.touristline_poi_item_image_progress);
                                    if (imageProgress != null) {
                                        missingId = R.id.touristline_poi_item_info;
                                        SwaTextview info = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                R.id.touristline_poi_item_info);
                                        if (info != null) {
                                            missingId = R.id.touristline_poi_item_switch_to_description;
                                            SwaTextview switchToDescription = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                    R.id.touristline_poi_item_switch_to_description);
                                            if (switchToDescription != null) {
                                                missingId = R.id.touristline_poi_item_switch_to_title;
                                                SwaTextview switchToTitle = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                        R.id.touristline_poi_item_switch_to_title);
                                                if (switchToTitle != null) {
                                                    missingId = R.id.touristline_poi_item_title;
                                                    SwaTextview title = (SwaTextview) LunamasUtils.findChildViewById(view,
                                                            R.id.touristline_poi_item_title);
                                                    if (title != null) {
                                                        LinearLayout root = (LinearLayout) view;
                                                        // The views are passed in lookup order, leaving out
                                                        // the two that were only checked for presence.
                                                        binding = new TouristlinePoiBinding(imageTextContainer,
                                                                switchToContainer, distance, poiId, image,
                                                                imageProgress, info, switchToDescription,
                                                                switchToTitle, title);

                                                        // Only the image and text container gets this
                                                        // listener, so a tap reaches onClick only through
                                                        // that container.
                                                        imageTextContainer.setOnClickListener(this);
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
        }
        // Builds the message from the resource name of the first view that was not found and
        // throws it as a NullPointerException.
        String resourceName = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(resourceName);
    }

    @Override
    public final void onClick(View v) {
        // Points of interest with a switch-to entry do not open the detail screen on tap.
        if (poi.hasSwitchTo())
            return;

        LocationDetailFragment fragment = LocationDetailFragment.newInstance();
        // The fragment receives both the point's location item and the point itself through its
        // fields, not through arguments.
        fragment.location = poi.getLocationItem();
        fragment.touristPoi = poi;

        SwaApp.instance.mainActivity.showFragment(fragment, 4);
    }
}
