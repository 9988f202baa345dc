/*
 * Four-entry lookup table in which only index 0 maps to case 1; indices 1 to 3 stay 0.
 */
package de.zenletor.smartcity.components.citycard.handler;

public abstract class ConstraintStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[4];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
