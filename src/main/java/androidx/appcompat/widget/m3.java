package androidx.appcompat.widget;

import android.view.KeyEvent;
import android.widget.TextView;

import de.zenletor.smartcity.components.locations.dialogs.LocationSearchDialog;
import de.zenletor.smartcity.components.locations.sugaritem.LocationHistoryItem;

/**
 * The app's editor action listeners that R8 merged into one class; type tells the call site.
 */
public final class m3 implements TextView.OnEditorActionListener {

    public final Object owner;
    public final int type;

    public m3(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        switch (type) {
            case 1: {
                // LocationSearchDialog: the search action keeps the term in the history (type 2) and opens its search
                final String term = v.getText().toString().trim();
                if (term.isEmpty()) {
                    return false;
                }
                final LocationHistoryItem item = new LocationHistoryItem();
                item.setType(LocationHistoryItem.TYPE_SEARCHTERM);
                item.setTitle(term);
                item.setTimestamp(System.currentTimeMillis());
                item.save();
                ((LocationSearchDialog) owner).openHistoryItem(item);
                return true;
            }
            default:
                return false;
        }
    }
}
