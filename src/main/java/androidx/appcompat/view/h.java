package androidx.appcompat.view;

import android.view.View;

import de.swacity.R;

/**
 * The app's view bindings of a root and three views that R8 merged into one class; the fields hold
 * the constructor's views in order.
 */
public final class h {

    public final View e_2;
    public final View f;
    public final View g;
    public final View h;

    public h(final View root, final View first, final View second, final View third) {
        this.e_2 = root;
        this.f = first;
        this.g = second;
        this.h = third;
    }

    /**
     * Binds the page of a location image pager (uielement_location_detail_image_page).
     */
    public static h f(final View page) {
        return new h(page, page.findViewById(R.id.location_detail_image_page_image),
                page.findViewById(R.id.location_detail_image_page_progress),
                page.findViewById(R.id.location_detail_image_page_author));
    }
}
