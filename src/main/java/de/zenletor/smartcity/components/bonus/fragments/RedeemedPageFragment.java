/*
 * Lists redeemed vouchers, latest redemption first, in a vertical RecyclerView and shows an
 * empty-state text instead when there are none. onCreateView inflates a ConstraintLayout-rooted
 * layout, requires both the empty-state TextView and the RecyclerView, stores them with the root
 * in pageBinding, queries vouchers through Sugar ORM and binds them with a BonusAdapter.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.swacity.R;

import java.util.List;

/**
 * Shows all vouchers that have already been redeemed.
 *
 */
public class RedeemedPageFragment extends Fragment {

    public androidx.activity.result.d pageBinding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_voucher_overview_page_redeemed, container, false);

        // i always holds the id of the view being looked up, so the error below names whichever
        // one is missing first: if the TextView is absent the message names the empty view,
        // otherwise the RecyclerView.
        int i = R.id.voucher_overview_page_redeemed_empty_view;
        TextView tv = (TextView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_redeemed_empty_view);
        if (tv != null) {
            i = R.id.voucher_overview_page_redeemed_recyclerview;
            RecyclerView rv = (RecyclerView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_redeemed_recyclerview);
            if (rv != null) {
                // The layout's root element must be a ConstraintLayout for this cast to succeed.
                final ConstraintLayout layoutRoot = (ConstraintLayout) view;
                pageBinding = new androidx.activity.result.d(layoutRoot, tv, rv, 22, 0);
                setRetainInstance(false);

                com.bumptech.glide.f.hideFab();

                com.orm.query.Select query = new com.orm.query.Select(Voucher.class);
                com.orm.query.Condition[] conditions = new com.orm.query.Condition[1];
                com.orm.query.Condition condition = new com.orm.query.Condition("redeemed_at");
                // Any redeemed_at other than -1 counts as redeemed; -1 is the value the mine page
                // selects for open vouchers.
                condition.notEq(-1);
                conditions[0] = condition;
                query.where(conditions);
                // Descending order puts a voucher redeemed yesterday above one redeemed last week.
                query.orderBy("redeemed_at desc");
                List<Voucher> vouchers = query.list();

                ((RecyclerView) pageBinding.h_2).setNestedScrollingEnabled(false);
                ((RecyclerView) pageBinding.h_2).setHasFixedSize(true);
                getContext();
                ((RecyclerView) pageBinding.h_2).setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
                final BonusAdapter redeemedAdapter = new BonusAdapter(getContext(), vouchers, 3);
                ((RecyclerView) pageBinding.h_2).setAdapter(redeemedAdapter);
                // The empty-state text is shown only when the query returned no vouchers; with at
                // least one voucher it is taken out of the layout with GONE.
                if (vouchers.isEmpty()) {
                    ((TextView) pageBinding.g_2).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) pageBinding.g_2).setVisibility(View.GONE);
                }
                return (ConstraintLayout) pageBinding.f;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
