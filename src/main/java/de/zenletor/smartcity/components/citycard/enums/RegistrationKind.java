/*
 * Three registration kinds: migration, new and promotion.
 */
package de.zenletor.smartcity.components.citycard.enums;

/**
 * Possible registration kinds.
 */
public enum RegistrationKind {
    MIGRATION,
    NEW,
    PROMOTION
}
