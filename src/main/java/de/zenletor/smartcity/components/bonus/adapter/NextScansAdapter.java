/*
 * Shows a row of program icons, one for each entry of the programs list given at construction.
 * Each bound icon gets a DialogClickListener of kind 0 that carries the row position and this
 * adapter. On a tap, the listener reads this adapter's context and programs to open that program
 * in a dialog. A null entry throws at getIcon when binding.
 */
package de.zenletor.smartcity.components.bonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.swacity.R;

import java.util.List;

public final class NextScansAdapter extends RecyclerView.Adapter {
    public int position;
    /**
     * The tracking category string id of the screen the list sits in.
     */
    public int piwikCategory;
    public final Context context;
    public final List programs;

    @Override
    public final int getItemCount() {
        return programs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NextScansViewHolder viewHolder = (NextScansViewHolder) holder;

        Program program = (Program) this.programs.get(position);
        String icon = program.getIcon();

        com.bumptech.glide.h.loadImage(
                viewHolder.icon,
                icon,
                R.drawable.ic_empty_voucher_circle_blue,
                null
        );

        // A new listener on every bind keeps the current position, so a recycled icon opens the
        // program it shows now.
        viewHolder.icon.setOnClickListener(
                new DialogClickListener(position, 0, this)
        );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.viewholder_next_scans_list_item, parent, false);

        return new NextScansViewHolder(view);
    }

    public NextScansAdapter(Context context, List programs) {
        this.context = context;
        this.programs = programs;
    }
}
