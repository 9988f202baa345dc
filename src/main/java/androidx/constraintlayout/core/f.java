package androidx.constraintlayout.core;

import java.util.Comparator;

import de.zenletor.smartcity.utils.IdLabelPair;

/**
 * The app's comparators that R8 merged into one class; type tells the call site.
 */
public final class f implements Comparator {

    public final Object owner;
    public final int type;

    public f(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final int compare(final Object a, final Object b) {
        switch (type) {
            case 1:
                // LocationsFragment: SeparatedListAdapter sections by the base position they start at
                return Integer.compare(((IdLabelPair) a).id, ((IdLabelPair) b).id);
            default:
                return 0;
        }
    }
}
