package de.zenletor.smartcity.components.bonus.ottoevents;

/**
 * Result of the logout request
 *
 */

public final class LogoutEvent {
    /**
     * True=Sucess, False=Error
     */
    public boolean success;

    /**
     * LogoutRequest sets this to true on every outcome it reports, and success tells the outcomes
     * apart.
     */
    public boolean completed;
}
