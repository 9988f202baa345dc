/*
 * Builds the user's own bonus page: a scroll view whose container gets either a voucher section or
 * a no-vouchers message, followed by a next-scans view. onCreateView inflates the layout, checks
 * for the container, runs two Sugar ORM queries, clears the container and adds the views in that
 * order, while onDestroyView drops the binding. A layout without the container makes view creation
 * throw a NullPointerException.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.sugaritem.Scan;
import de.zenletor.smartcity.components.bonus.sugaritem.Voucher;
import de.zenletor.smartcity.components.bonus.uielements.BonusSectionView;
import de.zenletor.smartcity.components.bonus.uielements.NextScansView;
import de.zenletor.smartcity.uielements.ObservableScrollView;
import de.swacity.R;

import java.util.List;

public class MinePageFragment extends Fragment {
    public androidx.activity.result.d pageBinding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_voucher_overview_page_mine, container, false);

        int i = R.id.voucher_overview_page_new_container;
        LinearLayout root = (LinearLayout) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_new_container);
        if (root != null) {
            // The inflated root is cast to ObservableScrollView, so the layout's root element must
            // be that type.
            pageBinding = new androidx.activity.result.d((ObservableScrollView) view, root, (ObservableScrollView) view, 21, 0);
            setRetainInstance(false);

            ((ObservableScrollView) pageBinding.h_2).setNestedScrollingEnabled(false);

            // add the voucher section and the next scans to the container
            com.bumptech.glide.f.hideFab();

            final com.orm.query.Select scanQ = new com.orm.query.Select(Scan.class);
            // Unlike the latest-scans list this sorts ascending, so the oldest synchronized scan
            // comes first.
            scanQ.orderBy("scanned_at");
            com.orm.query.Condition[] scanConditions = new com.orm.query.Condition[1];
            com.orm.query.Condition scanCondition = new com.orm.query.Condition("IS_SYNCHRONIZED");
            scanCondition.eq("1");
            scanConditions[0] = scanCondition;
            scanQ.where(scanConditions);
            List<Scan> scans = scanQ.list();

            final com.orm.query.Select vouchersSelect = new com.orm.query.Select(Voucher.class);
            com.orm.query.Condition[] voucherConditions = new com.orm.query.Condition[1];
            com.orm.query.Condition voucherCondition = new com.orm.query.Condition("redeemed_at");
            // A redeemed_at of -1 marks a voucher as not yet redeemed; the redeemed page selects
            // the opposite with notEq(-1).
            voucherCondition.eq(-1);
            voucherConditions[0] = voucherCondition;
            vouchersSelect.where(voucherConditions);
            List<Voucher> vouchers = vouchersSelect.list();

            ((LinearLayout) pageBinding.g_2).removeAllViews();

            int scansFound = 0;
            if (scans != null && scans.size() > 0) {
                scansFound = scans.size();
            }

            // A null or empty voucher result shows the none-found message instead of an empty
            // section, so the container gets exactly one of these two views before the next-scans
            // view.
            if (vouchers != null && vouchers.size() > 0) {
                BonusSectionView availableVouchers = new BonusSectionView(getContext(), 0);
                ((LinearLayout) ((androidx.activity.result.d) availableVouchers.binding).h_2).setVisibility(View.GONE);
                ((LinearLayout) pageBinding.g_2).addView(availableVouchers);
            } else {
                // The text appearance comes from SwaTextStyle_White, applied through a themed
                // context.
                final TextView tv = new TextView(new ContextThemeWrapper(getContext(), R.style.SwaTextStyle_White), null, R.style.SwaTextStyle_White);
                tv.setText(R.string.voucher_overview_none_found);
                ((LinearLayout) pageBinding.g_2).addView(tv);
            }

            // Added in every case, so the next-scans view always sits last in the container.
            NextScansView nextScans = new NextScansView(getContext());
            ((LinearLayout) pageBinding.g_2).addView(nextScans);
            return (ObservableScrollView) pageBinding.f;
        }

        String name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding on view destruction lets a later onCreateView build a fresh one.
        pageBinding = null;
    }
}
