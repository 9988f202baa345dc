/*
 * A RequestOptions subclass whose overrides each call the superclass and cast the result to
 * AppRequestOptions. AppRequestManager.setRequestOptions wraps options of any other type with new
 * AppRequestOptions().apply(...), so the manager always holds options of this class. As in
 * AppRequestBuilder, each cast depends on the superclass returning an instance of this runtime
 * class, and this includes apply, clone and autoClone.
 */
package de.zenletor.smartcity.utils;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {

    @Override
    public final com.bumptech.glide.request.RequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    /**
     * Calls transform(t, true) through the public transform(t).
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation bitmapTransformation) {
        return (AppRequestOptions) super.transform(bitmapTransformation);
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    /**
     * Copies the settings that other has set into this instance and returns it; AppRequestManager
     * uses this to convert plain RequestOptions.
     */
    @Override
    public final AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * Locks these options and marks them so that a later change works on a clone instead of this
     * instance. AppRequestManager calls it right after clone.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    /**
     * clone delegates to the superclass clone instead of Object.clone; the Object version is its bridge.
     */
    @Override
    public final AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions decode(Class decodeClass) {
        return (AppRequestOptions) super.decode(decodeClass);
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Unlike optionalCenterCrop, this required variant makes the load fail when no center-crop
     * transformation exists for the resource type.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * The resource id that is drawn when the load fails.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    /**
     * Turns off the transition between the placeholder and the loaded image for loads that use
     * these options.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Sets the locked flag on this instance and returns it.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    /**
     * Width and height in pixels that replace the size of the target.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions override(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions placeholder(int priority) {
        return (AppRequestOptions) super.placeholder(priority);
    }

    /**
     * Clears transformations set earlier, such as a centerCrop or fitCenter in the same chain.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    /**
     * Becomes part of the cache key; changing it bypasses cached results made under the old key.
     */
    @Override
    public final com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }
}
