/*
 * Handles taps in two ways, chosen by which constructor ran. In kind 0, a bonus notification is
 * marked read and saved, and the owning BonusAdapter is told to redraw that row. In kind 1, the
 * main activity's scanner opens with the stored number and program. The same fields serve both
 * kinds, so target, data and position hold different things depending on kind.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import android.view.View;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.BonusNotification;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.uielements.ScanFailView;

public final class NotificationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final com.orm.SugarRecord data;
    public final int position;

    public NotificationClickListener(BonusAdapter data, BonusNotification target, int position) {
        kind = 0;
        this.target = data;
        this.data = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                BonusNotification notification = (BonusNotification) data;
                notification.setRead(true);
                notification.save();

                ((BonusAdapter) target).notifyItemChanged(position);
                break;
            default:
                SwaApp.instance.mainActivity.openScanner(position, (Program) data);
                break;
        } 
    }

    /**
     * Here the int parameter is stored as position and the Program as data, whatever the parameter
     * names say.
     */
    public NotificationClickListener(ScanFailView data, int target, Program position) {
        kind = 1;
        this.target = data;
        this.position = target;
        this.data = position;
    }
}
