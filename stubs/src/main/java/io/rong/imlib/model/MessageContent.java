package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud's MessageContent: the body of an IM message, encoded to bytes.
 */
public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
