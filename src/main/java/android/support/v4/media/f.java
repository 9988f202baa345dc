/*
 * Static forwarders to single framework calls for a permission check, building a text layout, the
 * user service, placing a layer drawable's layer and setting the media URI on a description
 * builder.
 */
package android.support.v4.media;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class f {
    public static int a(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the media
        // location permission, not a boolean.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static StaticLayout.Builder e(CharSequence charSequence, int end, TextPaint textPaint, int width) {
        // Lays out the characters from 0 up to end, so end must not exceed the text's length.
        return StaticLayout.Builder.obtain(charSequence, 0, end, textPaint, width);
    }

    public static Object h(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static void j(LayerDrawable layerDrawable) {
        // Centres the layer at index 1, the second layer; 17 is Gravity.CENTER.
        layerDrawable.setLayerGravity(1, 17);
    }

    public static void k(LayerDrawable layerDrawable, int width, int height) {
        // Sizes that same second layer, in pixels.
        layerDrawable.setLayerSize(1, width, height);
    }

    public static void m(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void p(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void q(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void r(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void s(StaticLayout.Builder builder, TextUtils.TruncateAt truncateAt) {
        builder.setEllipsize(truncateAt);
    }

    public static void t(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}
