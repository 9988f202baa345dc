/*
 * Hands a closed search dialog back to e.unregister, choosing the dialog class by the kind given
 * at construction: 0 casts owner to EventsSearchDialog, 1 to LocationSearchDialog, and every other
 * value to NewsSearchDialog. In each case the dialog's own dialog field is the value passed on.
 * EventsSearchDialog installs it with kind 0, which pairs its e.register call with this
 * e.unregister call.
 */
package de.zenletor.smartcity.components.events.dialogs;

import android.content.DialogInterface;

import com.bumptech.glide.e;

import de.zenletor.smartcity.components.base.ThemedDialog;
import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.news.dialogs.NewsSearchDialog;

// kind 0: events search, 1: location search, otherwise news search dialog
public final class EventsDismissListener implements DialogInterface.OnDismissListener {
    public final ThemedDialog owner;
    public final int kind;

    public EventsDismissListener(ThemedDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The casts are unchecked, so kind must match owner's real class or a ClassCastException
        // is thrown when the dialog is dismissed. A kind of 2, 5 or -1 all take the news branch.
        switch (kind) {
            case 0:
                EventsSearchDialog eventsSearchDialog = (EventsSearchDialog) owner;
                e.unregister(eventsSearchDialog.dialog);
                return;
            case 1:
                LocationSearchDialog locationSearchDialog = (LocationSearchDialog) owner;
                e.unregister(locationSearchDialog.dialog);
                return;
            default:
                NewsSearchDialog newsSearchDialog = (NewsSearchDialog) owner;
                e.unregister(newsSearchDialog.dialog);
                return;
        }
    }
}
