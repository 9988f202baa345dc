/*
 * Holds one tourist line card in a RecyclerView list and opens the pager screen for that line when
 * tapped. The constructor looks up seven child views: duration, image, image progress, lines,
 * points of interest, teaser and title. It builds the binding from them and the LinearLayout root
 * and registers itself as click listener. A missing view ends construction with a
 * NullPointerException that names its resource. touristLine must be set before a tap, because
 * onClick reads its identifier.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.TouristLinePagerFragment;
import de.zenletor.smartcity.components.locations.sugaritem.TouristLineItem;
import de.zenletor.smartcity.uielements.AspectRatioImageView;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class TouristLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int NONE = 0;

    public final android.support.v4.media.c binding;
    /**
     * Read only in onClick; a tap while it is null throws NullPointerException.
     */
    public TouristLineItem touristLine;

    public TouristLineViewHolder(View view) {
        super(view);
        // missingId is set before each lookup, so a null result leaves the ID of the missing view
        // for the message below.
        int missingId = R.id.tourist_line_item_duration;
        SwaTextview duration = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.tourist_line_item_duration);
        if (duration != null) {
            missingId = R.id.tourist_line_item_image;
            // The image is cast to AspectRatioImageView, so the layout must use that class for
            // this ID or a ClassCastException is thrown.
            AspectRatioImageView image = (AspectRatioImageView) LunamasUtils.findChildViewById(view,
                    R.id.tourist_line_item_image);
            if (image != null) {
                missingId = R.id.tourist_line_item_image_progress;
                ProgressBar imageProgress = (ProgressBar) LunamasUtils.findChildViewById(view,
                        R.id.tourist_line_item_image_progress);
                if (imageProgress != null) {
                    missingId = R.id.tourist_line_item_lines;
                    SwaTextview lines = (SwaTextview) LunamasUtils.findChildViewById(view,
                            R.id.tourist_line_item_lines);
                    if (lines != null) {
                        missingId = R.id.tourist_line_item_pois;
                        SwaTextview pois = (SwaTextview) LunamasUtils.findChildViewById(view,
                                R.id.tourist_line_item_pois);
                        if (pois != null) {
                            missingId = R.id.tourist_line_item_teaser;
                            SwaTextview teaser = (SwaTextview) LunamasUtils.findChildViewById(view,
                                    R.id.tourist_line_item_teaser);
                            if (teaser != null) {
                                missingId = R.id.tourist_line_item_title;
                                SwaTextview title = (SwaTextview) LunamasUtils.findChildViewById(view,
                                        R.id.tourist_line_item_title);
                                if (title != null) {
                                    // The root view is cast to LinearLayout, so the layout root
                                    // must be one.
                                    binding = new android.support.v4.media.c((LinearLayout) view, duration, image,
                                            imageProgress, lines, pois, teaser, title);

                                    view.setOnClickListener(this);
                                    // Reached only when all seven views were found, so the throw
                                    // below is skipped.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        int none = TouristLinePagerFragment.DEFAULT_PAGE;
        // The line is passed by its int identifier under the key "touristline_item", not as an
        // object.
        bundle.putInt("touristline_item", touristLine.getIdentifier());
        Fragment pagerFragment = new TouristLinePagerFragment();
        if (pagerFragment.getArguments() == null) {
            pagerFragment.setArguments(new Bundle());
        }
        // The arguments the pager finally holds are this bundle, which contains only the
        // touristline_item entry.
        pagerFragment.setArguments(bundle);

        SwaApp.instance.mainActivity.showFragment(pagerFragment, 4);
    }
}
