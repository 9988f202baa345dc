package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import de.zenletor.smartcity.utils.GlideConfiguration;

/**
 * The class Glide looks up by name (and creates by reflection with a Context) to find the app's
 * module: it hands each call on to GlideConfiguration and builds the app's request managers.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideConfiguration appGlideModule;

    public GeneratedAppGlideModuleImpl(final Context context) {
        this.appGlideModule = new GlideConfiguration();
    }

    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        this.appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(final Context context, final Glide glide, final Registry registry) {
        this.appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return this.appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
