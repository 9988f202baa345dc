/*
 * Glide's request-manager retriever uses this factory, which
 * GeneratedAppGlideModuleImpl.getRequestManagerFactory returns, so the managers it creates are
 * AppRequestManager subclasses rather than plain RequestManagers.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import de.zenletor.smartcity.utils.AppRequestManager;

/**
 * Builds every request manager that Glide.with(...) hands out as the app's AppRequestManager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public RequestManager build(final Glide glide, final Lifecycle lifecycle, final RequestManagerTreeNode treeNode, final Context context) {
        // Glide's four arguments pass through unchanged, so the lifecycle and tree node Glide
        // chose still govern this manager.
        return new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
