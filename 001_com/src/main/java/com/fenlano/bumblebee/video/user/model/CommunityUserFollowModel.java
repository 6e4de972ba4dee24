/*
 * Holds the result of a follow or unfollow action: an id string, a nickname and a boolean flag.
 * Gson fills the fields from JSON by their serialized names, and Android rebuilds copies from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the same three
 * fields in the same order. Each MethodBeat.i call opens a method with an id, and a matching
 * MethodBeat.o call closes it.
 */
package com.fenlano.bumblebee.video.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityUserFollowModel implements Parcelable {
    @SerializedName("follow_id")
    private String followId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("action")
    private boolean action;

    /**
     * This is the only accessor. It returns the flag as Gson or the Parcel constructor set it, and
     * false on a fresh instance.
     */
    public boolean getAction() {
        return this.action;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as followId, nickname, action. The boolean goes out as one byte, 1 for
     * true and 0 for false.
     */
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1403);
        dest.writeString(this.followId);
        dest.writeString(this.nickname);
        dest.writeByte((byte) (this.action ? 1 : 0));
        MethodBeat.o(1403);
    }

    public CommunityUserFollowModel() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. Any nonzero byte becomes true.
     * Reordering either side would shift values into the wrong fields.
     */
    protected CommunityUserFollowModel(Parcel in) {
        MethodBeat.i(1404);
        this.followId = in.readString();
        this.nickname = in.readString();
        this.action = in.readByte() != (byte) 0;
        MethodBeat.o(1404);
    }

    /**
     * The platform looks up this public static field by the name CREATOR. It is assigned once, in
     * the static block below.
     */
    public static final Creator<CommunityUserFollowModel> CREATOR;

    static {
        MethodBeat.i(1405);
        CREATOR = new Creator<CommunityUserFollowModel>() {
            public CommunityUserFollowModel createFromParcel(Parcel source) {
                MethodBeat.i(1402);
                MethodBeat.i(1400);
                CommunityUserFollowModel mCommunityUserFollowModel = new CommunityUserFollowModel(source);
                MethodBeat.o(1400);
                MethodBeat.o(1402);
                return mCommunityUserFollowModel;
            }

            public CommunityUserFollowModel[] newArray(int size) {
                MethodBeat.i(1401);
                CommunityUserFollowModel[] mCommunityUserFollowModels = new CommunityUserFollowModel[size];
                MethodBeat.o(1401);
                return mCommunityUserFollowModels;
            }
        };
        MethodBeat.o(1405);
    }
}
