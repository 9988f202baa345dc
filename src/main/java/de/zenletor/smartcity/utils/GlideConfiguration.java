/*
 * Glide app module that installs default request options, through the GlideBuilder, for every
 * load.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;

/**
 * The annotation lets Glide's annotation processor find this module at build time.
 */
@com.bumptech.glide.annotation.GlideModule
public class GlideConfiguration extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public final void applyOptions(final Context context, final com.bumptech.glide.GlideBuilder glide) {

        // Decode bitmaps and gifs as ARGB_8888 by default
        com.bumptech.glide.request.BaseRequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        com.bumptech.glide.load.DecodeFormat format = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
        // set is declared on BaseRequestOptions, hence the cast back to RequestOptions. The same
        // format value goes to both the Downsampler and the GIF decode options.
        com.bumptech.glide.request.RequestOptions options = (com.bumptech.glide.request.RequestOptions) requestOptions.set(com.bumptech.glide.load.resource.bitmap.Downsampler.DECODE_FORMAT,
                format).set(com.bumptech.glide.load.resource.gif.GifOptions.DECODE_FORMAT, format);

        glide.setDefaultRequestOptions(options);
    }

}
