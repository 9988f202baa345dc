/*
 * Builds the final intro page: it inflates the layout, looks up the back and start buttons and
 * wraps them in a BackButtonBinding. The back button is wired to a step-back event and the
 * container to the finish event. A missing view aborts creation with a NullPointerException that
 * names it.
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

public class IntroLastFragment extends Fragment {

	public BackButtonBinding binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intro_last, container, false);
		// id of the view reported as missing if a lookup fails
		int missingId = R.id.intro_last_page_back_btn;
		RoundBackButton introLastPageBackBtnView = (RoundBackButton) LunamasUtils.findView(view, R.id.intro_last_page_back_btn);
		// missingId moves on only after each lookup succeeds, so if the back button exists but the
		// start button does not, the message names intro_last_page_start_btn.
		if (introLastPageBackBtnView != null) {
			missingId = R.id.intro_last_page_start_btn;
			LinearLayout introLastPageStartBtnView = (LinearLayout) LunamasUtils.findView(view, R.id.intro_last_page_start_btn);
			if (introLastPageStartBtnView != null) {
				binding = new BackButtonBinding((LinearLayout) view, introLastPageBackBtnView, introLastPageStartBtnView, 0x3);
				setRetainInstance(false);
				IntroActivity introActivity = SwaApp.instance.introActivity;

				// IntroFirstNavListener(0) posts IntroPageEvent(-1), while
				// IntroFirstNavListener(1) posts IntroFinishedEvent.
				binding.backButton.setOnClickListener(new IntroFirstNavListener(0));
				binding.container.setOnClickListener(new IntroFirstNavListener(1));
				return view;
			}
		}
		String resName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resName));
	}
}
