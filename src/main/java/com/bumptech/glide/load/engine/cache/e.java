package com.bumptech.glide.load.engine.cache;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The app's link opener that R8 merged under this name. The caller sets the target (directly or
 * from a string resource with setTarget) and open() opens it: type 1 (from
 * com.bumptech.glide.f.linkOpener) a web link in the browser, 2 and 3 the Play Store page of the
 * package in target, 4 the dialer with the number in target.
 */
public final class e {

    public final Context context;
    public final int type;
    public String target;

    public e(final Context context, final int type) {
        this.context = context;
        this.type = type;
    }

    public final void setTarget(final int resId) {
        this.target = this.context.getString(resId);
    }

    public final void open() {
        final Intent intent;
        switch (this.type) {
            case 2:
            case 3:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.target));
                break;
            case 4:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.target));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.target));
                break;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
        } catch (final ActivityNotFoundException ex) {
            Log.e("LinkOpener", "no app for " + this.target);
        }
    }
}
