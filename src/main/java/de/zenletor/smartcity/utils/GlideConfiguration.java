package de.zenletor.smartcity.utils;

import android.content.Context;

public class GlideConfiguration extends com.bumptech.glide.f {

    @Override
    public final void d(final Context context, final com.bumptech.glide.i glide) {

        // Decode bitmaps and gifs as ARGB_8888 by default
        com.bumptech.glide.request.a requestOptions = new com.bumptech.glide.request.f();
        com.bumptech.glide.load.b format = com.bumptech.glide.load.b.PREFER_ARGB_8888;
        com.bumptech.glide.request.f options = (com.bumptech.glide.request.f) requestOptions.y(com.bumptech.glide.load.resource.bitmap.p.f,
                format).y(com.bumptech.glide.load.resource.gif.i.a, format);

        // Replaces glide.m with a new object wrapping the options built above, so whatever that
        // field held before is dropped.
        glide.m = new com.bumptech.glide.d(options);
    }

}
