/*
 * Builds the first instruction page: it inflates the layout, binds the required next button and
 * sets a click listener on the binding's container. Like the other pages, it posts an empty
 * DateSelectedEvent and calls f.hideFab each time its view is created.
 */
package de.zenletor.smartcity.components.onboarding.instruction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.e;
import com.bumptech.glide.f;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.databinding.SingleLayoutBinding;
import de.swacity.R;

public class FirstInstructionFragment extends Fragment {

    public SingleLayoutBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_instruction_first, container, false);
        View nextBtn = LunamasUtils.findChildViewById(root, R.id.instruction_swa_info_page_next_btn);
        // The next button is required; if the layout lacks it, view creation fails with a
        // NullPointerException naming the missing resource.
        if (nextBtn == null) {
            String missingId = root.getResources().getResourceName(R.id.instruction_swa_info_page_next_btn);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            binding = new SingleLayoutBinding((LinearLayout) root, (LinearLayout) nextBtn, 0);
        }

        setRetainInstance(false);

        e.post(new de.zenletor.smartcity.ottoevents.DateSelectedEvent("", false));
        f.hideFab();
        binding.container.setOnClickListener(new androidx.appcompat.app.b(this, 23));
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped once the view is gone, because the fragment can outlive its view and the binding
        // holds views.
        binding = null;
    }
}
