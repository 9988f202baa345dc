/*
 * Input kinds for registration, with only CUSTOMER_NUMBER defined.
 */
package de.zenletor.smartcity.components.citycard.registration;

public enum RegistrationInputType {
    CUSTOMER_NUMBER;

    private RegistrationInputType() {
    }
}
