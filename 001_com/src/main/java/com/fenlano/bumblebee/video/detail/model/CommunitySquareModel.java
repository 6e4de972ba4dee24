/*
 * One community feed post, read from JSON by Gson and passed between screens as a Parcelable. Gson
 * fills annotated fields from their snake-case keys and unannotated fields by field name. The
 * Parcel constructor and writeToParcel copy a fixed subset of fields in one shared order, and
 * fields outside that subset come back at Java defaults after a parcel round trip. isRing derives
 * the post kind from the "type" string.
 */
package com.fenlano.bumblebee.video.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.norvarel.cydarex.ad.feeds.FeedsAdModel;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.List;

public class CommunitySquareModel implements Parcelable {

    /*
     * 帖子id
     * */
    @SerializedName("post_id")
    private int postId = -1;

    /*
     * 帖子形式
     * */
    @SerializedName("genre")
    private int genre = 1;

    /*
     * post内容
     * */
    private String content;

    /*
     * post封面
     * */
    @SerializedName("cover_pic")
    private String coverPic;


    /*
     * 图片数量
     * */
    @SerializedName("pic_count")
    private int picCount;

    /*
     * 奖励金币
     * */
    @SerializedName("reward_coins")
    private long rewardCoins;

    /*
     * 用户id
     * */
    @SerializedName("member_id")
    private int memberId;

    /*
     * 用户名称
     * */
    @SerializedName("nickname")
    private String nickname;

    /**
     * description has no annotation, so Gson reads it from the key "description".
     */
    private String description;

    /*
     * 该图集的id
     * */
    @SerializedName("album_id")
    private int albumId;

    /*
     * coverWidth
     * */
    @SerializedName("cover_width")
    private String coverWidth;

    /*
     * coverHeight
     * */
    @SerializedName("cover_height")
    private String coverHeight;

    /**
     * visible is unannotated and travels through the parcel as a 1 or 0 byte.
     */
    private boolean visible;

    /**
     * accountType is read as an int from "account_type".
     */
    @SerializedName("account_type")
    private int accountType;

    /**
     * true 表示已经领取过奖励，false表示没有领取
     */
    @SerializedName("free_award_status")
    private boolean freeAwardStatus;

    /**
     * comments and commentCount are matched by Gson to the keys "comments" and "commentCount" and
     * can be replaced through setters. Neither is written to the parcel.
     */
    private List<CommentModel> comments;

    private int commentCount;

    /**
     * createdAt and resources are public and filled by Gson, but they are not parcelled.
     */
    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("resources")
    public String[] resources;

    /**
     * selected is set through setSelected and is parcelled as a byte.
     */
    private boolean selected;

    @SerializedName("top_topic")
    public String topTopic;

    @SerializedName("topic_name")
    public String topicName;

    /**
     * haveRedEnvelope is an int flag from "have_red_envelope", not a boolean.
     */
    @SerializedName("have_red_envelope")
    public int haveRedEnvelope;

    /**
     * shareCount, startTime and endTime have no annotation, so Gson uses their field names as
     * keys; all three are parcelled.
     */
    public int shareCount;

    public long startTime;
    public long endTime;

    @SerializedName("red_envelope_url")
    public String redEnvelopeUrl;

    @SerializedName("agreement")
    public String agreement;

    /**
     * location and adId come from "location" and "ad_id"; adId is parcelled and location is not.
     */
    @SerializedName("location")
    private int location;

    @SerializedName("content_type")
    public int contentType;

    @SerializedName("ad_id")
    private String adId;

    @SerializedName("view_cnt")
    public int viewCount;

    /**
     * transient keeps feedAd out of Java serialization, and Gson skips transient fields by
     * default. The ad object therefore never comes from JSON and is never parcelled.
     */
    private transient FeedsAdModel feedAd;

    /**
     * ringId is filled from "ring_id" but is not parcelled.
     */
    @SerializedName("ring_id")
    private String ringId;

    @SerializedName("topic_jump_url")
    public String topicJumpUrl;

    @SerializedName("active_flag")
    public int activeFlag;

    @SerializedName("active_num")
    public long activeNum;

    @SerializedName("phase")
    public String phase;

    /**
     * extra has no annotation, so Gson reads the key "extra"; it is parcelled just before
     * propsJson.
     */
    private String extra;

    /**
     * propsJson keeps the "props_json" value as a raw string; nothing here parses it.
     */
    @SerializedName("props_json")
    private String propsJson;

