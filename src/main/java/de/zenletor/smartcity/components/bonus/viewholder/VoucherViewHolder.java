/*
 * Shows one voucher row in a RecyclerView and opens a voucher dialog when the row is tapped. The
 * constructor looks up the row's icon, title and wrapper children, wraps them in an
 * ImageTextRowBinding and registers the holder as the row's click listener. onClick reads the
 * public program field at tap time and passes it to a new VoucherView shown in an AlertDialog.
 */
package de.zenletor.smartcity.components.bonus.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.app.AlertDialog;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.components.bonus.uielements.VoucherView;
import de.zenletor.smartcity.databinding.ImageTextRowBinding;
import de.zenletor.smartcity.uielements.SwaTextview;
import de.swacity.R;

public final class VoucherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageTextRowBinding binding;
    public Program program;

    public VoucherViewHolder(final View view) {
        super(view);
        // tracks the view that is looked up, so a missing one can be named in the exception
        int missingId = R.id.voucher_viewholder_icon;
        // The lookups run in the order icon, title, wrapper, and each one runs only if the one
        // before it found its view, so the first missing view stops the chain.
        ImageView icon = (ImageView) LunamasUtils.findChildViewById(view, R.id.voucher_viewholder_icon);
        if (icon != null) {
            missingId = R.id.voucher_viewholder_title;
            SwaTextview title = (SwaTextview) LunamasUtils.findChildViewById(view, R.id.voucher_viewholder_title);
            if (title != null) {
                missingId = R.id.voucher_viewholder_wrapper;
                LinearLayout wrapper = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.voucher_viewholder_wrapper);
                if (wrapper != null) {
                    // The root view is cast to LinearLayout, so a row layout with a different root
                    // type fails here with a ClassCastException.
                    this.binding = new ImageTextRowBinding((LinearLayout) view, icon, title, wrapper);
                    view.setOnClickListener(this);
                    return;
                }
            }
        }
        // Reached when any lookup returns null. missingId then holds the first ID that was not
        // found; for example, a missing title puts voucher_viewholder_title into the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        VoucherView voucherView = new VoucherView(v.getContext());
        // program is read when the row is tapped, not when the holder is built, so the dialog
        // shows whatever program was last assigned to this holder.
        voucherView.showProgramState(2, this.program);
        final AlertDialog.Builder builder = new AlertDialog.Builder(SwaApp.instance.mainActivity);
        builder.setView(voucherView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        // getWindow() can be called before show() because create() has already built the dialog.
        // The transparent background leaves only the VoucherView's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        // The view gets a reference to its dialog only after show() has run.
        voucherView.setParentDialog(dialog);
    }
}
