package de.zenletor.smartcity;

import android.util.Log;

import com.bumptech.glide.load.model.j;

import de.galdebex.android.lunamas.PreferenceStore;

public final class PingRequest extends de.galdebex.android.lunamas.request.PingRequest {

    public PingRequest(final PreferenceStore aPreferenceStore) {
        super(aPreferenceStore);
    }

    /**
     * Only a result is passed to the base class. Errors and failures are just logged and never
     * reach super.
     */
    @Override
    public final void onResult(final j aError) {
        super.onResult(aError);
    }

    @Override
    public final void onError(final j aError) {
        // The contents of aError are not logged.
        Log.e("LunaMASPingRequest", "LunaMASPingRequest error");
    }

    @Override
    public final void onFail(final j aError) {
        Log.e("LunaMASPingRequest", "LunaMASPingRequest fail");
    }
}
