/*
 * Describes one feed item, with post fields and ad fields side by side, parsed by Gson from the
 * JSON keys named in the annotations. getItemType returns contentType, so a multi-type adapter
 * chooses the layout from the server's content_type. Counts, the set-as-ring flag and the ad
 * object can change after parsing; most other fields are read only through getters.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;
import com.elvenor.advlib.core.IMultiAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;

public class CommunityDetailModel implements com.chad.library.adapter.base.entity.MultiItemEntity, Serializable {
    @SerializedName("post_id")
    private String id;

    @SerializedName("content")
    private String content;
    @SerializedName("cover_width")
    private float coverWidth;
    @SerializedName("cover_height")
    private float coverHeight;
    @SerializedName("type")
    private String type;

    @SerializedName("content_type")
    private int contentType;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("reward_coins")
    private int rewardCoins;
    @SerializedName("reward_num")
    private int rewardNum;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("account_type")
    private String accountType;//账户类型
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("audio_url")
    private String voiceUrl;
    @SerializedName("card_pic")
    private String cardPic;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("is_follow")
    private boolean isFollow;
    @SerializedName("free_award_status")
    private boolean awardStatus;
    @SerializedName("like_cnt")
    private int likeCounts;
    @SerializedName("share_cnt")
    private int shareCnt;
    @SerializedName("comment_cnt")
    private int commentCnt;
    @SerializedName("video_duration")
    private long videoDuration;
    @SerializedName("video_size")
    private long videoSize;
    @SerializedName("free_reward_coins")
    private int freeRewardCoins;
    @SerializedName("score")
    private String score;
    /**
     * The key is_active fills this flag, and setSetAsRing can later overwrite it on the client.
     */
    @SerializedName("is_active")
    private boolean isSetAsRing;
    @SerializedName("video_height")
    private float videoHeight;
    @SerializedName("video_width")
    private float videoWidth;
    /**
     * With Object elements Gson yields maps, lists, strings, doubles or booleans, so callers must
     * cast each entry; the same holds for imageModels.
     */
    @SerializedName("award_member_list")
    private List<Object> awardMemberList;

    @SerializedName("free_reward_num")
    private int freeRewardNum;
    @SerializedName("pay_reward_coins")
    private int payRewardCoins;
    @SerializedName("pay_reward_num")
    private int payRewardNum;

    @SerializedName("resources")
    private List<String> resources;

    @SerializedName("live_info")
    private LiveInfo liveInfo;
    @SerializedName("topic")
    private String topic;
    @SerializedName("topic_name")
    private String topicName;
    @SerializedName("topic_jump_url")
    private String topicJumpUrl;
    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("ring_id")
    private String ringId;
    @SerializedName("genre")
    private String genre;
    @SerializedName("pool")
    private String pool;

    @SerializedName("img_size")
    private List<Object> imageModels;

    /**
     * Public and unannotated, so Gson reads and writes it under the key isLike; it has no getter
     * and is accessed directly.
     */
    public boolean isLike;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getType() {
        return type;
    }

    @SerializedName("propsStr")
    private String propsStr;

    public String getRingId() {
        return ringId;
    }

    /**
     * Ad fields: width and height are plain keys, separate from the cover_ and video_ sizes used
     * for posts.
     */
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("width")
    private int adWitdh;
    @SerializedName("height")
    private int adHeight;
    /**
     * customType and adTag have no annotation, so Gson maps them from keys matching their field
     * names; adTag is set through setAdTag and has no getter here.
     */
    private int customType;
    private String adTag;

    /**
     * transient keeps the live ad object out of Java serialization, and Gson also skips transient
     * fields by default, so it is only set through setAdObject after parsing.
     */
    transient IMultiAdObject adObject;

    /**
     * Nested items of this same type, read from a key named models.
     */
    private List<CommunityDetailModel> models;

    public String getCoverPic() {
        return coverPic;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public float getCoverWidth() {
        return coverWidth;
    }

    public float getCoverHeight() {
        return coverHeight;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }


    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    /**
     * The comment, reward and like counts each have a setter, so an instance that is already held
     * can be updated in place without reparsing.
     */
    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdId() {
        return adId;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Returns the server's content_type unchanged, so the adapter's registered view types must use
     * the same numbers.
     */
    @Override
    public int getItemType() {
        return contentType;
    }


    /**
     * Live-stream details under live_info; unlike the outer class, cover width and height arrive
     * here as strings, and no getters are defined.
     */
    public static class LiveInfo implements Serializable {

        @SerializedName("member_id")
        private String member_id;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("agreement")
        private String agreement;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("cover_width")
        private String coverWidth;
        @SerializedName("cover_height")
        private String coverHeight;
        @SerializedName("cover_pic")
        private String coverPic;

    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public boolean isSetAsRing() {
        return isSetAsRing;
    }

    public void setSetAsRing(boolean setAsRing) {
        isSetAsRing = setAsRing;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    public void setLikeCounts(int likeCounts) {
        this.likeCounts = likeCounts;
    }

    public IMultiAdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    /**
     * Compares with the constant first, so a null or missing type yields false instead of
     * throwing; only the exact lowercase string ring matches.
     */
    public boolean isRing() {
        MethodBeat.i(796);
        boolean equals = "ring".equals(type);
        MethodBeat.o(796);
        return equals;
    }
}
