package de.zenletor.smartcity.utils;

/**
 * Each override delegates to the superclass and casts the result to AppRequestOptions. A
 * superclass call returning another type fails with ClassCastException.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.f {

    @Override
    public final com.bumptech.glide.request.a A() {
        return (AppRequestOptions) super.A();
    }

    /**
     * Calls B with true rather than the superclass version of C.
     */
    @Override
    public final com.bumptech.glide.request.a C(com.bumptech.glide.load.resource.bitmap.e bitmapTransformation) {
        return (AppRequestOptions) B(bitmapTransformation, true);
    }

    @Override
    public final com.bumptech.glide.request.a F() {
        return (AppRequestOptions) super.F();
    }

    @Override
    public final AppRequestOptions b(com.bumptech.glide.request.a other) {
        return (AppRequestOptions) super.b(other);
    }

    /**
     * clone delegates to e_3 instead of Object.clone.
     */
    @Override
    public final Object clone() {
        return (AppRequestOptions) super.e_3();
    }

    @Override
    public final com.bumptech.glide.request.a d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public final com.bumptech.glide.request.a e_3() {
        return (AppRequestOptions) super.e_3();
    }

    @Override
    public final com.bumptech.glide.request.a f(Class decodeClass) {
        return (AppRequestOptions) super.f(decodeClass);
    }

    @Override
    public final com.bumptech.glide.request.a h(com.bumptech.glide.load.engine.o diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public final com.bumptech.glide.request.a i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public final com.bumptech.glide.request.a j(com.bumptech.glide.load.resource.bitmap.m strategy) {
        return (AppRequestOptions) super.j(strategy);
    }

    @Override
    public final com.bumptech.glide.request.a k(int resourceId) {
        return (AppRequestOptions) super.k(resourceId);
    }

    @Override
    public final com.bumptech.glide.request.a l() {
        return (AppRequestOptions) super.l();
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
        return (AppRequestOptions) super.o();
    }

    @Override
    public final com.bumptech.glide.request.a p() {
        return (AppRequestOptions) super.p();
    }

    @Override
    public final com.bumptech.glide.request.a r() {
        return (AppRequestOptions) super.r();
    }

    @Override
    public final com.bumptech.glide.request.a t(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.t(overrideWidth, overrideHeight);
    }

    @Override
    public final com.bumptech.glide.request.a u(int priority) {
        return (AppRequestOptions) super.u(priority);
    }

    @Override
    public final com.bumptech.glide.request.a v() {
        return (AppRequestOptions) super.v();
    }

    @Override
    public final com.bumptech.glide.request.a y(com.bumptech.glide.load.l option, Object value) {
        return (AppRequestOptions) super.y(option, value);
    }

    @Override
    public final com.bumptech.glide.request.a z(com.bumptech.glide.signature.b signature) {
        return (AppRequestOptions) super.z(signature);
    }
}
