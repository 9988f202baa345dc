package de.zenletor.smartcity.components.citycard.interfaces;

/**
 * Callback for the result of a registration request.
 */
public interface RegistrationCallback {

    /**
     * RegistrationInfoDialog closes on onComplete but stays open on onError.
     */
    void onComplete(String message);

    void onError(String message);
}
