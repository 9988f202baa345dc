/*
 * Opens a VoucherView in a cancelable AlertDialog when a view is tapped, and kind decides where
 * the program comes from. Kind 0 expects a NextScansAdapter as data and shows the program at
 * position in that adapter's list, with state 1. Any other kind expects a VoucherView, shows its
 * program with position passed as the state, and then closes that VoucherView's parentDialog if it
 * is still showing, so the new dialog takes its place.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.uielements.VoucherView;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object data;
    public final int position;

    public DialogClickListener(int position, int kind, Object data) {
        this.kind = kind;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                NextScansAdapter data = (NextScansAdapter) this.data;

                VoucherView dialogView = new VoucherView(data.context);
                dialogView.showProgramState(
                        1,
                        (Program) data.programs.get(this.position)
                );

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(data.context);
                builder.setView(dialogView);
                builder.setCancelable(true);
                androidx.appcompat.app.AlertDialog dialog = builder.create();

                // A transparent window background (ARGB 0) lets the VoucherView's own layout set
                // how the dialog looks, instead of the default dialog frame.
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();

                // The dialog is handed to the view only after show(), so the view holds a
                // reference to the dialog that is now showing it.
                dialogView.setParentDialog(dialog);

                break;
            }
            default: {
                Context instance = SwaApp.instance;
                VoucherView data = (VoucherView)  this.data;

                int category = data.trackingEventCategory;
                int action = data.trackingEventAction;
                int label = data.trackingEventLabel;

                if (com.bumptech.glide.e.hasText(instance.getString(category)) && com.bumptech.glide.e.hasText(SwaApp.instance.getString(action)) && com.bumptech.glide.e.hasText(SwaApp.instance.getString(label))) {
                }

                // The new view is built from the source VoucherView's context, and the source view
                // stays as it is.
                VoucherView dialogView = new VoucherView(data.context);
                dialogView.showProgramState(
                        this.position,
                        data.program
                );

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(data.context);
                builder.setView(dialogView);
                builder.setCancelable(true);
                androidx.appcompat.app.AlertDialog dialog = builder.create();

                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(0));
                dialog.show();

                dialogView.setParentDialog(dialog);

                Dialog parentDialog = data.parentDialog;
                // The check skips a parentDialog that is null or already closed, so dismiss runs
                // only on a dialog that is still on screen.
                if (parentDialog != null && parentDialog.isShowing()) {
                    data.parentDialog.dismiss();
                }

                break;
            }
        }
    }
}
