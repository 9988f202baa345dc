/*
 * Builds the next-scans panel. It inflates its layout and loads active programs that still need
 * scans from the database. It then drops the programs already complete, groups the rest by their
 * number of needed scans, and adds one BonusElementView row per group. All of this happens in the
 * constructor, so the panel shows the database only as it was at creation. The static
 * openVoucherOverview opens the voucher overview at start position 1 and handles
 * BonusActionListener's OPEN_VOUCHER_OVERVIEW action.
 */
package de.zenletor.smartcity.components.bonus.uielements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.fragments.VoucherOverviewFragment;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.swacity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NextScansView extends LinearLayout {

    public androidx.activity.result.d binding;

    public NextScansView(Context context) {
        super(context, null, 0);
        // Threshold for both greater-than conditions below: only programs with count_scans above 0
        // and needed_scans above 0 are loaded.
        Integer minimumScans = 0;
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.uielement_next_scans_view, this, false);
        addView(rootView);

        // id tracks the lookup in progress, so the exception at the end names the missing view.
        int id = R.id.next_scans_button;
        LinearLayout nextScansButton = (LinearLayout) LunamasUtils.findChildViewById(rootView, R.id.next_scans_button);

        if (nextScansButton != null) {
            id = R.id.next_scans_container;
            LinearLayout nextScansContainer = (LinearLayout) LunamasUtils.findChildViewById(rootView, R.id.next_scans_container);

            if (nextScansContainer != null) {
                binding = new androidx.activity.result.d((RelativeLayout) rootView, nextScansButton, nextScansContainer, 25, 0);
                LinearLayout nextScanRowsContainer = (LinearLayout) binding.h_2;
                LinearLayout nextScansBottomButton = (LinearLayout) binding.g_2;

                com.orm.query.Select nextScansQueryBuilder = new com.orm.query.Select(Program.class);
                com.orm.query.Condition countScansCondition = new com.orm.query.Condition("count_scans");
                countScansCondition.gt(minimumScans);
                nextScansQueryBuilder.where(new com.orm.query.Condition[]{countScansCondition});
                com.orm.query.Condition neededScansCondition = new com.orm.query.Condition("needed_scans");
                neededScansCondition.gt(minimumScans);
                nextScansQueryBuilder.where(new com.orm.query.Condition[]{neededScansCondition});
                com.orm.query.Condition activeCondition = new com.orm.query.Condition("active");
                activeCondition.eq("1");
                nextScansQueryBuilder.where(new com.orm.query.Condition[]{activeCondition});
                // Sorting by needed_scans sets the order of the list, but the grouping below uses
                // a HashMap, so the final row order follows HashMap iteration instead.
                nextScansQueryBuilder.orderBy("needed_scans");
                List<Program> nextPrograms = nextScansQueryBuilder.list();

                // remove finished enough-scanned programs from sorted List
                List<Program> finishedProgramList = new ArrayList<>();
                for (Program program : nextPrograms) {
                    // A program counts as finished when required minus needed is 0 or less. For
                    // example, required 10 and needed 10 give 0 and the program is removed, while
                    // needed 7 gives 3 and it stays.
                    if (program.getRequiredScans() - program.getNeededScans() <= 0) {
                        finishedProgramList.add(program);
                    }
                }
                // Removals are collected first and applied after the loop, because removing inside
                // the for-each would throw ConcurrentModificationException.
                nextPrograms.removeAll(finishedProgramList);

                // group the programs by their number of needed scans
                Map<Integer, List<Program>> mappedScanPrograms = new HashMap<>();
                for (Program program : nextPrograms) {
                    int keyInt = program.getNeededScans();
                    Integer key = keyInt;
                    // Creates a bucket the first time a count appears. For example, two programs
                    // needing 3 scans and one needing 5 yield two rows.
                    if (mappedScanPrograms.get(key) == null) {
                        mappedScanPrograms.put(key, new ArrayList<Program>());
                    }
                    List<Program> programsWithSameScans = mappedScanPrograms.get(keyInt);
                    if (programsWithSameScans != null) {
                        programsWithSameScans.add(program);
                    }
                }

                // clean up previously added view elements
                nextScanRowsContainer.removeAllViews();

                // add one row per number of needed scans
                for (Map.Entry<Integer, List<Program>> entry : mappedScanPrograms.entrySet()) {
                    // Each row gets the list of programs in its bucket and the shared count as its
                    // header number.
                    BonusElementView nextScanViewHolder = new BonusElementView(getContext(), entry.getValue(), entry.getKey());
                    nextScanRowsContainer.addView(nextScanViewHolder);
                }

                // The bottom button is hidden but still gets its listener, so making it visible is
                // enough for it to open the voucher overview.
                nextScansBottomButton.setVisibility(GONE);
                nextScansBottomButton.setOnClickListener(new BonusActionListener(BonusActionListener.OPEN_VOUCHER_OVERVIEW));
                return;
            }
        }
        View rootV = rootView;
        // Reached only when one of the two lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootV.getResources().getResourceName(id)));
    }

    /**
     * Opens VoucherOverviewFragment with start position 1 through mainActivity.openFragment.
     */
    public static void openVoucherOverview(View view) {
        final Bundle bundle = new Bundle();
        bundle.putInt("voucher_overview_start_position"
                , 1);
        Fragment scanFragment =
                VoucherOverviewFragment.newInstance();
        scanFragment.setArguments(bundle);
        SwaApp.instance.mainActivity.openFragment(scanFragment, 4);
    }

}
