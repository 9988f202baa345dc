package de.zenletor.smartcity.components.citycard.registration;

/**
 * The count a RequestEvent carries when the backend reports the phone number as already
 * authorized, so the PIN step is skipped.
 */
public final class WhenBackendActionSuccess {

    public static final int SUCCESS = 1;

    private WhenBackendActionSuccess() {
    }
}
