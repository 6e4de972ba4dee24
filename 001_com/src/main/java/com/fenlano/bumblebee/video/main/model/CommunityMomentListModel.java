/*
 * Bundles a community post with its comments and a comment total. Gson fills it from JSON, and it
 * is carried across Android components as a Parcelable. The no-arg constructor serves Gson or
 * manual building. The Parcel constructor rebuilds an instance from what writeToParcel wrote,
 * field by field in the same order.
 */
package com.fenlano.bumblebee.video.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.video.comment.model.CommentModel;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;

import java.util.List;

public class CommunityMomentListModel implements Parcelable {
    @SerializedName("post_data")
    public CommunitySquareModel postData;

    @SerializedName("comments")
    public List<CommentModel> comments;

    /**
     * Set independently of comments, so it need not equal the size of that list.
     */
    @SerializedName("comment_count")
    public int commentCount;

    public static final Parcelable.Creator<CommunityMomentListModel> CREATOR = new Creator<CommunityMomentListModel>() {
        @Override
        public CommunityMomentListModel createFromParcel(Parcel source) {
            return new CommunityMomentListModel(source);
        }

        @Override
        public CommunityMomentListModel[] newArray(int size) {
            return new CommunityMomentListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CommunityMomentListModel() {
    }

    /**
     * The three fields are read in write order: postData, comments, commentCount. A null comments
     * list is written as a marker and comes back as null, not as an empty list.
     */
    protected CommunityMomentListModel(Parcel in) {
        this.postData = in.readParcelable(CommunitySquareModel.class.getClassLoader());
        this.comments = in.createTypedArrayList(CommentModel.CREATOR);
        this.commentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.postData, flags);
        dest.writeTypedList(this.comments);
        dest.writeInt(this.commentCount);
    }

    public CommunitySquareModel getPostData() {
        return postData;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public int getCommentCount() {
        return commentCount;
    }


}
