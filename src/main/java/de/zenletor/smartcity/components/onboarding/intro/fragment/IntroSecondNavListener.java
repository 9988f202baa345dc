/*
 * Click handler for the second intro page: action 0 posts IntroPageEvent(-1) for one page back,
 * and every other action posts IntroPageEvent(2), the third page.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

import android.view.View;

import de.zenletor.smartcity.components.onboarding.intro.events.IntroPageEvent;

public final class IntroSecondNavListener implements View.OnClickListener {

	public final int action;

	public IntroSecondNavListener(int action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				com.bumptech.glide.e.post(new IntroPageEvent(-1));
				break;
			default:
				com.bumptech.glide.e.post(new IntroPageEvent(2));
				break;
		}
	}
}
