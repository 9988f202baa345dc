/*
 * Maps each RegistrationState ordinal to a case label used in RegistrationInfoDialog: the first
 * three states get 1 to 3, while NONE keeps 0 and matches no case.
 */
package de.zenletor.smartcity.components.citycard.dialogs;

import de.zenletor.smartcity.components.citycard.enums.RegistrationState;

public abstract class RegistrationStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RegistrationState.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
