package de.zenletor.smartcity.utils;

import android.content.Context;

public final class AppRequestManager extends com.bumptech.glide.RequestManager {

    public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle connectivityMonitorFactory, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, connectivityMonitorFactory, treeNode, context);
    }

    /**
     * Every builder created through as is an AppRequestBuilder.
     */
    @Override
    public final com.bumptech.glide.RequestBuilder as(Class resourceClass) {
        return new AppRequestBuilder(this.glide, this, resourceClass, this.context);
    }
    @Override
    public final com.bumptech.glide.RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }
    @Override
    public final com.bumptech.glide.RequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }
    @Override
    public final void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options of any other type are first passed to apply on a new AppRequestOptions.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }
        // The superclass assigns clone().autoClone() while holding this instance's lock.
        super.setRequestOptions(requestOptions);
    }
    @Override
    public final AppRequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }
}