    /**
     * type is the string that isRing tests; it is not parcelled.
     */
    @SerializedName("type")
    private String type;

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopTopic() {
        return topTopic;
    }

    public void setTopTopic(String topTopic) {
        this.topTopic = topTopic;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getGenre() {
        return genre;
    }

    public void setGenre(int genre) {
        this.genre = genre;
    }

    /**
     * coverWidth and coverHeight are kept as strings, not numbers.
     */
    public String getCoverWidth() {
        return coverWidth;
    }

    public String getCoverHeight() {
        return coverHeight;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPostId() {
        return postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getPicCount() {
        return picCount;
    }

    public long getRewardCoins() {
        return rewardCoins;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getAgreement() {
        return agreement;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getAdId() {
        return adId;
    }

    public FeedsAdModel getFeedAd() {
        return feedAd;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String[] getResources() {
        return resources;
    }

    public int getLocation() {
        return location;
    }

    public String getRingId() {
        return ringId;
    }

    /**
     * "ring".equals(type) gives false when type is null. The match is case-sensitive, so "Ring"
     * also gives false.
     */
    public boolean isRing() {
        MethodBeat.i(656);
        boolean typeEquals = "ring".equals(type);
        MethodBeat.o(656);
        return typeEquals;
    }

    /**
     * Gson can build instances through this no-arg constructor, so postId starts at -1 and genre
     * at 1 when those keys are absent.
     */
    public CommunitySquareModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each boolean comes back from a byte where
     * any non-zero value means true: visible written as 1 reads back as 1 != 0, which is true.
     */
    protected CommunitySquareModel(Parcel in) {
        MethodBeat.i(655);
        postId = in.readInt();
        content = in.readString();
        coverPic = in.readString();
        picCount = in.readInt();
        rewardCoins = in.readLong();
        memberId = in.readInt();
        nickname = in.readString();
        description = in.readString();
        genre = in.readInt();
        albumId = in.readInt();
        coverWidth = in.readString();
        coverHeight = in.readString();
        visible = in.readByte() != 0;
        accountType = in.readInt();
        freeAwardStatus = in.readByte() != 0;
        selected = in.readByte() != 0;
        topTopic = in.readString();
        topicName = in.readString();
        haveRedEnvelope = in.readInt();
        shareCount = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        redEnvelopeUrl = in.readString();
        agreement = in.readString();
        contentType = in.readInt();
        adId = in.readString();
        viewCount = in.readInt();

        topicJumpUrl = in.readString();
        activeFlag = in.readInt();
        activeNum = in.readLong();
        phase = in.readString();

        extra = in.readString();

        propsJson = in.readString();
        MethodBeat.o(655);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs a write here and a read at the same position in the Parcel constructor.
     * Adding it in only one place shifts every later value, so an int could be read where a string
     * was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(657);
        dest.writeInt(postId);
        dest.writeString(content);
        dest.writeString(coverPic);
        dest.writeInt(picCount);
        dest.writeLong(rewardCoins);
        dest.writeInt(memberId);
        dest.writeString(nickname);
        dest.writeString(description);
        dest.writeInt(genre);
        dest.writeInt(albumId);
        dest.writeString(coverWidth);
        dest.writeString(coverHeight);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeInt(accountType);
        dest.writeByte((byte) (freeAwardStatus ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(topTopic);
        dest.writeString(topicName);
        dest.writeInt(haveRedEnvelope);
        dest.writeInt(shareCount);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(redEnvelopeUrl);
        dest.writeString(agreement);
        dest.writeInt(contentType);
        dest.writeString(adId);
        dest.writeInt(viewCount);

        dest.writeString(topicJumpUrl);
        dest.writeInt(activeFlag);
        dest.writeLong(activeNum);
        dest.writeString(phase);

        dest.writeString(extra);

        dest.writeString(propsJson);
        MethodBeat.o(657);
    }

    /**
     * Creator that rebuilds posts from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<CommunitySquareModel> CREATOR = new Creator<CommunitySquareModel>() {
        @Override
        public CommunitySquareModel createFromParcel(Parcel in) {
            MethodBeat.i(654);
            CommunitySquareModel communitySquareModel = new CommunitySquareModel(in);
            MethodBeat.o(654);
            return communitySquareModel;
        }

        @Override
        public CommunitySquareModel[] newArray(int size) {
            MethodBeat.i(653);
            CommunitySquareModel[] communitySquareModels = new CommunitySquareModel[size];
            MethodBeat.o(653);
            return communitySquareModels;
        }
    };
}
