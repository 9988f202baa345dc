package de.zenletor.smartcity.components.disturber;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.c;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.base.utils.DisturberTab;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.uielements.DisturberView;
import de.swacity.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The Manager for the disturber logic. The class keeps a
 * lazily created shared instance. It depends on a pool of
 * {@link DisturberItem}. The time and type of the Disturber
 * to show will be managed by this class.
 */
public final class DisturberManager {

    /**
     * The shared instance of the class.
     */
    public static DisturberManager instance;

    /**
     * The list of the {@link DisturberItem} that can be
     * used/shown to the user.
     */
    public List items = new ArrayList();

    /**
     * The {@link Program} that will be shown if the
     * disturber type is a voucher. It is shown in a voucher
     * view when the user taps the save-now button.
     */
    public Program program = null;

    /**
     * The main activity of the app. It is used
     * for the preferences and the voucher dialog.
     */
    public final MainActivity activity;

    /**
     * Shared preferences of the app. They hold the first
     * start time and the time the last disturber was shown,
     * so disturbers are shown periodically.
     */
    public final SharedPreferences preferences;

    /**
     * Constructor of the Class. It sets the instance
     * variables from the app's main activity.
     */
    public DisturberManager() {
        // The instance keeps the main activity that is current at its creation.
        this.activity = SwaApp.instance.mainActivity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
    }

    /**
     * Gets the shared instance of the class. If the 
     * instance is null, it will be created first.
     * 
     * @return  The created Disturbermanager instance.
     */
    public static DisturberManager getInstance() {
        if (instance == null || (SwaApp.instance.mainActivity != null
                && instance.activity != SwaApp.instance.mainActivity)) {
            DisturberManager previous = instance;
            instance = new DisturberManager();
            if (previous != null) {
                instance.items = previous.items;
            }
        }
        return instance;
    }

    /**
     * Picks a random {@link DisturberItem} from the pool. It is only
     * returned if it belongs to the given {@link DisturberTab}, otherwise
     * null will be returned.
     * 
     * @param tab   The {@link DisturberTab} that points in which section
     *              of the app is the disturber shown.
     * @return      The randomly chosen {@link DisturberItem} or null if
     *              the chosen item is not of that tab.
     */
    public final DisturberItem pickRandomItem(DisturberTab tab) {

        /*
         * When no disturber items are in the pool.
         */
        if (this.items.isEmpty()) {
            // An empty pool always yields null.
            return null;
        }

        /*
         * Get a random disturber from the list
         */
        int size = this.items.size();
        // nextInt(size) returns 0 to size-1, so the index check below always passes. For example,
        // size 3 gives 0, 1 or 2.
        int rnd = new Random().nextInt(size);
        DisturberItem localDisturberItem = rnd < size
            ? (DisturberItem)this.items.get(rnd)
            : null;

        // One draw, no retry. With 4 items of which 1 matches the tab, null comes back 3 times in
        // 4 even though a match exists.
        return localDisturberItem != null 
            && localDisturberItem.getTabEnum() == tab
            ? localDisturberItem
            : null;
    }

    /**
     * This method returns the first start of the app in millis.
     * The time is saved in the preferences the first time this
     * method is called.
     * 
     * @return  The first start of the app in milliseconds as long.
     */
    public final long getFirstStartMillis() {
        SharedPreferences shared = this.preferences;
        // -1 marks that no first start has been stored yet.
        long current = shared.getLong("key_first_start_millis", -1L);

        if (current == -1L) {
            current = System.currentTimeMillis();
            // Stored on the first call only, so later calls return this same time.
            shared.edit().putLong("key_first_start_millis", current).apply();
        }
        
        DateFormat df = DateFormat.getDateInstance(2, Locale.GERMAN);
        Calendar calendar = Calendar.getInstance(Locale.GERMAN);
        calendar.setTimeInMillis(current);
        df.format(calendar.getTime());

        return current;
    }

