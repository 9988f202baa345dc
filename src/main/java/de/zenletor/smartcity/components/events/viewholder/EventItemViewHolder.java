/*
 * Row holder for an event list entry that opens the event's detail screen when tapped. The
 * constructor uses the binding's a_2 view, cast to RelativeLayout, as both the row view and the
 * click target. onClick reads the server id of the currently bound event, so event must be
 * assigned before the row can be clicked.
 */
package de.zenletor.smartcity.components.events.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.n;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.events.fragment.EventDetailFragment;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;

public final class EventItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final n binding;
    public EventItem event;

    public EventItemViewHolder(n binding) {
        super((RelativeLayout) binding.a_2);
        this.binding = binding;
        ((RelativeLayout) binding.a_2).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The detail fragment receives the event's server id under the key event_item_id and is
        // handed to the main activity through the shared app instance.
        Bundle arguments = new Bundle();
        arguments.putInt("event_item_id", this.event.getServerId());
        Fragment fragment = new EventDetailFragment();
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        fragment.setArguments(arguments);
        SwaApp.instance.mainActivity.showFragment(fragment, 4);
    }
}
