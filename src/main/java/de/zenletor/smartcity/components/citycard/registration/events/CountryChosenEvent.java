package de.zenletor.smartcity.components.citycard.registration.events;

/**
 * Has no fields; the choice itself is saved on the RegistrationCountryItem record.
 */
public final class CountryChosenEvent {
    // Posted when the user has chosen a country
}
