/*
 * Holds one page of follow or fan results: a list of member entries, a has-more flag and a cursor
 * string. Gson fills the fields from JSON. The Parcel round trip writes the list first, then the
 * flag as a byte, then the cursor. Rebuilding each list element depends on
 * FollowAndFanMembersModel.CREATOR, so that class must stay Parcelable.
 */
package com.fenlano.bumblebee.video.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class FollowAndFansModel implements Parcelable {
        @SerializedName( "list")
        private List<FollowAndFanMembersModel> list;
        @SerializedName( "has_more")
        private boolean hasMore;
        @SerializedName( "cursor")
        private String cursor;

        public int describeContents() {
            return 0;
        }

        /**
         * writeTypedList writes the element count, then each element through its own
         * writeToParcel. A null list is written as a count of -1.
         */
        public void writeToParcel(Parcel dest, int flags) {
            MethodBeat.i(1427);
            dest.writeTypedList(this.list);
            dest.writeByte((byte) (this.hasMore ? 1 : 0));
            dest.writeString(this.cursor);
            MethodBeat.o(1427);
        }

        public FollowAndFansModel() {
        }

        /**
         * createTypedArrayList reads the count and rebuilds each element with the member CREATOR.
         * A count of -1 gives back null rather than an empty list. The flag byte and the cursor
         * must be read after the list, as they were written.
         */
        protected FollowAndFansModel(Parcel in) {
            MethodBeat.i(1428);
            this.list = in.createTypedArrayList(FollowAndFanMembersModel.CREATOR);
            this.hasMore = in.readByte() != (byte) 0;
            this.cursor = in.readString();
            MethodBeat.o(1428);
        }

        /**
         * Android finds this field by name when it unparcels a page. It is assigned in the static
         * block.
         */
        public static final Creator<FollowAndFansModel> CREATOR;

        static {
            MethodBeat.i(1429);
            CREATOR = new Creator<FollowAndFansModel>() {
                public FollowAndFansModel createFromParcel(Parcel source) {
                    MethodBeat.i(1426);
                    MethodBeat.i(1424);
                    FollowAndFansModel mFollowAndFansModel = new FollowAndFansModel(source);
                    MethodBeat.o(1424);
                    MethodBeat.o(1426);
                    return mFollowAndFansModel;
                }

                public FollowAndFansModel[] newArray(int size) {
                    MethodBeat.i(1425);
                    FollowAndFansModel[] mFollowAndFansModels = new FollowAndFansModel[size];
                    MethodBeat.o(1425);
                    return mFollowAndFansModels;
                }
            };
            MethodBeat.o(1429);
        }
}
