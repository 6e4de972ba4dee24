package com.fenlano.bumblebee.common.ring;

/**
 * Plain holder for the ring toast fields; unlike RingDetailConfig it is not Parcelable.
 */
public class RingToastInfo {
    public String ringToast;
    public boolean hasSetRingBefore;
    public String ringAdSlotId;
    /** The ring just set: its id (ringId, songId and subjectId all carry it), page source and kind. */
    public String ringId;
    public String songId;
    public String subjectId;
    public String source;
    public boolean isMusic;

    public RingToastInfo(String ringToast, boolean hasSetRingBefore, String ringAdSlotId) {
        this.ringToast = ringToast;
        this.hasSetRingBefore = hasSetRingBefore;
        this.ringAdSlotId = ringAdSlotId;
    }
}
