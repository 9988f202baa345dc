package androidx.appcompat.widget;

import android.database.DataSetObserver;

import de.zenletor.smartcity.components.events.uielements.EventEmptyViewPager;

/**
 * The app's pager data observers that R8 merged into one class; type tells the call site.
 */
public final class p2 extends DataSetObserver {

    public final Object owner;
    public final int type;

    public p2(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void onChanged() {
        switch (type) {
            case 3:
                // EventEmptyViewPager: show the empty view while no events are loaded
                ((EventEmptyViewPager) owner).updateEmptyViewVisibility();
                break;
            case 4:
                // LocationResultsEmptyViewPager: show the empty view while no locations are loaded
                ((de.zenletor.smartcity.components.locations.uielements.LocationResultsEmptyViewPager) owner).updateEmptyView();
                break;
            default:
                break;
        }
    }
}
