/*
 * Static forwarders that each set one field on a framework MediaDescription.Builder, so a caller
 * fills one builder through several calls before building it.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;

public abstract class d {
    /**
     * Each setter changes the builder in place, and the builder's own return value is dropped.
     */
    public static void s(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setDescription(charSequence);
    }

    public static void r(MediaDescription.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void p(MediaDescription.Builder builder, Bitmap bitmap) {
        builder.setIconBitmap(bitmap);
    }

    public static void q(MediaDescription.Builder builder, Uri uri) {
        builder.setIconUri(uri);
    }

    public static void t(MediaDescription.Builder builder, String str) {
        builder.setMediaId(str);
    }

    public static void D(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setSubtitle(charSequence);
    }

    public static void A(MediaDescription.Builder builder, CharSequence charSequence) {
        builder.setTitle(charSequence);
    }
}
