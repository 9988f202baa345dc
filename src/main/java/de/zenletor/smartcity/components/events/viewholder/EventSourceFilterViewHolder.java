/*
 * Row holder for one entry in the event source filter list, toggling whether that source is shown.
 * A tap flips and saves the source's selected flag and shows or hides the check icon. It then
 * updates the hidden-source list read from g.hiddenEventSources, writes it back through
 * g.setHiddenEventSources, and passes a new FilterEvent to e.post. The constructor requires the
 * check and source views and throws otherwise, and source must be assigned before a click.
 */
package de.zenletor.smartcity.components.events.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.bumptech.glide.e;
import com.bumptech.glide.g;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.ottoevents.FilterEvent;
import de.zenletor.smartcity.components.events.sugaritem.EventSourceExtItem;
import de.zenletor.smartcity.databinding.ImageTextItemBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

import java.util.ArrayList;

public final class EventSourceFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageTextItemBinding binding;
    public static final int VIEW_TYPE;
    public EventSourceExtItem source;

    static {
        VIEW_TYPE = 0;
    }

    public EventSourceFilterViewHolder(View view) {
        super(view);
        int id = R.id.events_filter_check;
        ImageView check = (ImageView) LunamasUtils.findChildViewById(view, R.id.events_filter_check);
        if (check != null) {
            id = R.id.events_filter_source;
            SwaTextview sourceText = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.events_filter_source);
            if (sourceText != null) {
                this.binding = new ImageTextItemBinding((LinearLayout) view, check, sourceText);
                view.setOnClickListener(this);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View view) {
        boolean selectedNow = !this.source.isSelected();
        this.source.setSelected(selectedNow);
        this.source.save();
        // INVISIBLE rather than GONE keeps the icon's space in the row when the source is
        // unchecked.
        if (this.source.isSelected()) {
            this.binding.icon.setVisibility(View.VISIBLE);
        } else {
            this.binding.icon.setVisibility(View.INVISIBLE);
        }

        ArrayList sources = g.hiddenEventSources();
        int index = sources.indexOf(this.source.getSource());
        // Selecting removes the source from the hidden list, and deselecting adds it only when it
        // is absent, so no duplicates appear; for a source x, deselecting turns an empty list into
        // [x], and selecting again turns it back into an empty list.
        if (selectedNow) {
            if (index != -1) {
                sources.remove(index);
            }
        } else if (index == -1) {
            sources.add(this.source.getSource());
        }

        g.setHiddenEventSources(sources);
        SwaApp.instance.getString(R.string.piwik_category_event);
        SwaApp.instance.getString(R.string.piwik_action_events_filter_toggle);
        SwaApp.instance.getString(R.string.piwik_label_events_filter_toggle);
        e.post(new FilterEvent());
    }
}
