/*
 * Handles the two buttons of LocationCardDialog. Mode 0 closes the dialog's underlying Dialog, and
 * any other mode opens a new ScannerFragment through the app instance.
 */
package de.zenletor.smartcity.components.locations.dialogs;

import android.view.View;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.ScannerFragment;

public final class CardButtonClickListener implements View.OnClickListener{
    public final int mode;
    public final LocationCardDialog dialog;

    /**
     * Instantiates a new card button click listener.
     *
     * @param dialog the dialog
     * @param mode   the mode
     */
     public CardButtonClickListener(LocationCardDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // onViewCreated gives the close button mode 0 and the profit button mode 1. Every value
        // other than 0 takes the scanner path.
        switch (mode) {
            case 0: {
                dialog.getDialog().dismiss();
                break;
            }
            default: {
                SwaApp.instance.showFragment(ScannerFragment.newInstance());
                break;
            }
        }
    }
}
