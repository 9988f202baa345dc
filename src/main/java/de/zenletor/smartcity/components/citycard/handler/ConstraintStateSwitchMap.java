package de.zenletor.smartcity.components.citycard.handler;

import androidx.constraintlayout.core.h;

public abstract class ConstraintStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Only ordinal 0 maps to case 1. All others stay 0 and match no case.
        int[] mapping = new int[h.b(4).length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
