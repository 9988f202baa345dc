package com.bumptech.glide.load.engine.cache;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The app's link opener that R8 merged under this name. The caller sets the target c (directly or
 * from a string resource with d) and a() opens it: type 1 (from com.bumptech.glide.f.J) a web
 * link in the browser, 2 and 3 the Play Store page of the package in c, 4 the dialer with the
 * number in c.
 */
public final class e {

    public final Context a;
    public final int b;
    public String c;

    public e(final Context context, final int type) {
        this.a = context;
        this.b = type;
    }

    public final void d(final int resId) {
        this.c = this.a.getString(resId);
    }

    public final void a() {
        final Intent intent;
        switch (this.b) {
            case 2:
            case 3:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.c));
                break;
            case 4:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.c));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.c));
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.a.startActivity(intent);
        } catch (final ActivityNotFoundException ex) {
            Log.e("LinkOpener", "no app for " + this.c);
        }
    }
}
