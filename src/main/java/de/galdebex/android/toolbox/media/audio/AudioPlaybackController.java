/*
 * Keeps the one shared MediaPlayer used by the audio service and handles its callbacks. The
 * service reaches the player through getInstance, creates it and registers this object as its
 * listener. onPrepared then starts playback. onCompletion and stopPlayback both stop, release and
 * clear the player, after filling notifier from the static b.p when notifier is empty. onError
 * logs the codes.
 */
package de.galdebex.android.toolbox.media.audio;

import android.media.MediaPlayer;
import android.util.Log;

import androidx.activity.result.contract.b;

public final class AudioPlaybackController
        implements MediaPlayer.OnPreparedListener,
                   MediaPlayer.OnErrorListener,
                   MediaPlayer.OnCompletionListener
{
    public static AudioPlaybackController instance;
    public MediaPlayer player;
    public b notifier;

    public AudioPlaybackController()
    {

    }

    public static AudioPlaybackController getInstance()
    {
        if(AudioPlaybackController.instance == null)
            AudioPlaybackController.instance = new AudioPlaybackController();
        return AudioPlaybackController.instance;
    }

    public final void stopPlayback()
    {
        if(this.notifier == null)
        {
            if(b.p == null)
                b.p = new b();
            this.notifier = b.p;
        }
        if(this.player != null)
        {
            this.player.stop();
            this.player.release();
            // Clearing the field after release lets later calls, and the service's pause and
            // resume checks, see that no player exists.
            this.player = null;
        }
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer)
    {
        if(this.notifier == null)
        {
            if(b.p == null)
                b.p = new b();
            this.notifier = b.p;
        }
        if(this.player != null)
        {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer)
    {
        this.player.start();
        if(this.notifier != null)
        {
            Log.e("AudioNotification", "Notification failed: activity is needed, but was null");
            Log.e("AudioNotification", "Cant display the AudioNotification");
        }
    }

    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int whatId, final int extraId)
    {
        Log.d("AudioModule", "Mediaplayer error code: " + whatId + "; Extra: " + extraId);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion for it.
        return true;
    }
}
