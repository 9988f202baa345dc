/*
 * Immutable page position; IntroMainFragment.onIntroChange reads -1 as one page back and any other
 * value as a page index.
 */
package de.zenletor.smartcity.components.onboarding.intro.events;

public final class IntroPageEvent {

	public final int position;

	public IntroPageEvent(int position) {
		this.position = position;
	}
}
