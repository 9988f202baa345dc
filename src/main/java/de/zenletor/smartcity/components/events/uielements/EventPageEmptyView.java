/*
 * An empty-state view for an event page with an icon, a message and a button. It starts with the
 * no-data message and the button hidden. setState can switch it to the filter message with the
 * button visible, and a click on that button passes a new ShowEventsEvent to
 * com.bumptech.glide.e.post.
 */
package de.zenletor.smartcity.components.events.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.h;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.events.ottoevents.ShowEventsEvent;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public class EventPageEmptyView extends LinearLayout {

    /**
     * Wherever they are used, its f field is cast to the Button and its h field to the SwaTextview
     * message.
     */
    public h binding;

    public EventPageEmptyView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // The layout is inflated without attaching and then added, so the inflated root becomes
        // the only child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.uielement_event_page_empty_view, this, false);
        this.addView(view);

        // Lookups run in the order button, icon, message. missingId is updated before each one, so
        // the exception at the end names the first view not found.
        int missingId = R.id.event_page_empty_view_button;
        Button button = (Button) LunamasUtils.findChildViewById(view, R.id.event_page_empty_view_button);
        if (button != null) {
            missingId = R.id.event_page_empty_view_icon;
            ImageView icon = (ImageView) LunamasUtils.findChildViewById(view, R.id.event_page_empty_view_icon);
            if (icon != null) {
                missingId = R.id.event_page_empty_view_message;
                SwaTextview message = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.event_page_empty_view_message);
                if (message != null) {
                    // The button text is set even while the button is hidden, so showing it in
                    // state 200 needs no further setup.
                    binding = new h((LinearLayout) view, button, icon, message);

                    ((SwaTextview) binding.h).setText(R.string.events_empty_view_message_nodata);
                    ((Button) binding.f).setVisibility(GONE);
                    ((Button) binding.f).setText(R.string.events_empty_button_text);

                    ((Button) binding.f).setOnClickListener(v -> com.bumptech.glide.e.post(new ShowEventsEvent()));
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * State 200 shows the filter message and the button that sends a ShowEventsEvent. Any other value
     * restores the initial no-data look.
     */
    public void setState(int state) {

        switch (state) {
            case 200:
                ((SwaTextview) binding.h).setText(R.string.events_empty_view_message_filter);
                ((Button) binding.f).setVisibility(VISIBLE);
                break;

            default:
                ((SwaTextview) binding.h).setText(R.string.events_empty_view_message_nodata);
                ((Button) binding.f).setVisibility(GONE);
                break;
        }
    }
}
