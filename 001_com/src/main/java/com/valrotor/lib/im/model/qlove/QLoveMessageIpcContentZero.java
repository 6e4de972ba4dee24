/*
 * Packages an opaque byte array as the Rong IM content type "QLove:CustomMsgZero". The payload is
 * not decoded here. encode() gives the stored bytes to the IM library. writeToParcel and the
 * Parcel constructor mirror each other with a length prefix followed by the bytes, so the object
 * can be rebuilt in another process.
 */
package com.valrotor.lib.im.model.qlove;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * QLove指令型消息
 */
@MessageTag(value = "QLove:CustomMsgZero", flag = MessageTag.ISCOUNTED)
public class QLoveMessageIpcContentZero extends MessageContent {

    private byte data[];

    public byte[] getData() { return data; }

    public QLoveMessageIpcContentZero(byte[] data) { this.data = data; }


    public QLoveMessageIpcContentZero(Parcel in) {
        int dl = in.readInt();
        if (dl != 0) {
            byte[] d = new byte[dl];
            in.readByteArray(d);
            this.data = d;
        }
    }

    public static final Parcelable.Creator<QLoveMessageIpcContentZero> CREATOR = new Parcelable.Creator<QLoveMessageIpcContentZero>() {
        public QLoveMessageIpcContentZero createFromParcel(Parcel source) {
            return new QLoveMessageIpcContentZero(source);
        }

        public QLoveMessageIpcContentZero[] newArray(int size) {
            return new QLoveMessageIpcContentZero[size];
        }
    };

    /**
     * Returns the same array that was stored, or null when the payload was null or empty after
     * unparcelling.
     */
    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null payload is recorded as length 0, which the Parcel constructor maps back to null.
        if (data == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(data.length);
            dest.writeByteArray(this.data);
        }
    }




}
