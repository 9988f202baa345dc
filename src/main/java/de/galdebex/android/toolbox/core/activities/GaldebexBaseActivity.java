/*
 * Base activity that shows R.layout.activity_main and handles the back button. A back press pops
 * the framework fragment back stack while it holds more than one entry. Otherwise the first press
 * shows a toast, raises backPressCount and schedules a ResetFlagTask with ACTIVITY_FLAG on a timer
 * after 2000 ms, which sets the count back to 0. A press while the count is nonzero finishes the
 * activity. onDestroy cancels the timer.
 */
package de.galdebex.android.toolbox.core.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import de.swacity.R;

import java.util.Timer;

public class GaldebexBaseActivity extends AppCompatActivity {

    /**
     * Public so that ResetFlagTask can set it back to 0 from the timer thread.
     */
    public int backPressCount = 0;

    /**
     * A daemon timer: its thread does not keep the process alive.
     */
    private final Timer backPressTimer = new Timer(true);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }



    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Requires more than one entry, so the last entry is never popped here and falls through
        // to the exit logic.
        if(this.getFragmentManager().getBackStackEntryCount() > 1){
            this.getFragmentManager().popBackStack();
            return;
        }
        // the first press only warns; a second press within two seconds leaves
        if (backPressCount == 0) {
            Toast.makeText(this, getString(R.string.double_click_to_leave), Toast.LENGTH_SHORT).show();
            backPressCount++;
            backPressTimer.schedule(new ResetFlagTask(this, ResetFlagTask.ACTIVITY_FLAG), 2000L);
            return;
        }

        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any pending reset; once cancelled, this timer cannot schedule more
        // tasks.
        backPressTimer.cancel();
        super.onDestroy();
    }

}
