package de.zenletor.smartcity.components.bonus.ottoevents;

import de.zenletor.smartcity.components.bonus.request.BonusDashboardRequest;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;

/**
 * Result of sending scans
 */

public final class SendScansEvent {
    /**
     * True=Sucess, False=Error
     */
    public boolean success;

    /**
     * Mapped Program-Data
     */
    public Program program;

    /**
     * Mapped ErrorCode-Data
     */
    public int errorCode = 1;

    /**
     * Constructing any instance, whether for success or failure, submits a new
     * BonusDashboardRequest, so create one only when that refresh is wanted.
     */
    public SendScansEvent() {
        // Every scan result triggers a refresh of the bonus dashboard
        new BonusDashboardRequest().submitRequest();
    }

}
