/*
 * Lists synchronized Scan records newest first in a single-column RecyclerView and posts the
 * latest-scans toolbar title each time the fragment resumes. onCreateView inflates the layout,
 * finds the RecyclerView, wraps it in a RecyclerBinding, runs a Sugar ORM select and binds the
 * result through a BonusAdapter.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.databinding.RecyclerBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.swacity.R;

import java.util.List;

/**
 * Shows all synchronized scans, newest first
 *
 */
public class LatestScansFragment extends Fragment {

    public RecyclerBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_scans_overview_latest, container, false);
        // Remembered for the error message if the lookup below fails.
        int i = R.id.voucher_overview_page_redeemed_recyclerview;
        final RecyclerView recyclerView = (RecyclerView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_redeemed_recyclerview);
        if (recyclerView != null) {
            // The inflated root must be a LinearLayout for this cast to succeed.
            final LinearLayout root = (LinearLayout) view;
            binding = new RecyclerBinding(root, recyclerView, 1);

            setRetainInstance(false);
            com.bumptech.glide.f.hideFab();

            com.orm.query.Select query = new com.orm.query.Select(Scan.class);
            // Sorting on scanned_at descending puts a scan made at 10:05 ahead of one made at
            // 09:30.
            query.orderBy("scanned_at desc");

            com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
            // Only rows whose IS_SYNCHRONIZED column equals 1 are kept, so scans not yet
            // synchronized stay out of the list.
            com.orm.query.Condition condition = new com.orm.query.Condition("IS_SYNCHRONIZED");
            condition.eq("1");
            conditions[0] = condition;
            query.where(conditions);
            List<Scan> scans = query.list();

            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.recyclerView.setHasFixedSize(true);
            getContext();
            // Orientation 1 is LinearLayoutManager.VERTICAL and false turns off reverse layout, so
            // the query's newest-first order reads top to bottom.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            final BonusAdapter latestScansAdapter = new BonusAdapter(getContext(), scans, 1);
            binding.recyclerView.setAdapter(latestScansAdapter);

            return binding.root;

        }

        // Reached only when the RecyclerView lookup returned null.
        final String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void onResume() {
        // Posting here rather than in onCreateView sends the title again whenever the fragment
        // comes back to the foreground, for example after returning from another screen.
        super.onResume();

        // inform the main screen to set the correct title
        com.bumptech.glide.e.post(new DateSelectedEvent(getString(R.string.toolbar_title_latest_scans), true));

    }
}
