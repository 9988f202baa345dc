/*
 * Captures the full generic type List<RegistrationCountryItem> so Jackson can read a JSON array
 * into that list type.
 */
package de.zenletor.smartcity.components.citycard.registration.utils;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import de.zenletor.smartcity.components.citycard.registration.sugaritem.RegistrationCountryItem;

public final class CountryListTypeReference extends TypeReference<List<RegistrationCountryItem>> {
}
