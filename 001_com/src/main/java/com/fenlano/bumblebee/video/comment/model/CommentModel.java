/*
 * A comment entry holding its own item, the item it answers, nested replies, award info and a
 * display style. Gson parses it from JSON, and as a Parcelable it can also pass between Android
 * components. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order. Nested replies recurse through CREATOR, while the three object fields travel by Java
 * serialization.
 */
package com.fenlano.bumblebee.video.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its nested replies; Parcel and Serializable are both supported.
 */
public class CommentModel implements Parcelable, Serializable {


    @SerializedName("comment")
    private CommentItemModel commentItemModel;

    @SerializedName("reply")
    private CommentItemModel reply;

    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("list")
    private List<CommentModel> replyList;

    @SerializedName("cursor")
    private String cursor;

    @SerializedName("task_toast")
    private String taskToast;

    @SerializedName("award_info")
    private AwardInfoModel awardInfo;

    /**
     * Has no annotation, so Gson matches a JSON key named style. Callers can also set it through
     * setStyle, and it survives a Parcel round trip.
     */
    private int style;

    public CommentModel() {

    }

    public CommentItemModel getCommentItem() {
        return commentItemModel;
    }

    public CommentItemModel getReply() {
        return reply;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CommentModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentModel> replyList) {
        this.replyList = replyList;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getCursor() {
        return cursor;
    }

    public String getTaskToast() {
        return taskToast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The comment item, reply item and award info are Serializable, and are written as such.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor: an int, the list, two
        // strings, an int, then three serializables. A new field must go in at the same position
        // in both methods.
        MethodBeat.i(1428);
        dest.writeInt(this.totalCount);
        // writeTypedList calls writeToParcel on each reply, so replies nest to any depth. A null
        // list is written as a marker and reads back as null.
        dest.writeTypedList(this.replyList);
        dest.writeString(this.cursor);
        dest.writeString(this.taskToast);
        dest.writeInt(this.style);
        dest.writeSerializable(this.commentItemModel);
        dest.writeSerializable(this.reply);
        dest.writeSerializable(this.awardInfo);
        MethodBeat.o(1428);
    }

    /**
     * Android looks up this static field to rebuild instances. createFromParcel delegates through
     * createModel to the protected Parcel constructor, and newArray to createArray.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            MethodBeat.i(1426);
            CommentModel model = createModel(source);
            MethodBeat.o(1426);
            return model;
        }

        public CommentModel createModel(Parcel source) {
            MethodBeat.i(1424);
            CommentModel model = new CommentModel(source);
            MethodBeat.o(1424);
            return model;
        }

        @Override
        public CommentModel[] newArray(int size) {
            MethodBeat.i(1425);
            CommentModel[] models = createArray(size);
            MethodBeat.o(1425);
            return models;
        }

        public CommentModel[] createArray(int size) {
            return new CommentModel[size];
        }
    };

    protected CommentModel(Parcel in) {
        MethodBeat.i(1427);
        this.totalCount = in.readInt();
        // Uses this same CREATOR for each nested reply, mirroring writeTypedList on the write
        // side.
        this.replyList = in.createTypedArrayList(CommentModel.CREATOR);
        this.cursor = in.readString();
        this.taskToast = in.readString();
        this.style = in.readInt();
        // The casts rely on writeToParcel having written a CommentItemModel, a CommentItemModel
        // and an AwardInfoModel in this order. A null written in any of these slots reads back as
        // null.
        this.commentItemModel = (CommentItemModel) in.readSerializable();
        this.reply = (CommentItemModel) in.readSerializable();
        this.awardInfo = (AwardInfoModel) in.readSerializable();
        MethodBeat.o(1427);
    }
}
