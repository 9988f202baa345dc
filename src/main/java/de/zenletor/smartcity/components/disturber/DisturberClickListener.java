package de.zenletor.smartcity.components.disturber;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.MainActivity;
import de.zenletor.smartcity.components.base.sugaritem.DisturberItem;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.uielements.VoucherView;
import de.zenletor.smartcity.components.locations.fragments.LocationDetailFragment;
import de.zenletor.smartcity.components.locations.fragments.LocationSearchFragment;
import de.zenletor.smartcity.components.locations.sugaritem.LocationItem;
import de.zenletor.smartcity.uielements.BottomNavigationBar;

/**
 * Click listener shared by the disturber dialog (kind 0)
 * and the GPS info dialog of the location search (any
 * other kind).
 */
public final class DisturberClickListener implements View.OnClickListener {

    /**
     * The kind flag that shows which listener is created
     * to identify the type in onClick()
     */
    public final int kind;

    /**
     * The owner of the panel or ui-Element.
     */
    public final Object owner;

    /**
     * The disturber item or the context, depending
     * on the kind.
     */
    public final Object payload;

    /**
     * The dialog to dismiss or the checkbox to read,
     * depending on the kind.
     */
    public final KeyEvent.Callback target;

    /**
     * Constructor of the class. A kind will be passed to check
     * the type of the click-action.
     * 
     * @param owner     The owner/user of the listener 
     * @param payload   The payload for passsing information
     *                  or returning information
     * @param target    The action-target to specify
     * @param kind      The kind of this clickhandler
     */
    public DisturberClickListener(Object owner, Object payload, KeyEvent.Callback target, int kind) {
        // Kind 0 needs a DisturberManager owner, a DisturberItem payload and a dialog target. Any
        // other kind needs a LocationSearchFragment owner, a Context payload and a CheckBox
        // target. Wrong types throw ClassCastException in onClick.
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.target = target;
    }

    /**
     * This override onClick method will check the {@link #kind} 
     * and does according work.
     * 
     * @param view  The view that was clicked.
     */
    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0: {
                // Disturber itemclick action

                DisturberItem disturberItem = (DisturberItem)payload;
                // Branches on the enum ordinal: 1 is voucher, 2 is partner, and every other type
                // only dismisses. Reordering the enum constants changes this behaviour.
                switch(disturberItem.getType().ordinal()) {
                    case 1: {
                        // Voucher disturber: show the program in a dialog
                        DisturberManager manager = (DisturberManager)owner;
                        Program program = manager.program;
                        // program is filled by DisturberManager.showDisturber. If it is null, only
                        // the dismiss below happens.
                        if (program != null) {
                            MainActivity activity = manager.activity;
                            VoucherView voucherView = new VoucherView(activity);
                            voucherView.showProgramState(1, program);
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                            builder.setView(voucherView);
                            builder.setCancelable(true);
                            AlertDialog dialog = builder.create();
                            // Color 0 is fully transparent, so only the voucher view itself is
                            // drawn.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            dialog.show();
                            // Set after show so the voucher view can close the dialog it sits in.
                            voucherView.setParentDialog(dialog);
                        }
                        break;
                    }
                    case 2: {
                        // Partner disturber
                        String location = disturberItem.getPlace();
                        if (location != null) {
                            
                            // A temporary location item to pass the partner placeId into the 
                            // location fragment
                            LocationItem temporaryItem = new LocationItem();
                            // Only the place id is filled in on this temporary item.
                            temporaryItem.setPlaceId(location);
        
                            LocationDetailFragment fragment = LocationDetailFragment
                                .newInstance();
                            
                            fragment.location = temporaryItem;
                            
                            // Open The Partner locationfragemnt.
                            ((BottomNavigationBar)SwaApp.instance.mainActivity.binding.headerContainer)
                                .setActiveIcon(2);
                            SwaApp.instance.showFragment(fragment);
                        }
                        break;
                    }
                }
                ((AlertDialog) target).dismiss();
                break;
            }
            default: {
                // GPS info dialog dont-show action

                if ((Context)payload != null) {
                    CheckBox checks = (CheckBox)target;
                    // Only a ticked box is written, so a stored true is never set back to false
                    // here.
                    if (checks.isChecked()) {

                        /*
                         *  Saves a checkbox value for a shared preference 
                         */
                        PreferenceManager.getDefaultSharedPreferences(((LocationSearchFragment)owner).getContext())
                            .edit().putBoolean("locations_gps_info_dont_show", checks.isChecked()).apply();
                    }
                }

                /*
                 *  Continues the search without a location.
                 */
                LocationSearchFragment tempFragment = (LocationSearchFragment)owner;
                int initState = tempFragment.INITIAL_STATE;
                // Runs whether or not the box was ticked, so the search always goes on without a
                // location.
                tempFragment.requestWithLocation(null);

                break;
            }
        }
    }
}
