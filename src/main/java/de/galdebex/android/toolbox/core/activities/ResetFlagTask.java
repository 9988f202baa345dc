/*
 * A TimerTask that sets backPressCount back to 0 on the given activity when it runs, so that a
 * later back press warns again instead of leaving. resetKind chooses which activity class the
 * field is reached through.
 */
package de.galdebex.android.toolbox.core.activities;

import androidx.appcompat.app.AppCompatActivity;

import de.zenletor.smartcity.activities.IntroActivity;
import de.zenletor.smartcity.activities.MainActivity;

import java.util.TimerTask;

public final class ResetFlagTask extends TimerTask {
    public static final int INTRO_FLAG = 1;
    public static final int ACTIVITY_FLAG = 0;


    public final int resetKind;
    public final AppCompatActivity activity;



    public ResetFlagTask(final AppCompatActivity activity, final int resetKind) {
        this.resetKind = resetKind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // ACTIVITY_FLAG (0) casts to GaldebexBaseActivity, INTRO_FLAG (1) to IntroActivity, and
        // any other value to MainActivity. An activity of another class throws ClassCastException
        // on the timer thread.
        switch (resetKind) {
            case ACTIVITY_FLAG:
                ((GaldebexBaseActivity)activity).backPressCount = 0;
                break;
            case INTRO_FLAG:
                ((IntroActivity)activity).backPressCount = 0;
                break;
            default:
                ((MainActivity)activity).backPressCount = 0;
                break;
        }

    }
}
