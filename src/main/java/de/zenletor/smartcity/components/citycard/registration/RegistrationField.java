package de.zenletor.smartcity.components.citycard.registration;

/**
 * The input fields of the first registration screen that have a text watcher.
 */
public enum RegistrationField {
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    EMAIL_REPEAT,
    PASSWORD,
    PASSWORD_REPEAT
}
