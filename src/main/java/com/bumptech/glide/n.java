/*
 * Binds the views of one event row: i inflates viewholder_events_item under a parent without
 * attaching it, and the constructor looks up the row's weekday, day, image, image progress, place,
 * teaser, time and title views once, so callers reach them through fields.
 */
package com.bumptech.glide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.swacity.R;

/**
 * View binding of an event row (viewholder_events_item) that R8 merged under this name.
 */
public final class n {

    public final View a_2;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h_2;
    public final View i_2;
    public final View j;

    /**
     * Each lookup goes through findChildViewById, which searches below root only and returns null
     * when root is not a ViewGroup or the id is absent, so any field but a_2 can be null.
     */
    public n(final View root) {
        this.a_2 = root;
        this.c = LunamasUtils.findChildViewById(root, R.id.events_item_weekday);
        this.d = LunamasUtils.findChildViewById(root, R.id.events_item_day);
        this.e = LunamasUtils.findChildViewById(root, R.id.events_item_image);
        this.f = LunamasUtils.findChildViewById(root, R.id.events_item_image_progress);
        this.g = LunamasUtils.findChildViewById(root, R.id.events_item_place);
        this.h_2 = LunamasUtils.findChildViewById(root, R.id.events_item_teaser);
        this.i_2 = LunamasUtils.findChildViewById(root, R.id.events_item_time);
        this.j = LunamasUtils.findChildViewById(root, R.id.events_item_title);
    }

    public static n i(final LayoutInflater inflater, final ViewGroup parent) {
        // attachToRoot is false, so parent only supplies the layout params and the caller decides
        // when the view is added.
        return new n(inflater.inflate(R.layout.viewholder_events_item, parent, false));
    }
}
