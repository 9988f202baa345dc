/*
 * Immutable event value carrying one page position, fixed at construction.
 */
package de.zenletor.smartcity.components.onboarding.instruction.ottoevents;

public final class InstructionPageEvent {

	public final int position;

	public InstructionPageEvent(int position) {
		this.position = position;
	}
}
