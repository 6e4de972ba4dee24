package com.fenlano.bumblebee.common.ring;

/**
 * Plain holder for the ring toast fields; unlike RingDetailConfig it is not Parcelable.
 */
public class RingToastInfo {
    public String ringToast;
    public boolean hasSetRingBefore;
    public String ringAdSlotId;

    public RingToastInfo(String ringToast, boolean hasSetRingBefore, String ringAdSlotId) {
        this.ringToast = ringToast;
        this.hasSetRingBefore = hasSetRingBefore;
        this.ringAdSlotId = ringAdSlotId;
    }
}
