/*
 * Holds one item to be inserted into a community list. Gson reads it from JSON, and it passes
 * between Android components as a Parcelable. Items sort by ascending position because compareTo
 * delegates to comparePosition.
 */
package com.fenlano.bumblebee.video.main.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;

public class CommunityInsertListModel implements Parcelable, Comparable {
    @SerializedName("type")
    public int type;

    @SerializedName("data")
    public CommunitySquareModel squareData;

    @SerializedName("postion")
    public int position;

    public static final Creator<CommunityInsertListModel> CREATOR = new Creator<CommunityInsertListModel>() {
        @Override
        public CommunityInsertListModel createFromParcel(Parcel in) {
            return new CommunityInsertListModel(in);
        }

        @Override
        public CommunityInsertListModel[] newArray(int size) {
            return new CommunityInsertListModel[size];
        }
    };

    /**
     * Casts without a check, so comparing with an object of any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return comparePosition((CommunityInsertListModel) o);
    }

    /**
     * Reads fields in the order writeToParcel writes them: type, then position, then squareData.
     * Changing one order without the other misreads the parcel.
     */
    protected CommunityInsertListModel(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        squareData = in.readParcelable(CommunitySquareModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeParcelable(squareData, flags);
    }

    /**
     * Returns a negative, zero or positive difference. For example, position 3 against position 7
     * gives -4, so the item at 3 sorts first.
     */
    public int comparePosition(@NonNull CommunityInsertListModel another) {
        return this.position - another.position;
    }


}
