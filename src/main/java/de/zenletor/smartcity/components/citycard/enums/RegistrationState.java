package de.zenletor.smartcity.components.citycard.enums;

/**
 * Possible registration states of queued registration requests.
 */
public enum RegistrationState {
    BASE_QUEUED,
    PLUS_QUEUED,
    REMINDER_NECESSARY,
    /**
     * NONE keeps the dialog from showing. Reordering these values changes which text the switch
     * map selects.
     */
    NONE
}
