package androidx.activity.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view binding that R8 merged: f is the root, g_2 and h_2 the two views in it.
 */
public final class d {

    public final View f;
    public final View g_2;
    public final View h_2;
    public final int type;

    public d(final View root, final View first, final View second, final int type, final int unused) {
        this.f = root;
        this.g_2 = first;
        this.h_2 = second;
        this.type = type;
    }

    /**
     * The root view.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T p() {
        return (T) f;
    }

    /**
     * The locations result pager binding (LocationSearchFragment, TouristLinePagerFragment): g_2 the
     * LocationResultsEmptyViewPager, h_2 the LocationListEmptyView.
     */
    public static d q(final LayoutInflater inflater, final ViewGroup container) {
        final View root = inflater.inflate(de.swacity.R.layout.fragment_location_result_pager, container, false);
        return new d(root, root.findViewById(de.swacity.R.id.location_result_pager), root.findViewById(de.swacity.R.id.location_result_empty_view), 28, 0);
    }
}
