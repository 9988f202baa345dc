/*
 * Builds the second intro page: it inflates the layout, requires a back button and a next button,
 * stores them in a BackButtonBinding and sets click listeners that post a step back or a jump to
 * page index 2. The binding lives from onCreateView until onDestroyView.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import de.galdebex.android.lunamas.utils.LunamasUtils;
import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.activities.IntroActivity;
import de.zenletor.smartcity.databinding.BackButtonBinding;
import de.zenletor.smartcity.uielements.RoundBackButton;
import de.swacity.R;

public class IntroSecondFragment extends Fragment {

	public BackButtonBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_second, container, false);
		// id of the view reported as missing if a lookup fails
		int missingId = R.id.intro_second_page_back_btn;
		RoundBackButton introSecondPageBackBtnView = (RoundBackButton) LunamasUtils.findView(view, R.id.intro_second_page_back_btn);
		// Lookups run in order, and missingId follows the first one that has not yet succeeded, so
		// the NullPointerException names exactly the absent view.
		if (introSecondPageBackBtnView != null) {
			missingId = R.id.intro_second_page_next_btn;
			LinearLayout introSecondPageNextBtnView = (LinearLayout) LunamasUtils.findView(view, R.id.intro_second_page_next_btn);
			if (introSecondPageNextBtnView != null) {
				binding = new BackButtonBinding((LinearLayout) view, introSecondPageBackBtnView, introSecondPageNextBtnView, 0x4);
				setRetainInstance(false);
				IntroActivity introActivity = SwaApp.instance.introActivity;

				binding.backButton.setOnClickListener(new IntroSecondNavListener(0));
				// IntroSecondNavListener(1) posts IntroPageEvent(2), which IntroPagerAdapter maps
				// to IntroThirdFragment.
				binding.container.setOnClickListener(new IntroSecondNavListener(1));
				return view;
			}
		}
		String resName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Released so that no destroyed views stay referenced.
		binding = null;
	}
}
