/*
 * Holds raw bytes as the Rong IM message content type "QLove:CustomMsgTwo" without interpreting
 * them. encode() passes the array straight to the IM library. The Parcel constructor and
 * writeToParcel share one layout (an int length, then the bytes) so the content can be rebuilt
 * after crossing a process boundary.
 */
package com.valrotor.lib.im.model.qlove;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * QLove指令型消息
 */
@MessageTag(value = "QLove:CustomMsgTwo", flag = MessageTag.ISCOUNTED)
public class QLoveMessageIpcContentTwo extends MessageContent {

    private byte data[];

    public byte[] getData() { return data; }

    /**
     * Keeps the caller's array by reference, and a null array is allowed.
     */
    public QLoveMessageIpcContentTwo(byte[] data) { this.data = data; }


    /**
     * Length 0 means no payload and leaves data null. Otherwise readByteArray fills an array of
     * exactly the length that writeToParcel stored.
     */
    public QLoveMessageIpcContentTwo(Parcel in) {
        int dl = in.readInt();
        if (dl != 0) {
            byte[] d = new byte[dl];
            in.readByteArray(d);
            this.data = d;
        }
    }

    public static final Parcelable.Creator<QLoveMessageIpcContentTwo> CREATOR = new Parcelable.Creator<QLoveMessageIpcContentTwo>() {
        public QLoveMessageIpcContentTwo createFromParcel(Parcel source) {
            return new QLoveMessageIpcContentTwo(source);
        }

        public QLoveMessageIpcContentTwo[] newArray(int size) {
            return new QLoveMessageIpcContentTwo[size];
        }
    };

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
        if (data == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(data.length);
            dest.writeByteArray(this.data);
        }
    }




}
