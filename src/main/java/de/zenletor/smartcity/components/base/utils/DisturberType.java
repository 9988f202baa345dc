/*
 * Kinds of disturber, derived by DisturberItem.getType from voucherId and place.
 */
package de.zenletor.smartcity.components.base.utils;

public enum DisturberType {
    NORMAL,
    SINGLE_VOUCHER,
    LOYALTY
}
