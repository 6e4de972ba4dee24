/*
 * Carries ring settings for a detail page, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the four fields in
 * the same order: string, byte, string, int. The static CREATOR calls that constructor, so adding
 * a field means changing both methods in step.
 */
package com.fenlano.bumblebee.video.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityDetailConfig implements Parcelable{

    @SerializedName("ring_toast")
    private String ringToast;
    @SerializedName("has_set_ring_before")
    private boolean hasSetRingBefore;
    @SerializedName("ring_ad_slotid")
    private String ringAdSlotId; // 广告位id
    @SerializedName("first_set_ring_coin")
    private int firstSetRingCoin;

    public String getRingToast() {
        return ringToast;
    }

    public void setHasSetRingBefore(boolean hasSetRingBefore) {
        this.hasSetRingBefore = hasSetRingBefore;
    }

    public String getRingAdSlotId() {
        return ringAdSlotId;
    }

    /**
     * Built in the static block below; a Parcelable is rebuilt through this field, so it must stay
     * public static final.
     */
    public static final Creator<CommunityDetailConfig> CREATOR;

    static {
        MethodBeat.i(795);
        CREATOR = new Creator<CommunityDetailConfig>() {
            @Override
            public CommunityDetailConfig createFromParcel(Parcel source) {
                MethodBeat.i(790);
                CommunityDetailConfig communityDetailConfig = new CommunityDetailConfig(source);
                MethodBeat.o(790);
                return communityDetailConfig;
            }

            @Override
            public CommunityDetailConfig[] newArray(int size) {
                MethodBeat.i(791);
                CommunityDetailConfig[] configs = new CommunityDetailConfig[size];
                MethodBeat.o(791);
                return configs;
            }
        };
        MethodBeat.o(795);
    }

    protected CommunityDetailConfig(Parcel in) {
        MethodBeat.i(793);
        ringToast = in.readString();
        // Booleans travel as one byte: written as 1 or 0, and any nonzero byte reads back as true.
        hasSetRingBefore = in.readByte() != 0;
        ringAdSlotId = in.readString();
        firstSetRingCoin = in.readInt();
        MethodBeat.o(793);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(794);
        dest.writeString(ringToast);
        dest.writeByte((byte) (hasSetRingBefore ? 1 : 0));
        dest.writeString(ringAdSlotId);
        dest.writeInt(firstSetRingCoin);
        MethodBeat.o(794);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
