/*
 * Records whether a post carries a red envelope. Gson reads it from JSON, and it is passed as a
 * Parcelable. The class declares no getters or public constructor, so its fields are set only by
 * Gson or the parcel.
 */
package com.fenlano.bumblebee.video.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedEnvelopeModel implements Parcelable {


    @SerializedName("post_id")
    private int postId;
    @SerializedName("have_red_envelope")
    private boolean haveRedEnvelope;

    public static final Creator<RedEnvelopeModel> CREATOR = new Creator<RedEnvelopeModel>() {
        @Override
        public RedEnvelopeModel createFromParcel(Parcel in) {
            return new RedEnvelopeModel(in);
        }

        @Override
        public RedEnvelopeModel[] newArray(int size) {
            return new RedEnvelopeModel[size];
        }
    };

    protected RedEnvelopeModel(Parcel in) {
        postId = in.readInt();
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        haveRedEnvelope = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(postId);
        dest.writeByte((byte) (haveRedEnvelope ? 1 : 0));
    }

}
