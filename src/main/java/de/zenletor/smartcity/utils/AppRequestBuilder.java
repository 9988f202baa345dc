/*
 * A Glide RequestBuilder subclass whose overrides each call the superclass method and cast the
 * result to AppRequestBuilder, so a chain started from AppRequestManager keeps this type.
 * AppRequestManager.as creates the instances of this class. Each cast succeeds only while the
 * superclass returns a builder of this runtime class, as the methods that change and return the
 * same instance do. Every override is final, so a further subclass cannot change this behaviour.
 */
package de.zenletor.smartcity.utils;

import android.content.Context;

public final class AppRequestBuilder extends com.bumptech.glide.RequestBuilder {

    /**
     * The arguments go unchanged to RequestBuilder; transcodeClass is the resource type the
     * request finally delivers.
     */
    public AppRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions centerInside() {
        return (AppRequestBuilder) super.centerInside();
    }
    /**
     * Calls transform(t, true) through the public transform(t).
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions transform(com.bumptech.glide.load.Transformation bitmapTransformation) {
        return (AppRequestBuilder) super.transform(bitmapTransformation);
    }
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions fitCenter() {
        return (AppRequestBuilder) super.fitCenter();
    }
    /**
     * In Glide, addListener adds to the request's listeners, while listener replaces them with the
     * given one.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder addListener(com.bumptech.glide.request.RequestListener requestListener) {
        return (AppRequestBuilder) super.addListener(requestListener);
    }

    /**
     * The one clone; the Object and BaseRequestOptions versions are its bridges.
     */
    @Override
    public final AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    /**
     * Both load overloads go through loadGeneric, as their superclass versions do.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder load(Object requestBuilder) {
        return (AppRequestBuilder) super.load(requestBuilder);
    }

    @Override
    public final com.bumptech.glide.RequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }
    @Override
    public final AppRequestBuilder apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestBuilder) super.apply(other);
    }
    @Override
    public final AppRequestBuilder diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }
    /**
     * Replaces any listeners added earlier with this one, unlike addListener.
     */
    @Override
    public final AppRequestBuilder listener(com.bumptech.glide.request.RequestListener thumbnailRequest) {
        return (AppRequestBuilder) super.listener(thumbnailRequest);
    }
    /**
     * Sets the resource class to decode into; the cast result is still declared as
     * BaseRequestOptions.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions decode(Class decodeClass) {
        return (AppRequestBuilder) super.decode(decodeClass);
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    /**
     * The int is an Android resource id that is shown when the load fails.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    /**
     * Sets the locked flag on this instance and returns it.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions lock() {
        return (AppRequestBuilder) super.lock();
    }
    /**
     * The optional variants apply their transformation only where Glide has one for the decoded
     * type, while centerInside and fitCenter are required transformations.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final com.bumptech.glide.request.BaseRequestOptions optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }
    /**
     * Fixes the decoded size in pixels, width then height, instead of using the target's measured
     * size.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
    }
    /**
     * The int is passed unchanged to the superclass as the placeholder resource id.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions placeholder(int priority) {
        return (AppRequestBuilder) super.placeholder(priority);
    }
    /**
     * Removes all transformations set so far, including a fitCenter or centerInside from earlier
     * in the chain.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }
    /**
     * Stores the value for the option in this builder's Options, as GlideConfiguration does for
     * the decode format.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }
    /**
     * The key becomes part of the cache key, so a changed signature makes Glide load again instead
     * of reusing cached data.
     */
    @Override
    public final com.bumptech.glide.request.BaseRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (AppRequestBuilder) super.signature(signature);
    }
}
