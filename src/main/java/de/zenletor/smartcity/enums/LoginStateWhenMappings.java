package de.zenletor.smartcity.enums;

/**
 * The switch table of the login states (1 authorized, 2 logged_out, 3 queued, 4 anonym) that
 * android.support.v4.media.b.d reads: state n maps to case n.
 */
public final class LoginStateWhenMappings {

    public static final int[] $EnumSwitchMapping$0 = {1, 2, 3, 4};
}
