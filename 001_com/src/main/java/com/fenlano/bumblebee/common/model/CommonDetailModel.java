/*
 * Gson model for one detail item whose kind comes from the type string, with checks for song,
 * migu, ring, migu_video and ugc, and whose adapter view type comes from contentType.
 * getResolvedId uses type to pick which id field identifies the item. equals and hashCode rely on
 * that resolved id alone, so two items with the same resolved id act as one entry in sets, maps
 * and list lookups. Besides the parsed fields it carries values set on the client, such as adTag,
 * fetchTime, title, a download URL and a transient GCAdObject.
 */
package com.fenlano.bumblebee.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CommonDetailModel implements MultiItemEntity, Serializable {
    @SerializedName("resources")
    private List<String> resources;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private String type;
    @SerializedName("song_id")
    private String songId;
    @SerializedName("describe")
    private String describe;
    /**
     * Counts such as likeCnt, downloadCnt and setCnt read as 0 when their keys are absent, because
     * the int fields keep their default.
     */
    @SerializedName("like_cnt")
    private int likeCnt;
    @SerializedName("download_cnt")
    private int downloadCnt;
    @SerializedName("set_cnt")
    private int setCnt;
    @SerializedName("is_like")
    private boolean isLike;
    /**
     * post_id fills id, the identifier getResolvedId falls back to for any type it does not
     * recognise.
     */
    @SerializedName("post_id")
    private String id;
    /**
     * ringId identifies both ring and migu_video items in getResolvedId.
     */
    @SerializedName("ring_id")
    private String ringId;
    @SerializedName("migu_id")
    private String miGuId;
    @SerializedName("ugc_id")
    private String ugcId;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("author")
    private String author;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("cover_image")
    private String cover;
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_width")
    private float videoWidth;
    @SerializedName("video_height")
    private float videoHeight;
    @SerializedName("video_duration")
    private long videoDuration;
    @SerializedName("video_size")
    private long videoSize;
    @SerializedName("cover_width")
    private float coverWidth;
    @SerializedName("cover_height")
    private float coverHeight;
    @SerializedName("lyric")
    private String lyric;
    @SerializedName("comment_cnt")
    private int commentCnt;
    @SerializedName("category_id")
    private String categoryId;
    /**
     * The generic width and height keys land in adWitdh and adHeight.
     */
    @SerializedName("width")
    private int adWitdh;
    @SerializedName("height")
    private int adHeight;
    @SerializedName("ad_id")
    private String adId;
    /**
     * contentType doubles as the item type returned by getItemType, so changing it changes which
     * layout a multi-type adapter uses for this item.
     */
    @SerializedName("content_type")
    private int contentType;
    /**
     * Has no SerializedName, so Gson would match a JSON key named adTag; otherwise it is set only
     * through setAdTag.
     */
    private String adTag;
    @SerializedName("is_active")
    private boolean isSetAsRing;
    /**
     * songRedAd, fetchTime and songRedRewardAd have setters only and no JSON key annotation.
     */
    private String songRedAd;
    private String fetchTime;
    private String songRedRewardAd;
    @SerializedName("reward_num")
    private int rewardNum;
    @SerializedName("extra")
    private Extra extra;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("gid")
    private String gId;
    @SerializedName("status")
    private int status;
    @SerializedName("play_cnt")
    private int playCnt;
    @SerializedName("view_cnt")
    private int viewCnt;
    @SerializedName("favorite_cnt")
    private int favoriteCnt;
    @SerializedName("share_cnt")
    private int shareCnt;
    @SerializedName("audio_url")
    private String voiceUrl;
    @SerializedName("publish_at")
    private String publishAt;
    @SerializedName("propsStr")
    private String propsStr;
    @SerializedName("tag")
    private String tag;
    @SerializedName("origin_category")
    private String originCategory;
    @SerializedName("origin_like_cnt")
    private int originLikeCnt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("origin_tag")
    private String originTag;
    private int customType;
    private String title;
    /**
     * Transient, so both Gson and Java serialization skip the ad object; after deserialising, it
     * is null until setAdObject is called again.
     */
    transient GCAdObject adObject;
    private String downLoadUrl;

    public String getMiGuId() {
        return miGuId;
    }

    public void setSongRedAd(String songRedAd) {
        this.songRedAd = songRedAd;
    }

    public void setSongRedRewardAd(String songRedRewardAd) {
        this.songRedRewardAd = songRedRewardAd;
    }

    public String getTag() {
        return tag;
    }

    public int getPlayCnt() {
        return playCnt;
    }

    public int getSetCnt() {
        return setCnt;
    }

    public void setSetCnt(int setCnt) {
        this.setCnt = setCnt;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverImage() {
        return cover;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getType() {
        return type;
    }

    public String getRingId() {
        return ringId;
    }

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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Picks the identifying id by type in this order: song or migu use songId, ring and migu_video
     * use ringId, ugc uses ugcId, and any other or null type uses id from post_id. For example, a
     * model with type "migu" and songId "42" resolves to "42" even if ringId is set.
     */
    public String getResolvedId() {
        MethodBeat.i(2847);
        String songId;
        if (isSongType()) {
            songId = this.songId;
        } else if (isRing()) {
            songId = ringId;
        } else if (isMiguVideo()) {
            songId = ringId;
        } else if (isUgc()) {
            songId = ugcId;
        } else {
            songId = id;
        }
        MethodBeat.o(2847);
        return songId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getCreatedAt() {
        return createdAt;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAdId() {
        return adId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Returned to the multi-item adapter as this item's view type; it is the same value as
     * getContentType.
     */
    @Override
    public int getItemType() {
        return contentType;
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

    public GCAdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(GCAdObject adObject) {
        this.adObject = adObject;
    }

    /**
     * Sets the same isLike flag as setLike.
     */
    public void setLikeFlag(boolean isLike) {
        this.isLike = isLike;
    }

    public String getUgcId() {
        return ugcId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getResources() {
        return resources;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getDownloadCnt() {
        return downloadCnt;
    }

    /**
     * The type checks compare exact, case-sensitive strings and are false for a null type, because
     * the literal is the receiver of equals.
     */
    public boolean isUgc() {
        MethodBeat.i(2848);
        boolean equals = "ugc".equals(type);
        MethodBeat.o(2848);
        return equals;
    }

    public boolean isRing() {
        MethodBeat.i(2849);
        boolean equals = "ring".equals(type);
        MethodBeat.o(2849);
        return equals;
    }

    /**
     * True for both song and migu, so migu items resolve to songId even though isMigu can also be
     * checked on its own.
     */
    public boolean isSongType() {
        MethodBeat.i(2850);
        boolean isSong = "song".equals(type) || isMigu();
        MethodBeat.o(2850);
        return isSong;
    }

    public boolean isMigu() {
        MethodBeat.i(2851);
        boolean equals = "migu".equals(type);
        MethodBeat.o(2851);
        return equals;
    }

    public boolean isMiguVideo() {
        MethodBeat.i(2852);
        boolean equals = "migu_video".equals(type);
        MethodBeat.o(2852);
        return equals;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * Equality needs the same runtime class and equal resolved ids. Two items whose resolved ids
     * are both null count as equal. Items of different types can also be equal when their chosen
     * ids match, for example a song with songId "7" and a ugc item with ugcId "7".
     */
    @Override
    public boolean equals(Object obj) {
        MethodBeat.i(2853);
        boolean isEqual = false;
        if (this == obj) {
            MethodBeat.o(2853);
            isEqual = true;
        } else if (obj == null || getClass() != obj.getClass()) {
            MethodBeat.o(2853);
        } else {
            CommonDetailModel commonDetailModel = (CommonDetailModel) obj;
            isEqual = Objects.equals(getResolvedId(), commonDetailModel.getResolvedId());
            MethodBeat.o(2853);
        }
        return isEqual;
    }

    /**
     * Hashes only the resolved id, which keeps it consistent with equals. Changing songId or id
     * through their setters while the item sits in a hash set or map changes its hash.
     */
    @Override
    public int hashCode() {
        MethodBeat.i(2854);
        int hash = Objects.hash(new Object[]{getResolvedId()});
        MethodBeat.o(2854);
        return hash;
    }

    /**
     * Read from the source_info key inside extra; the ids and counts are ints, 0 when absent.
     */
    public static class SourceInfo implements Serializable {
        private static final long serialVersionUID = 3029390328325778538L;
        @SerializedName("resource_id")
        private int resourceId;
        @SerializedName("like_count")
        private int likeCount;
        @SerializedName("view_count")
        private int viewCount;
        @SerializedName("comment_count")
        private int commentCount;
        @SerializedName("source_id")
        private int sourceId;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    /**
     * Parsed from the extra key and holds cover and video dimensions plus the nested source_info.
     */
    public static class Extra implements Serializable {
        private static final long serialVersionUID = -2154992289269751500L;
        @SerializedName("cover_pic_width")
        private float coverPicWidth;
        @SerializedName("cover_pic_height")
        private float coverPicHeight;
        @SerializedName("video_width")
        private float videoWidth;
        @SerializedName("video_height")
        private float videoHeight;
        @SerializedName("source_info")
        private SourceInfo sourceInfo;
    }
}
