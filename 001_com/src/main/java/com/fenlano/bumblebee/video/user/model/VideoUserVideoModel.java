/*
 * Holds one video post entry that Gson fills from JSON, using the keys in the @SerializedName
 * annotations, and that Android passes between components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair: both walk the same fields in the same order with the same types,
 * and CREATOR rebuilds instances through that constructor. Only some fields have getters. The rest
 * are either public or reached only through the parcel. Each method body is wrapped in
 * MethodBeat.i/MethodBeat.o calls that share a number, opened on entry and closed before the
 * return.
 */
package com.fenlano.bumblebee.video.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class VideoUserVideoModel implements Parcelable {
    @SerializedName("member_id")
    private int memberId;
    @SerializedName("post_id")
    private int postId;
    @SerializedName("cover_pic")
    private String coverPic;
    private String coverUrl;
    @SerializedName("reward_coins")
    private long rewardCoins;
    @SerializedName("pic_count")
    private int picCount;
    @SerializedName("nickname")
    private String nickname;
    private String extraText;
    /**
     * Starts at 1 so that a JSON object without a "genre" key keeps 1 instead of 0. Gson keeps
     * such initialisers because the class has a no-argument constructor for it to use.
     */
    @SerializedName("genre")
    private int genre = 1;
    @SerializedName("album_id")
    private int albumId;
    @SerializedName("cover_width")
    private String coverWidth;
    @SerializedName("cover_height")
    private String coverHeight;
    private boolean isTop;
    @SerializedName("account_type")
    private int accountType;
    @SerializedName("free_award_status")
    private boolean freeAwardStatus;
    private boolean isHot;
    @SerializedName("top_topic")
    public String topTopic;
    @SerializedName("topic_name")
    public String topicName;
    public long fee;
    // 红包分享链接
    @SerializedName("red_envelope_url")
    public String redEnvelopeUrl;
    @SerializedName("agreement")
    public String agreement;
    @SerializedName("content_type")
    public int contentType;
    @SerializedName("ad_id")
    private String adId;

    @SerializedName("view_cnt")
    public int viewCnt;

    @SerializedName("topic_jump_url")
    public String topicJumpUrl;

    @SerializedName("active_flag")
    public int activeFlag;
    @SerializedName("active_num")
    public long activeNum;

    @SerializedName("type")
    private String type; // ring

    @SerializedName("ring_id")
    private String ringId;

    private String extra;

    @SerializedName("props_json")
    private String propsJson;
    @SerializedName("phase")
    public String phase;

    public int getGenre() {
        return genre;
    }

    /**
     * postId starts at -1, so an entry built here, or parsed from JSON with no "post_id" key,
     * reports -1 rather than 0.
     */
    public VideoUserVideoModel() {
        postId = -1;
    }

    public int getPostId() {
        return postId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getViewCnt() {
        return viewCnt;
    }

    public String getRingId() {
        return ringId;
    }

    /**
     * The literal is the receiver of equals, so a null type gives false instead of throwing.
     */
    public boolean isRing() {
        MethodBeat.i(1398);
        boolean ring = "ring".equals(type);
        MethodBeat.o(1398);
        return ring;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1399);
        dest.writeInt(this.postId);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverPic);
        dest.writeInt(this.picCount);
        dest.writeLong(this.rewardCoins);
        dest.writeInt(this.memberId);
        dest.writeString(this.nickname);
        dest.writeString(this.extraText);
        dest.writeInt(this.genre);
        dest.writeInt(this.albumId);
        dest.writeString(this.coverWidth);
        dest.writeString(this.coverHeight);
        // Parcel here is given one byte per boolean, 1 for true and 0 for false, and the
        // constructor turns it back with != 0.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeInt(this.accountType);
        dest.writeByte(this.freeAwardStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        dest.writeString(this.topTopic);
        dest.writeString(this.topicName);
        dest.writeLong(this.fee);
        dest.writeString(this.redEnvelopeUrl);
        dest.writeString(this.agreement);
        dest.writeInt(this.contentType);
        dest.writeString(this.adId);
        dest.writeInt(this.viewCnt);
        dest.writeString(topicJumpUrl);
        dest.writeInt(this.activeFlag);
        dest.writeLong(this.activeNum);
        dest.writeString(this.phase);
        dest.writeString(extra);
        dest.writeString(propsJson);
        dest.writeString(this.type);
        dest.writeString(this.ringId);
        MethodBeat.o(1399);
    }

    /**
     * Mirrors writeToParcel step for step. The first postId assignment is overwritten at once by
     * the value read from the parcel.
     */
    protected VideoUserVideoModel(Parcel in) {
        MethodBeat.i(1397);
        this.postId = -1;
        this.postId = in.readInt();
        this.coverUrl = in.readString();
        this.coverPic = in.readString();
        this.picCount = in.readInt();
        this.rewardCoins = in.readLong();
        this.memberId = in.readInt();
        this.nickname = in.readString();
        this.extraText = in.readString();
        this.genre = in.readInt();
        this.albumId = in.readInt();
        this.coverWidth = in.readString();
        this.coverHeight = in.readString();
        // Any non-zero byte reads as true, not only 1.
        this.isTop = in.readByte() != 0;
        this.accountType = in.readInt();
        this.freeAwardStatus = in.readByte() != 0;
        this.isHot = in.readByte() != 0;
        this.topTopic = in.readString();
        this.topicName = in.readString();
        this.fee = in.readLong();
        this.redEnvelopeUrl = in.readString();
        this.agreement = in.readString();
        this.contentType = in.readInt();
        this.adId = in.readString();
        this.viewCnt = in.readInt();
        this.topicJumpUrl = in.readString();
        this.activeFlag = in.readInt();
        this.activeNum = in.readLong();
        this.phase = in.readString();
        this.extra = in.readString();
        this.propsJson = in.readString();
        this.type = in.readString();
        this.ringId = in.readString();
        MethodBeat.o(1397);
    }

    /**
     * Android rebuilds Parcelable objects through a static field named CREATOR. It is assigned
     * once in the static block below.
     */
    public static final Parcelable.Creator<VideoUserVideoModel> CREATOR;

    static {
        MethodBeat.i(1400);
        CREATOR = new Parcelable.Creator<VideoUserVideoModel>() {
            @Override
            public VideoUserVideoModel createFromParcel(Parcel source) {
                MethodBeat.i(1396);
                MethodBeat.i(1394);
                VideoUserVideoModel model = new VideoUserVideoModel(source);
                MethodBeat.o(1394);
                MethodBeat.o(1396);
                return model;
            }

            @Override
            public VideoUserVideoModel[] newArray(int size) {
                MethodBeat.i(1395);
                // Only allocates the array. Every slot starts as null until the framework fills
                // it.
                VideoUserVideoModel[] models = new VideoUserVideoModel[size];
                MethodBeat.o(1395);
                return models;
            }
        };
        MethodBeat.o(1400);
    }
}
