package de.zenletor.smartcity.components.bonus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h1;
import androidx.recyclerview.widget.i0;

import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.swacity.R;

import java.util.List;

/**
 * shows program icons; tapping one opens the program dialog through DialogClickListener kind 0.
 */
public final class NextScansAdapter extends i0 {
    public int position;
    public final Context context;
    public final List programs;

    @Override
    public final int a() {
        return programs.size();
    }

    @Override
    public final void e(h1 holder, int position) {
        NextScansViewHolder viewHolder = (NextScansViewHolder) holder;

        Program program = (Program) this.programs.get(position);
        String icon = program.getIcon();

        com.bumptech.glide.h.D(
                viewHolder.icon,
                icon,
                R.drawable.ic_empty_voucher_circle_blue,
                null
        );

        // the listener captures the bind-time position, which indexes programs when tapped.
        viewHolder.icon.setOnClickListener(
                new DialogClickListener(position, 0, this)
        );
    }

    @Override
    public final h1 f(RecyclerView parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.viewholder_next_scans_list_item, parent, false);

        return new NextScansViewHolder(view);
    }

    public NextScansAdapter(Context context, List programs) {
        this.context = context;
        this.programs = programs;
    }
}
