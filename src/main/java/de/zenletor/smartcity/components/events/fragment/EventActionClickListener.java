/*
 * Handles the action buttons of an event detail screen, choosing what to do from kind. Kind 0
 * opens the event's link through the builder returned by com.bumptech.glide.f.linkOpener. Kind 1
 * sends the title, description, location and start and end times to a calendar editor through an
 * ACTION_EDIT intent. Any other kind sends the link by mail with MailComposer. Every branch reads
 * fragment.event when the button is clicked, so the owner's event has to be set before a tap.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.e;

import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.swacity.R;

import java.util.HashMap;

public final class EventActionClickListener implements View.OnClickListener {
    public final int kind;
    public final EventDetailFragment owner;
    public final Context context;

    public EventActionClickListener(EventDetailFragment owner, Context context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        EventDetailFragment fragment = owner;
        switch (this.kind) {
            case 0:
                fragment.getString(R.string.piwik_category_event);
                fragment.getString(R.string.piwik_action_events_website);
                fragment.getString(R.string.piwik_label_events_website);
                // target has to be assigned before open() is called. The link is read again on
                // each click, so it is never the value from an earlier event.
                com.bumptech.glide.load.engine.cache.e propertyBuilder = com.bumptech.glide.f.linkOpener(context);
                propertyBuilder.target = fragment.event.getLink();
                propertyBuilder.open();
                return;
            case 1:
                // Each put adds a key even when its value is null, so the map always holds the
                // three keys title, description and eventLocation at this point.
                HashMap<String, String> hashMap = new HashMap<>();
                String title = fragment.event.getTitle();
                String description = fragment.event.getDescription();
                long startAt = fragment.event.getStartAt();
                // the event is assumed to last two hours
                long endAt = fragment.event.getStartAt() + 7200000L;
                String placeName = fragment.event.getPlaceName();
                String placeStreet = fragment.event.getPlaceStreet();
                String placeCity = fragment.event.getPlaceCity();
                hashMap.put("title", title);
                hashMap.put("description", description);
                // Each part is appended as it is, and a null part is written as the text null. For
                // example, name Hall, street Main St and city Town give "Hall, Main St, Town", and
                // a null street gives "Hall, null, Town".
                StringBuilder sb = new StringBuilder();
                sb.append(placeName);
                sb.append(", ");
                sb.append(placeStreet);
                sb.append(", ");
                sb.append(placeCity);
                hashMap.put("eventLocation", sb.toString());

                // create the event in the native calendar app
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                // Only pairs whose value is not null become string extras, so a null title or
                // description is left out of the intent.
                if (hashMap.size() > 0) {
                    for (String key : hashMap.keySet()) {
                        String value = hashMap.get(key);
                        if (key != null && value != null) {
                            intent.putExtra(key, value);
                        }
                    }
                } else {
                    if (e.hasText(null)) {
                        intent.putExtra("title", (String) null);
                    }
                    if (e.hasText(null)) {
                        intent.putExtra("description", (String) null);
                    }
                }
                // The times are put as long extras. With the fixed offset above, a start of
                // 1,000,000 gives an end of 8,200,000.
                intent.putExtra("dtstart", startAt);
                intent.putExtra("dtend", endAt);
                // If no app handles the intent, startActivity throws ActivityNotFoundException.
                // Unlike the share intents in ShareClickListener, nothing here catches it.
                context.startActivity(intent);
                return;
            default:
                fragment.getString(R.string.piwik_category_event);
                fragment.getString(R.string.piwik_action_events_share_mail);
                fragment.getString(R.string.piwik_label_events_share_mail);
                // The mail body holds only the event link; no subject or recipient is set here.
                MailComposer mailComposer = new MailComposer(context);
                mailComposer.text = fragment.event.getLink();
                mailComposer.sendMail();
                return;
        }
    }
}
