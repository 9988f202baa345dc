/*
 * Click handler used by the last intro page: action 0 posts IntroPageEvent(-1) through e.post, and
 * any other action posts IntroFinishedEvent.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

import android.view.View;

import de.zenletor.smartcity.components.onboarding.intro.events.IntroFinishedEvent;
import de.zenletor.smartcity.components.onboarding.intro.events.IntroPageEvent;

public final class IntroFirstNavListener implements View.OnClickListener {

	public final int action;

	public IntroFirstNavListener(int action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		// Only 0 is special; 1 and every other value take the finish branch.
		switch (action) {
			case 0:
				com.bumptech.glide.e.post(new IntroPageEvent(-1));
				break;
			default:
				com.bumptech.glide.e.post(new IntroFinishedEvent());
				break;
		}
	}
}
