/*
 * Click handler for the third intro page: action 0 posts IntroPageEvent(-1) to step back, and any
 * other action posts IntroPageEvent(3), jumping to the last page.
 */
package de.zenletor.smartcity.components.onboarding.intro.fragment;

import android.view.View;

import de.zenletor.smartcity.components.onboarding.intro.events.IntroPageEvent;

public final class IntroThirdNavListener implements View.OnClickListener {

	public final int action;

	public IntroThirdNavListener(int action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		switch (action) {
			case 0:
				com.bumptech.glide.e.post(new IntroPageEvent(-1));
				break;
			default:
				com.bumptech.glide.e.post(new IntroPageEvent(3));
				break;
		}
	}
}
