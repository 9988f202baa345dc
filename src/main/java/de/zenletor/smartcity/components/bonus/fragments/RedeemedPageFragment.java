package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.r;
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
public class RedeemedPageFragment extends r {

    public androidx.activity.result.d pageBinding;

    @Override
    public final void H(final Bundle savedInstanceState) {
        super.H(savedInstanceState);
        j0(true);
    }

    @Override
    public final View J(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_voucher_overview_page_redeemed, container, false);

        int i = R.id.voucher_overview_page_redeemed_empty_view;
        TextView tv = (TextView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_redeemed_empty_view);
        if (tv != null) {
            // i advances to each ID before its lookup, so the exception names the first view the
            // layout lacks.
            i = R.id.voucher_overview_page_redeemed_recyclerview;
            RecyclerView rv = (RecyclerView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_redeemed_recyclerview);
            if (rv != null) {
                final ConstraintLayout layoutRoot = (ConstraintLayout) view;
                pageBinding = new androidx.activity.result.d(layoutRoot, tv, rv, 22, 0);
                h0(false);

                com.bumptech.glide.f.s();

                com.orm.query.b query = new com.orm.query.b(Voucher.class);
                androidx.activity.result.d[] conditions = new androidx.activity.result.d[1];
                // Vouchers are filtered on redeemed_at with -1 and sorted by "redeemed_at desc",
                // so the latest redemption comes first.
                androidx.activity.result.d condition = new androidx.activity.result.d("redeemed_at");
                condition.s(-1);
                conditions[0] = condition;
                query.q(conditions);
                query.h = "redeemed_at desc";
                List<Voucher> vouchers = query.m();

                ((RecyclerView) pageBinding.h_2).setNestedScrollingEnabled(false);
                ((RecyclerView) pageBinding.h_2).setHasFixedSize(true);
                s();
                ((RecyclerView) pageBinding.h_2).setLayoutManager(new LinearLayoutManager(1));
                // The last argument is 3 for redeemed vouchers. The partner grid passes 0 and the
                // scan list passes 1.
                final BonusAdapter redeemedAdapter = new BonusAdapter(s(), vouchers, 3);
                ((RecyclerView) pageBinding.h_2).setAdapter(redeemedAdapter);
                // The empty-state text is shown only when the query returns no vouchers. The
                // RecyclerView stays in place either way, just with no items.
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
