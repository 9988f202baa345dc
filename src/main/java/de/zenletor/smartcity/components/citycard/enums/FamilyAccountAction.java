/*
 * Three family account actions: add, edit sub account, edit main account.
 */
package de.zenletor.smartcity.components.citycard.enums;

public enum FamilyAccountAction {

    ADD,
    EDIT_SUB_ACCOUNT,
    EDIT_MAIN_ACCOUNT
}
