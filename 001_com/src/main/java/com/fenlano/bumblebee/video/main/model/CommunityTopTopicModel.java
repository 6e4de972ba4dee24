/*
 * Pairs a pinned community post with a topic string. Gson reads it from JSON, and it is passed
 * between components as a Parcelable.
 */
package com.fenlano.bumblebee.video.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;

public class CommunityTopTopicModel implements Parcelable {

    @SerializedName("top_data")
    public CommunitySquareModel topData;

    @SerializedName("top_topic")
    public String topTopic;

    public static final Creator<CommunityTopTopicModel> CREATOR = new Creator<CommunityTopTopicModel>() {
        @Override
        public CommunityTopTopicModel createFromParcel(Parcel in) {
            return new CommunityTopTopicModel(in);
        }

        @Override
        public CommunityTopTopicModel[] newArray(int size) {
            return new CommunityTopTopicModel[size];
        }
    };

    /**
     * Reads topData before topTopic, matching writeToParcel. A null topData is written as a null
     * marker and read back as null. The class loader of CommunitySquareModel is used to find its
     * creator.
     */
    protected CommunityTopTopicModel(Parcel in) {
        topData = in.readParcelable(CommunitySquareModel.class.getClassLoader());
        topTopic = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(topData, flags);
        dest.writeString(topTopic);
    }


}
