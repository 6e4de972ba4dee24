/*
 * Describes one member entry in a follow or fan list: avatar, nickname, an int member id, an int
 * bind time, a relation string and a nested RelationToVisitor. The nested object holds the
 * visitor's two nullable follow flags and a string member id. Gson maps JSON keys to fields
 * through the serialized names. The Parcel round trip writes the six outer fields in a fixed
 * order. The nested object is written with writeParcelable and read back with its own class loader
 * and CREATOR. Both classes keep writeToParcel and their Parcel constructor in step, field for
 * field.
 */
package com.fenlano.bumblebee.video.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class FollowAndFanMembersModel implements Parcelable {
    @SerializedName( "avatar")
    private String avatar;
    @SerializedName( "nick_name")
    private String nickName;
    @SerializedName( "member_id")
    private int memberId;
    @SerializedName( "bind_time")
    private int bindTime;
    @SerializedName( "relation_to_host")
    private String relationToHost;
    @SerializedName( "relation_to_visitor")
    private RelationToVisitor relationToVisitor;

    public int describeContents() {
        return 0;
    }

    /**
     * The write order is avatar, nickname, memberId, bindTime, relationToHost, relationToVisitor.
     * A null relationToVisitor is allowed, because writeParcelable records a null marker and
     * readParcelable then returns null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1421);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeInt(memberId);
        dest.writeInt(bindTime);
        dest.writeString(relationToHost);
        dest.writeParcelable(relationToVisitor, flags);
        MethodBeat.o(1421);
    }

    public FollowAndFanMembersModel() {
    }

    /**
     * Mirrors writeToParcel one read per field. Adding a field on one side without the other would
     * misread every field after it.
     */
    protected FollowAndFanMembersModel(Parcel in) {
        MethodBeat.i(1422);
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.memberId = in.readInt();
        this.bindTime = in.readInt();
        this.relationToHost = in.readString();
        // The nested class's loader lets readParcelable find RelationToVisitor.CREATOR from the
        // class name written into the parcel.
        this.relationToVisitor = in.readParcelable(RelationToVisitor.class.getClassLoader());
        MethodBeat.o(1422);
    }

    public static final Creator<FollowAndFanMembersModel> CREATOR;

    static {
        MethodBeat.i(1423);
        CREATOR = new Creator<FollowAndFanMembersModel>() {
            public FollowAndFanMembersModel createFromParcel(Parcel source) {
                MethodBeat.i(1414);
                MethodBeat.i(1412);
                FollowAndFanMembersModel mModel = new FollowAndFanMembersModel(source);
                MethodBeat.o(1412);
                MethodBeat.o(1414);
                return mModel;
            }

            public FollowAndFanMembersModel[] newArray(int size) {
                MethodBeat.i(1413);
                FollowAndFanMembersModel[] mModels = new FollowAndFanMembersModel[size];
                MethodBeat.o(1413);
                return mModels;
            }
        };
        MethodBeat.o(1423);
    }

    /**
     * The flags are Boolean objects, so a key missing from the JSON stays null instead of turning
     * into false.
     */
    public static class RelationToVisitor implements Parcelable {
        @SerializedName( "is_followed")
        private Boolean isFollowed;
        @SerializedName( "is_following")
        private Boolean isFollowing;
        @SerializedName( "member_id")
        private String memberId;

        public int describeContents() {
            return 0;
        }

        /**
         * writeValue writes a type tag before each value. This keeps null apart from false, which
         * a plain byte could not do.
         */
        public void writeToParcel(Parcel dest, int flags) {
            MethodBeat.i(1418);
            dest.writeValue(isFollowed);
            dest.writeValue(isFollowing);
            dest.writeString(memberId);
            MethodBeat.o(1418);
        }

        public RelationToVisitor() {
        }

        /**
         * Each readValue returns null or a Boolean, so the casts hold as long as the read order
         * matches writeToParcel.
         */
        protected RelationToVisitor(Parcel in) {
            MethodBeat.i(1419);
            this.isFollowed = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.memberId = in.readString();
            MethodBeat.o(1419);
        }

        /**
         * This is the CREATOR the outer class reaches through readParcelable.
         */
        public static final Creator<RelationToVisitor> CREATOR;

        static {
            MethodBeat.i(1420);
            CREATOR = new Creator<RelationToVisitor>() {
                public RelationToVisitor createFromParcel(Parcel source) {
                    MethodBeat.i(1417);
                    MethodBeat.i(1415);
                    RelationToVisitor mRelationToVisitor = new RelationToVisitor(source);
                    MethodBeat.o(1415);
                    MethodBeat.o(1417);
                    return mRelationToVisitor;
                }

                public RelationToVisitor[] newArray(int size) {
                    MethodBeat.i(1416);
                    RelationToVisitor[] mRelationToVisitors = new RelationToVisitor[size];
                    MethodBeat.o(1416);
                    return mRelationToVisitors;
                }
            };
            MethodBeat.o(1420);
        }
    }
}
