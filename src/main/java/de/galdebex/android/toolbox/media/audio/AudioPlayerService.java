/*
 * Runs playback commands sent as start intents against the player held by AudioPlaybackController.
 * onStartCommand compares the intent action with fixed action strings. Play replaces the player
 * with a new one and prepares the intent's data URI asynchronously. Pause and resume act only when
 * a player exists, and stop releases it. Destroying the service or removing its task also releases
 * the player. The returning paths give START_STICKY, so the system may restart the service after
 * killing it.
 */
package de.galdebex.android.toolbox.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayerService
        extends Service
{
    @Override
    public final IBinder onBind(final Intent intent)
    {
        // Returning null makes the service unbindable; it is driven only by start intents.
        return null;
    }

    @Override
    public final void onDestroy()
    {
        AudioPlaybackController.getInstance().stopPlayback();
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(final Intent rootIntent)
    {
        AudioPlaybackController.getInstance().stopPlayback();
        this.stopSelf();
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        // With START_STICKY the system can restart the service with a null intent; that case
        // changes nothing and returns.
        if(intent != null)
        {
            final String action;
            action = intent.getAction();
            if(!TextUtils.isEmpty(action))
            {
                if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_PLAY"))
                {
                    final AudioPlaybackController controller;
                    controller = AudioPlaybackController.getInstance();
                    // The old player is released before it is replaced, so its native resources
                    // are freed and it cannot keep playing beside the new one.
                    if(controller.player != null)
                        controller.player.release();
                    controller.player = new MediaPlayer();
                    controller.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The listeners are set before prepareAsync, so the controller's onPrepared
                    // runs when preparation ends and starts playback.
                    controller.player.setOnPreparedListener(controller);
                    controller.player.setOnErrorListener(controller);
                    controller.player.setOnCompletionListener(controller);
                    try
                    {
                        controller.player.setDataSource(intent.getDataString());
                        controller.player.prepareAsync();
                    }
                    catch (final IOException | IllegalStateException exception)
                    {
                        exception.printStackTrace();
                        return Service.START_STICKY;
                    }
                    return Service.START_STICKY;
                }
                else if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_PAUSE"))
                {
                    final AudioPlaybackController controller;
                    controller = AudioPlaybackController.getInstance();
                    // The isPlaying checks make pause act only while playing and resume only while
                    // not playing.
                    if(controller.player != null && controller.player.isPlaying())
                        controller.player.pause();
                    return Service.START_STICKY;
                }
                else if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_RESUME"))
                {
                    final AudioPlaybackController controller;
                    controller = AudioPlaybackController.getInstance();
                    if(controller.player != null && !controller.player.isPlaying())
                        controller.player.start();
                    return Service.START_STICKY;
                }
                else if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_STOP"))
                {
                    AudioPlaybackController.getInstance().stopPlayback();
                }
                else if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_PREV"))
                {
                    AudioPlaybackController.getInstance();
                    throw null;
                }
                else if(action.equals("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_NEXT"))
                {
                    AudioPlaybackController.getInstance();
                    throw null;
                }
            }
        }
        return Service.START_STICKY;
    }
}
