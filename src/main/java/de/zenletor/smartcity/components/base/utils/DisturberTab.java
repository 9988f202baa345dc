/*
 * Tabs a disturber can target, chosen by DisturberItem.getTabEnum from a number.
 */
package de.zenletor.smartcity.components.base.utils;

public enum DisturberTab {
    NEWS,
    EVENTS,
    LOCATION,
    BONUS
}
