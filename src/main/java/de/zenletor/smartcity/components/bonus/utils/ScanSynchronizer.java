/*
 * Keeps a Handler and an e runnable, built from this synchronizer and the value 15, and posts the
 * runnable when startSync is called; stopSync removes everything queued on that handler and drops
 * both references.
 */
package de.zenletor.smartcity.components.bonus.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.activity.e;

public final class ScanSynchronizer {
    public final Context context;
    public Handler handler;
    public e runnable;

    public ScanSynchronizer(Context context) {
        super();
        this.context = context;
    }

    public final void startSync() {
        // Stopping first means a second startSync call does not leave the earlier handler's
        // callbacks queued.
        this.stopSync();
        Log.d("SynchScansTask", "start sync");
        // new Handler() binds to the calling thread's Looper, so startSync must run on a thread
        // that has one, such as the main thread.
        this.handler = new Handler();
        runnable = new e(
                this,
                15
        );
        this.handler.post(
                this.runnable
        );
    }

    public final void stopSync() {
        Log.d("SynchScansTask", "stop sync");

        if (this.handler != null) {
            // A null token removes every pending callback and message on this handler.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (runnable != null) {
            this.runnable = null;
        }
    }
}