    /**
     * Method for showing a disturber to the user. It is shown one
     * day after the first start if none was shown yet, otherwise
     * seven days after the last one. A jump-over button and a
     * save-now button are set up in the {@link DisturberView} dialog.
     * 
     * @param item      The information piece to show to the user. It
     *                  can trigger a redirect with a click.
     * @param context   The context of the dialog, for example
     *                  the context of the mainactivity.
     */
    public final void showDisturber(DisturberItem item, Context context) {
        long timeMillis;
        long lastMillis;
        long current;
        boolean flag;
        boolean flag2;
        SharedPreferences shared;
        
        int days;
        // With no disturber shown yet, the wait is 1 day from the first start. Otherwise it is 7
        // days from the last one.
        if (((lastMillis = (shared = this.preferences)
            .getLong("key_last_shown_millis", -1L)) == -1L)) {
            days = 1;
            timeMillis = getFirstStartMillis();
        } else {
            days = 7;
            timeMillis = lastMillis;
        }

        Calendar calendar = Calendar.getInstance(Locale.GERMAN);
        calendar.setTimeInMillis(lastMillis);
        DateFormat.getDateInstance(2, Locale.GERMAN).format(calendar.getTime());

        // A current time before the reference time, such as a clock set back, never shows.
        // Example: last shown at 0 ms needs current >= 604,800,000 ms (7 days).
        flag2 = (flag = (current = System.currentTimeMillis()) >= timeMillis 
            && current - timeMillis >= TimeUnit.DAYS.toMillis(days)) != false;

        if (flag2) {
            DisturberView disturberView = new DisturberView(context);
            TextView jumpOverLabel = disturberView.getJumpOverButton();
            TextView saveLabel = disturberView.getSaveNowButton();
 
            // flag decides both whether the dialog opens and whether the last-shown time is saved.
            flag = true;
            // Ordinals other than 0, 1 and 2 keep flag true and show both buttons with their
            // layout texts.
            switch(item.getType().ordinal()) {
                case 0: {
                    // Disturber with a close button only
                    saveLabel.setVisibility(View.GONE);
                    jumpOverLabel.setText(R.string.disturber_close);
                    flag = true;
                    break;
                }
                case 1: {
                    // Voucher disturber
                    flag = false;
                    saveLabel.setText(R.string.disturber_save_now);
                    String voucherId = item.getVoucherId();
                    // With no voucher id, flag stays false: nothing is shown and no time is saved,
                    // so the next call tries again.
                    if (voucherId != null) {
                        Select voucherSelect = new Select(Voucher.class);
                        Condition[] voucherConditions = new Condition[1];
                        Condition voucherCondition = new Condition("UUID");
                        voucherCondition.eq(voucherId);
                        voucherConditions[0] = voucherCondition;
                        voucherSelect.where(voucherConditions);
                        Voucher voucher = (Voucher) voucherSelect.first();
                        this.program = null;
                        if (voucher != null) {
                            Select programSelect = new Select(Program.class);
                            Condition[] programConditions = new Condition[1];
                            Condition programCondition = new Condition("UUID");
                            programCondition.eq(voucher.getProgramUuid());
                            programConditions[0] = programCondition;
                            programSelect.where(programConditions);
                            this.program = (Program) programSelect.first();
                        }
                        // This program is what the save-now click later shows in the voucher
                        // dialog.
                        if (this.program != null) {
                            flag = true;
                        } else {
                            Log.e("DISTURBER", "NO VOUCHER WITH UUID FOUND");
                            flag = false;
                        }
                    }
                    break;
                }
                case 2: {
                    // Partner disturber
                    saveLabel.setText(R.string.disturber_show_parnter);
                    flag = true;
                    break;
                }
            }

            if (flag) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView((View)disturberView);
                Dialog dialog = builder.create();
                // The item is set after the dialog is built and before it is shown.
                disturberView.setDisturberItem(item);
                dialog.show();
                jumpOverLabel.setOnClickListener(new c(6, this, dialog));
                // Kind 0 is used: the listener acts on the item's type and then dismisses this
                // dialog.
                saveLabel.setOnClickListener(new DisturberClickListener(this, item, dialog, 0));
            }
            if (flag) {
                // The time is saved only when a dialog was shown, so skipped voucher disturbers do
                // not restart the 7-day wait.
                shared.edit().putLong("key_last_shown_millis", System.currentTimeMillis()).apply();
            }
        }
    }
}
