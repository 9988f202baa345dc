/*
 * Exercises three library pieces in a bare Application with no backend: DialogClickListener's two
 * modes on the update prompt, AudioPlayerService starting playback through the shared
 * AudioPlaybackController, and DateParser turning a dd.MM.yyyy text into a Calendar or into none.
 * Each test builds its own activity, service or input; the only shared state is the controller
 * singleton, which the audio test stops at its end.
 */
package de.zenletor.smartcity.components.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.load.model.t;

import de.galdebex.android.toolbox.core.utils.dateparser.DateParser;
import de.galdebex.android.toolbox.media.audio.AudioPlaybackController;
import de.galdebex.android.toolbox.media.audio.AudioPlayerService;
import de.zenletor.smartcity.utils.DialogClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/**
 * The library pieces the More tab and the other screens rest on: the update prompt's buttons,
 * the audio player service and the date parser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreLibraryTest {

    @Test
    public void updatePromptOpensThePlayStoreOrJustCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("x").show();
        // With mode 0 the positive click only dismisses the dialog and starts nothing, which the
        // two asserts below check.
        new DialogClickListener(new t(activity, 0), 0).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same dialog is shown again so the mode-1 click has something to dismiss; mode 1 both
        // closes it and starts the store intent.
        dialog.show();
        new DialogClickListener(new t(activity, 0), 1).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=de.swacity", store.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void audioServicePlaysTheAddressItIsStartedWith() {
        final String address = "https://radio.example.org/stadtfunk.mp3";
        // ShadowMediaPlayer only prepares a data source that has media info registered; here it
        // lasts 60 000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        final Intent play = new Intent("de.galdebex.android.toolbox.media.audio.AudioPlayerService.ACTION_PLAY", Uri.parse(address));
        Robolectric.buildService(AudioPlayerService.class, play).create().startCommand(0, 1);
        // Idling the main looper lets the queued preparation and start callbacks run before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlaybackController.getInstance().player.isPlaying());
        // Stopping the shared controller keeps the playing player from carrying over into another
        // test.
        AudioPlaybackController.getInstance().stopPlayback();
    }

    @Test
    public void datesParseOrGiveNoCalendar() {
        Calendar day = (Calendar) DateParser.parseDate("24.12.2026").originCalendar;
        assertEquals(2026, day.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, day.get(Calendar.MONTH));
        assertEquals(24, day.get(Calendar.DAY_OF_MONTH));
        // Text that is not a date gives a result whose originCalendar is null, not an exception.
        assertNull(DateParser.parseDate("Heiligabend").originCalendar);
    }
}
