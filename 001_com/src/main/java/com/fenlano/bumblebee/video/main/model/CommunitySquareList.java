/*
 * Holds one page of community feed data: posts, followed and user posts, insert items, moments,
 * ads, top topics and paging counters. Gson fills it from JSON. As a Parcelable, its constructor
 * reads exactly the sequence writeToParcel writes: eight typed lists, three ints, then two
 * strings.
 */
package com.fenlano.bumblebee.video.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;

import java.util.List;

public class CommunitySquareList implements Parcelable {

    @SerializedName("post_data")
    public List<CommunitySquareModel> postData;

    @SerializedName("user_post")
    public List<CommunitySquareModel> userPost;

    @SerializedName("follow_data")
    public List<CommunitySquareModel> followData;

    /**
     * Untyped list, so Gson fills it with generic maps, lists and primitives from the JSON. This
     * field and authorRec are not written to the parcel, so both are null after a parcel round
     * trip.
     */
    @SerializedName("follow_recommend")
    public List<Object> followRecommend;

    @SerializedName("author_rec")
    public List<Object> authorRec;

    @SerializedName("insert_list")
    public List<CommunityInsertListModel> insertList;

    /**
     * Has no SerializedName, so Gson matches it to a JSON key spelled exactly pageSize.
     */
    public int pageSize;

    @SerializedName("down_page")
    public int downPage;

    @SerializedName("up_page")
    public int upPage;

    @SerializedName("processing_post")
    public List<CommunitySquareModel> processingPost;

    @SerializedName("top_list")
    public List<CommunityTopTopicModel> topList;

    @SerializedName("sign_toast")
    public String signToast;

    @SerializedName("moment")
    public List<CommunityMomentListModel> moment;

    @SerializedName("add_follow_url")
    public String addFollowUrl;

    @SerializedName("ad_list")
    public List<CommunitySquareModel> adList;

    public static final Parcelable.Creator<CommunitySquareList> CREATOR = new Parcelable.Creator<CommunitySquareList>() {
        @Override
        public CommunitySquareList createFromParcel(Parcel in) {
            return new CommunitySquareList(in);
        }

        @Override
        public CommunitySquareList[] newArray(int size) {
            return new CommunitySquareList[size];
        }
    };

    /**
     * Each list comes back null if it was null when written. A new field must be read here at the
     * same place it is written in writeToParcel, or every later value shifts.
     */
    protected CommunitySquareList(Parcel in) {
        this.postData = in.createTypedArrayList(CommunitySquareModel.CREATOR);
        this.userPost = in.createTypedArrayList(CommunitySquareModel.CREATOR);
        this.followData = in.createTypedArrayList(CommunitySquareModel.CREATOR);
        this.processingPost = in.createTypedArrayList(CommunitySquareModel.CREATOR);
        this.topList = in.createTypedArrayList(CommunityTopTopicModel.CREATOR);
        this.insertList = in.createTypedArrayList(CommunityInsertListModel.CREATOR);
        this.moment = in.createTypedArrayList(CommunityMomentListModel.CREATOR);
        this.adList = in.createTypedArrayList(CommunitySquareModel.CREATOR);
        this.pageSize = in.readInt();
        this.downPage = in.readInt();
        this.upPage = in.readInt();
        this.signToast = in.readString();
        this.addFollowUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * userPost is written here, while followRecommend and authorRec are skipped. The two strings
     * go last and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.postData);
        dest.writeTypedList(this.userPost);
        dest.writeTypedList(this.followData);
        dest.writeTypedList(this.processingPost);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.insertList);
        dest.writeTypedList(this.moment);
        dest.writeTypedList(this.adList);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.downPage);
        dest.writeInt(this.upPage);
        dest.writeString(this.signToast);
        dest.writeString(this.addFollowUrl);
    }


}
