/*
 * Marker event with no fields; IntroFirstNavListener posts it for any non-zero action.
 */
package de.zenletor.smartcity.components.onboarding.intro.events;

public final class IntroFinishedEvent {
}
