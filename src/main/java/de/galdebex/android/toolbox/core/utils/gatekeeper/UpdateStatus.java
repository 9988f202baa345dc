package de.galdebex.android.toolbox.core.utils.gatekeeper;

/**
 * Just a list of possible app states.
 *
 */
public enum UpdateStatus {
    /**
     * Ordinals follow declaration order, from DISABLED at 0 to BETA_PHASE at 5.
     */
    DISABLED,
    UPTODATE,
    SHOULD_UPDATE,
    FORCE_UPDATE,
    LOCKED,
    BETA_PHASE
}
