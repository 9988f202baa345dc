/*
 * Holds one row of the location search history. It does not open a screen when tapped but posts a
 * LocationHistoryEvent that carries its history item. The constructor looks up the addition, icon
 * and title views in that order, builds the binding from them and the LinearLayout root, and
 * registers itself as click listener. The query field is not read here.
 */
package de.zenletor.smartcity.components.locations.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.h;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.locations.ottoevents.LocationHistoryEvent;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;
import de.swacity.R;

public final class LocationHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int NONE = 0;

    public final h binding;

    public LocationHistoryItem historyItem;
    public String query;

    public LocationHistoryViewHolder(View view) {
        super(view);
        // Each lookup first stores its ID in missingId; the first view that returns null leaves
        // its ID there, and the throw names it.
        int missingId = R.id.location_search_item_addition;
        TextView addition = (TextView) LunamasUtils.findChildViewById(view, R.id.location_search_item_addition);
        if (addition != null) {
            missingId = R.id.location_search_item_icon;
            ImageView icon = (ImageView) LunamasUtils.findChildViewById(view, R.id.location_search_item_icon);
            if (icon != null) {
                missingId = R.id.location_search_item_title;
                TextView title = (TextView) LunamasUtils.findChildViewById(view, R.id.location_search_item_title);
                if (title != null) {
                    // The root is cast to LinearLayout, so the layout root must be one.
                    binding = new h((LinearLayout) view, addition, icon, title);

                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        // historyItem is posted as it is, with no null check.
        com.bumptech.glide.e.post(new LocationHistoryEvent(historyItem));
    }
}
