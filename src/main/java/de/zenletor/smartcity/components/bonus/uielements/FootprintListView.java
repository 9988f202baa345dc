/*
 * Queries the local store for programs that have scans, once and while the view is built, and
 * hands them, highest count first, to a three-column grid inside the inflated layout, so the grid
 * shows the counts of that moment.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.query.Select;

import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.swacity.R;

import java.util.List;

/**
 * The dashboard's footprint: the partners the user has scanned at, most scans first, as the
 * partner grid (a tap opens the program dialog).
 */
public final class FootprintListView extends LinearLayout {

    public final RecyclerView recyclerView;

    public FootprintListView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.uielement_footprint_list_view, this, true);
        recyclerView = findViewById(R.id.footprint_list_recyclerview);

        final Select query = new Select(Program.class);
        // Only rows with count_scans above 0 are listed; with no such program the grid stays
        // empty.
        query.where(new com.orm.query.Condition("count_scans").gt(0));
        query.orderBy("count_scans DESC");
        final List<Program> programs = query.list();

        // Turned off so the grid moves with its parent's scrolling instead of scrolling on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new BonusAdapter(context, programs, 0));
    }
}
