/*
 * Loads Program records through Sugar ORM and shows them as a three-column grid of partners.
 * onCreateView inflates the layout, finds its RecyclerView, wraps root and list in a
 * RecyclerBinding and binds the records through a BonusAdapter, while onDestroyView drops the
 * binding. A layout without that RecyclerView makes view creation throw a NullPointerException.
 */
package de.zenletor.smartcity.components.bonus.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.components.bonus.adapter.BonusAdapter;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.zenletor.smartcity.databinding.RecyclerBinding;
import de.swacity.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  Shows all partners that participate in the Bonus program
 *
 */
public class AllPartnersFragment extends Fragment {

    /**
     * Holds the root layout and the partner grid. It is set to null again in onDestroyView.
     */
    public RecyclerBinding binding;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_voucher_overview_page_all_partners, container, false);

        // Kept so the failure path below can name the id that was looked up.
        int i = R.id.voucher_overview_page_allpartners_recyclerview;
        RecyclerView rv = (RecyclerView) LunamasUtils.findChildViewById(view, R.id.voucher_overview_page_allpartners_recyclerview);
        if (rv != null) {
            // The layout's root element must be a LinearLayout or this cast throws
            // ClassCastException.
            final LinearLayout root = (LinearLayout) view;
            binding = new RecyclerBinding(root, rv, 3);

            setRetainInstance(false);

            com.bumptech.glide.f.hideFab();

            List<Program> currentlyParticipatingPartners = new ArrayList<>();
            String[] pArr = new String[currentlyParticipatingPartners.size()];
            for (int index = 0; index < currentlyParticipatingPartners.size(); index++) {
                pArr[index] = currentlyParticipatingPartners.get(index).toString();
            }

            List<Program> allPartners = com.orm.SugarRecord.find(Program.class, "", pArr, "", "", "");

            // The grid does not join nested scrolling with an enclosing scrolling parent, and
            // fixed size tells RecyclerView that adapter changes never alter its own size.
            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.recyclerView.setHasFixedSize(true);
            getContext();
            // Seven partners in three columns fill rows of 3, 3 and 1.
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));  // 3 items wide
            // The third argument differs per list: 0 here, 1 for the latest scans and 3 for
            // redeemed vouchers.
            final BonusAdapter partnerAdapter = new BonusAdapter(getContext(), allPartners, 0);
            binding.recyclerView.setAdapter(partnerAdapter);
            return root;
        }

        // Reached only when the lookup returned null; the message carries the full resource name
        // of the id.
        final String name = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing it stops this fragment from holding the destroyed view hierarchy until the next
        // onCreateView builds a new binding.
        binding = null;
    }
}
