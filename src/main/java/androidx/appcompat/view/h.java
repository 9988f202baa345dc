package androidx.appcompat.view;

import android.view.View;

import de.swacity.R;

/**
 * A view binding of four views that R8 merged for several layouts: the root, then three views in
 * the order the caller passes them.
 */
public final class h {

    public final View e_2;
    public final View f;
    public final View g;
    public final View h;

    public h(final View root, final View f, final View g, final View h) {
        this.e_2 = root;
        this.f = f;
        this.g = g;
        this.h = h;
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
