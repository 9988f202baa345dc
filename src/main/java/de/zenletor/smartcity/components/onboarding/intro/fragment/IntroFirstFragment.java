/*
 * Builds the first intro page: it inflates the layout, requires the intro_first_page_next_btn
 * view, wraps the root and that button in a SingleLayoutBinding and sets a click listener on
 * binding.container.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.databinding.SingleLayoutBinding;
import de.swacity.R;

public class IntroFirstFragment extends Fragment {

	public SingleLayoutBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_first, container, false);
		LinearLayout introFirstPageNextBtnView = (LinearLayout) LunamasUtils.findView(view, R.id.intro_first_page_next_btn);
		// Fails fast with the missing view's resource name instead of passing null into the
		// binding.
		if (introFirstPageNextBtnView == null) {
			String resName = view.getResources().getResourceName(R.id.intro_first_page_next_btn);
			throw new NullPointerException("Missing required view with ID: ".concat(resName));
		}
		binding = new SingleLayoutBinding((LinearLayout) view, introFirstPageNextBtnView, 0x1);

		setRetainInstance(false);

		binding.container.setOnClickListener(new androidx.appcompat.app.b(this, 24));

		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Clearing the field keeps no view references after the view is destroyed; binding stays
		// null until the next onCreateView.
		binding = null;
	}
}
