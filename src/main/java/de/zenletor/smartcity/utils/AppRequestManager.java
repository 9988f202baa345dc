package de.zenletor.smartcity.utils;

import android.content.Context;

public final class AppRequestManager extends com.bumptech.glide.r {

    public AppRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.manager.g connectivityMonitorFactory, com.bumptech.glide.manager.m treeNode, Context context) {
        super(glide, connectivityMonitorFactory, treeNode, context);
    }

    /**
     * Every builder created through j is an AppRequestBuilder.
     */
    @Override
    public final com.bumptech.glide.p j(Class resourceClass) {
        return new AppRequestBuilder(this.e, this, resourceClass, this.f);
    }
    @Override
    public final com.bumptech.glide.p m() {
        return (AppRequestBuilder) super.m();
    }
    @Override
    public final com.bumptech.glide.p n() {
        return (AppRequestBuilder) super.n();
    }
    @Override
    public final void s(com.bumptech.glide.request.f requestOptions) {
        // Options of any other type are first passed to b on a new AppRequestOptions.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().b(requestOptions);
        }
        // The field n is assigned while holding this instance's lock.
        synchronized (this) {
            this.n = (com.bumptech.glide.request.f) ((com.bumptech.glide.request.f) requestOptions.e_3()).d();
        }
    }
    @Override
    public final AppRequestBuilder p(String string) {
        return (AppRequestBuilder) super.p(string);
    }
}
