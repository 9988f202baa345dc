/*
 * Event object with a success flag and raw, untyped scan and program lists; the int constructor
 * builds a failure event.
 */
package de.zenletor.smartcity.components.bonus.ottoevents;

import java.util.List;

public final class DashboardEvent {
    /**
     * True=Sucess, False=Error
     */
    public boolean success;

    public List scans;

    public List programs;

    public DashboardEvent() {
    }

    /**
     * Constructor for the failure Event
     */
    public DashboardEvent(int error) {
        this.success = false;
    }
}
