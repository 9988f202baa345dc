/*
 * Holds an enabled flag and an index; the one- and two-argument constructors set enabled to true,
 * and only the two-argument one stores index.
 */
package de.zenletor.smartcity.components.citycard.registration.events;

public final class StateEvent {

    public boolean enabled;
    public int index;

    public StateEvent(int unused) {
        enabled = true;
    }

    public StateEvent(int index, int statusEnabled) {
        enabled = true;

        this.index = index;
    }

    public StateEvent() {
    }
}
