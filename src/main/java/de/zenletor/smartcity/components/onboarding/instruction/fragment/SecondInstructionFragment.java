/*
 * Builds the second instruction page, binding a back button and a next view that must both exist
 * in the inflated layout. Its clicks go through InstructionNextClickListener. The back button
 * moves one page back, and the container moves to the third page at position 2. Unlike the third
 * and fourth pages, this path never checks a.isLoggedIn().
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
import de.zenletor.smartcity.databinding.BackButtonBinding;
import de.zenletor.smartcity.ottoevents.DateSelectedEvent;
import de.zenletor.smartcity.uielements.RoundBackButton;
import de.swacity.R;

public class SecondInstructionFragment extends Fragment {

    public BackButtonBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_instruction_second, container, false);
        // Set to the id of whichever required view is missing first, checking the back button
        // before the next view. It is used only to build the exception message.
        int missingId;
        View backBtn = LunamasUtils.findChildViewById(root, R.id.instruction_second_page_back_btn);
        if (backBtn == null) {
            missingId = R.id.instruction_second_page_back_btn;
        } else {
            View nextBtn = LunamasUtils.findChildViewById(root, R.id.instruction_second_page_next_btn);
            if (nextBtn == null) {
                missingId = R.id.instruction_second_page_next_btn;
            } else {
                binding = new BackButtonBinding((LinearLayout) root, (RoundBackButton) backBtn, (LinearLayout) nextBtn, 1);
                e.post(new DateSelectedEvent("", false));
                f.hideFab();
                binding.backButton.setOnClickListener(new InstructionNextClickListener(0));
                binding.container.setOnClickListener(new InstructionNextClickListener(1));
                return root;
            }
        }

        String missingViewId = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingViewId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed, so the fragment keeps no reference to the old
        // views.
        binding = null;
    }
}
