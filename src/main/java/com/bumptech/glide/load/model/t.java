package com.bumptech.glide.load.model;

/**
 * The app's holders and listeners that R8 merged under this name; the type given at construction
 * says which one an instance is. 5: the result of DateParser.parseDate, holding the parsed
 * Calendar (or null).
 */
public final class t {

    public final int e;
    public final Object f_2;
    public final Object originCalendar;

    public t(final Object owner, final int type) {
        this.e = type;
        this.f_2 = owner;
        this.originCalendar = type == 5 ? owner : null;
    }
}
