/*
 * Row holder for one event search result that binds three text children of the row into a
 * TwoTextBinding. When tapped, it passes a StatusCodeEvent built from the bound event's server id
 * to e.post. The constructor fails fast with a NullPointerException if any child is absent, and
 * event must be assigned before any click.
 */
package de.zenletor.smartcity.components.events.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.bumptech.glide.e;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.events.ottoevents.StatusCodeEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.databinding.TwoTextBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class EventSearchResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TwoTextBinding binding;
    public static final int VIEW_TYPE;
    public EventItem event;

    static {
        VIEW_TYPE = 0;
    }

    public EventSearchResultViewHolder(View view) {
        super(view);
        // id holds the id of the view being looked up at each step, so when a lookup returns null
        // and control falls through to the throw, the message names the first missing child; for
        // example, a row lacking only the location view reports events_search_result_location.
        int id = R.id.events_search_result_date;
        SwaTextview date = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.events_search_result_date);
        if (date != null) {
            id = R.id.events_search_result_location;
            SwaTextview location = (SwaTextview) LunamasUtils.findChildViewById(view,
                    R.id.events_search_result_location);
            if (location != null) {
                id = R.id.events_search_result_title;
                TextView title = (TextView) LunamasUtils.findChildViewById(view, R.id.events_search_result_title);
                if (title != null) {
                    // the root view has to be a LinearLayout
                    LinearLayout root = (LinearLayout) view;
                    this.binding = new TwoTextBinding(date, location, title);
                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onClick(View view) {
        e.post(new StatusCodeEvent(this.event.getServerId()));
    }
}
