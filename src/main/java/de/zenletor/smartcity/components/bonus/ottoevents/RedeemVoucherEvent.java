package de.zenletor.smartcity.components.bonus.ottoevents;

/**
 * Redeem result. errorCode keeps its default of 1 unless a failure handler sets it to 0.
 */
public final class RedeemVoucherEvent {
    /**
     * True=Sucess, False=Error
     */
    public boolean success;

    /**
     * Error code: 0 = already scanned, 1 = any other failure
     */
    public int errorCode = 1;


}
