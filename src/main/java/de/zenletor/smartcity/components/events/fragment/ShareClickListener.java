/*
 * Handles three buttons of an event detail screen, chosen by kind. Kind 0 builds a LocationItem
 * from the event's place fields and shows it in a LocationDetailFragment through the main
 * activity. Kind 1, and any other kind, sends the event's link as plain text to one fixed app
 * package through an ACTION_SEND intent. In every case the event is read from owner when the
 * button is clicked.
 */
package de.zenletor.smartcity.components.events.fragment;

import android.content.Intent;
import android.view.View;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.swacity.R;

public final class ShareClickListener implements View.OnClickListener {
    public final int kind;
    public final EventDetailFragment owner;

    public ShareClickListener(EventDetailFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LocationDetailFragment locationDetail;
        switch (kind) {
            case 0:
                EventDetailFragment eventDetailFragment = owner;
                // Only the place id, name, street and city are copied into a new in-memory item;
                // it is not loaded from the database here.
                LocationItem locationItem = new LocationItem();
                locationItem.setPlaceId(eventDetailFragment.event.getPlaceId());
                locationItem.setName(eventDetailFragment.event.getPlaceName());
                locationItem.setStreet(eventDetailFragment.event.getPlaceStreet());
                locationItem.setCity(eventDetailFragment.event.getPlaceCity());
                locationDetail = LocationDetailFragment.newInstance();
                // location is assigned after newInstance() and before showFragment, so it is
                // already set when the fragment is handed over.
                locationDetail.location = locationItem;
                // 4 is the same value that EventsSearchDialog passes when it opens an event
                // detail.
                SwaApp.instance.mainActivity.showFragment(locationDetail, 4);
                return;
            case 1:
                EventDetailFragment whatsappFragment = owner;
                whatsappFragment.getString(R.string.piwik_category_event);
                whatsappFragment.getString(R.string.piwik_action_events_share_whatsapp);
                whatsappFragment.getString(R.string.piwik_label_events_share_whatsapp);
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // setPackage limits the intent to one app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException, and the catch below turns
                    // the tap into a no-op.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.TEXT", whatsappFragment.event.getLink());
                    intent.setType("text/plain");
                    whatsappFragment.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                EventDetailFragment twitterFragment = owner;
                twitterFragment.getString(R.string.piwik_category_event);
                twitterFragment.getString(R.string.piwik_action_events_share_twitter);
                twitterFragment.getString(R.string.piwik_label_events_share_twitter);
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // Same flow as kind 1 with a different package; the text sent is again only
                    // the event link.
                    intent.setPackage("com.twitter.android");
                    intent.putExtra("android.intent.extra.TEXT", twitterFragment.event.getLink());
                    intent.setType("text/plain");
                    twitterFragment.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
