package de.zenletor.smartcity.utils;

import android.content.Context;

import de.zenletor.smartcity.components.events.fragment.EventImageRequest;

/**
 * Same pattern as AppRequestOptions: each override delegates and casts the result to
 * AppRequestBuilder. AppRequestManager.j creates the instances.
 */
public final class AppRequestBuilder extends com.bumptech.glide.p {

    public AppRequestBuilder(com.bumptech.glide.c glide, com.bumptech.glide.r requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final com.bumptech.glide.request.a A() {
        return (AppRequestBuilder) super.A();
    }
    /**
     * Calls B with true rather than the superclass version of C.
     */
    @Override
    public final com.bumptech.glide.request.a C(com.bumptech.glide.load.resource.bitmap.e bitmapTransformation) {
        return (AppRequestBuilder) B(bitmapTransformation, true);
    }
    @Override
    public final com.bumptech.glide.request.a F() {
        return (AppRequestBuilder) super.F();
    }
    @Override
    public final com.bumptech.glide.p G(com.bumptech.glide.request.e requestListener) {
        return (AppRequestBuilder) super.G(requestListener);
    }

    @Override
    public final com.bumptech.glide.p J_2() {
        return (AppRequestBuilder) super.J_2();
    }

    /**
     * N and O both go through P instead of their superclass versions.
     */
    @Override
    public final com.bumptech.glide.p N(com.bumptech.glide.gifdecoder.a requestBuilder) {
        return (AppRequestBuilder) P(requestBuilder);
    }

    @Override
    public final com.bumptech.glide.p O(String string) {
        return (AppRequestBuilder) P(string);
    }
    @Override
    public final AppRequestBuilder b(com.bumptech.glide.request.a other) {
        return (AppRequestBuilder) super.b(other);
    }
    @Override
    public final AppRequestBuilder h(com.bumptech.glide.load.engine.o diskCacheStrategy) {
        return (AppRequestBuilder) super.h(diskCacheStrategy);
    }
    /**
     * Declared to return AppRequestBuilder, so callers need no cast.
     */
    @Override
    public final AppRequestBuilder M(EventImageRequest thumbnailRequest) {
        return (AppRequestBuilder) super.M(thumbnailRequest);
    }
    /**
     * clone and e_3 both delegate to J_2.
     */
    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.J_2();
    }

    @Override
    public final com.bumptech.glide.request.a e_3() {
        return (AppRequestBuilder) super.J_2();
    }

    @Override
    public final com.bumptech.glide.request.a f(Class decodeClass) {
        return (AppRequestBuilder) super.f(decodeClass);
    }

    @Override
    public final com.bumptech.glide.request.a j(com.bumptech.glide.load.resource.bitmap.m strategy) {
        return (AppRequestBuilder) super.j(strategy);
    }

    @Override
    public final com.bumptech.glide.request.a k(int resourceId) {
        return (AppRequestBuilder) super.k(resourceId);
    }

    /**
     * Sets x on this instance and returns it without calling the superclass.
     */
    @Override
    public final com.bumptech.glide.request.a n() {
        this.x = true;
        return this;
    }
    @Override
    public final com.bumptech.glide.request.a o() {
        return (AppRequestBuilder) super.o();
    }

    @Override
    public final com.bumptech.glide.request.a p() {
        return (AppRequestBuilder) super.p();
    }
    @Override
    public final com.bumptech.glide.request.a r() {
        return (AppRequestBuilder) super.r();
    }
    @Override
    public final com.bumptech.glide.request.a t(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.t(overrideWidth, overrideHeight);
    }
    @Override
    public final com.bumptech.glide.request.a u(int priority) {
        return (AppRequestBuilder) super.u(priority);
    }
    @Override
    public final com.bumptech.glide.request.a v() {
        return (AppRequestBuilder) super.v();
    }
    @Override
    public final com.bumptech.glide.request.a y(com.bumptech.glide.load.l option, Object value) {
        return (AppRequestBuilder) super.y(option, value);
    }
    @Override
    public final com.bumptech.glide.request.a z(com.bumptech.glide.signature.b signature) {
        return (AppRequestBuilder) super.z(signature);
    }
}
