/*
 * Holds the ring-setting display config read from JSON through Gson's serialized names: toast
 * text, whether a ring was set before, ad slot id and the coin count for a first set. It moves
 * between Android components as a Parcelable. A Parcel is read back by position, so the Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.fenlano.bumblebee.common.ring;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class RingDetailConfig implements Parcelable {

    @SerializedName("ring_toast")
    private String ringToast;

    /**
     * 是否设置过铃声
     */
    @SerializedName("has_set_ring_before")
    private boolean hasSetRingBefore;

    /**
     * 铃声广告位
     */
    @SerializedName("ring_ad_slotid")
    private String ringAdSlotId;

    // 首次设置铃声赠送金币数
    @SerializedName("first_set_ring_coin")
    private int firstSetRingCoin;

    public String getRingToast() {
        return ringToast;
    }

    public void setIsSetFirstRing(boolean isSetFirst) {
        this.hasSetRingBefore = isSetFirst;
    }

    public String getRingAdSlotId() {
        return ringAdSlotId;
    }

    protected RingDetailConfig(Parcel in) {
        MethodBeat.i(3050);
        ringToast = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        hasSetRingBefore = in.readByte() != 0;
        ringAdSlotId = in.readString();
        firstSetRingCoin = in.readInt();
        MethodBeat.o(3050);
    }

    /**
     * The platform looks up this Parcelable factory by its field name. newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<RingDetailConfig> CREATOR = new Creator<RingDetailConfig>() {
        @Override
        public RingDetailConfig createFromParcel(Parcel in) {
            MethodBeat.i(3047);
            RingDetailConfig ringDetailConfig = new RingDetailConfig(in);
            MethodBeat.o(3047);
            return ringDetailConfig;
        }

        @Override
        public RingDetailConfig[] newArray(int size) {
            MethodBeat.i(3048);
            RingDetailConfig[] detailConfigs = new RingDetailConfig[size];
            MethodBeat.o(3048);
            return detailConfigs;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(3051);
        dest.writeString(ringToast);
        dest.writeByte((byte) (hasSetRingBefore ? 1 : 0));
        dest.writeString(ringAdSlotId);
        dest.writeInt(firstSetRingCoin);
        MethodBeat.o(3051);
    }
}
