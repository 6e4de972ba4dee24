/*
 * Holds one item of a short-video feed: Gson fills the annotated fields from the server's JSON
 * keys, and the feed sets local flags on the item while it is shown. The server fields and five
 * local fields (expanded, playbackProgress, xmTemplate, extraInfo, autoPlay) travel through an
 * Android Parcel. writeToParcel writes them and the Parcel constructor reads them back in one
 * fixed order. The ad tracking flags, timestamps, sortIndex, position and the ad object are not
 * written to the Parcel; resetState clears the flags and timestamps. getItemType lets a list tell
 * ad items apart from ordinary videos.
 */
package com.norvarel.feed.video.detail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.feed.video.common.item.DefaultItemType;

import org.json.JSONObject;

public class ShortVideoItemModel extends DefaultItemType implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("gid")
    private long groupId;
    @SerializedName("description")
    private String description;
    @SerializedName("cover")
    private String cover;
    @SerializedName("video_duration")
    private int videoDuration;          //视频时长
    @SerializedName("play_url")
    private String playUrl;
    @SerializedName("video_height")
    private int videoHeight;
    @SerializedName("video_width")
    private int videoWidth;
    @SerializedName("read_count")
    private int readCount;              //阅读数量
    @SerializedName("share_count")
    private int shareCount;
    @SerializedName("like_count")
    private int likeCount;              //点赞数量
    @SerializedName("is_like")
    private boolean liked;                 //当前用户是否点赞
    @SerializedName("is_hot")
    private int hotStatus;
    @SerializedName("is_top")
    private int topStatus;
    @SerializedName("comment_count")
    private int commentCount;           //评论数量
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("member_id")
    private long memberId;              //用户ID
    @SerializedName("avatar")
    private String avatar;              //头像
    @SerializedName("nickname")
    private String nickname;            //昵称
    @SerializedName("slot_id")
    private long slotId;
    @SerializedName("collection_id")
    private long collectionId;
    @SerializedName("episode_id")
    private int episodeId;
    @SerializedName("collection_name")
    private String collectionName;
    @SerializedName("extend")
    private String extend;

    //本地几个流程控制的字段
    private boolean xmTemplate;
    /**
     * Public and not read or written anywhere in this class; not carried through the Parcel.
     */
    public int sortIndex;
    private boolean autoPlay; // 是否自动播放
    private String extraInfo; // 额外信息
    /**
     * Starts at -1 until setPosition is called. It is not parcelled, so a copy rebuilt from a
     * Parcel has -1 again.
     */
    private int position = -1; //在哪个位置上
    /**
     * Gson skips transient fields when reading or writing JSON, and this field is also left out of
     * the Parcel, so a copy rebuilt from a Parcel has a null ad object.
     */
    transient IMultiAdObject adObject;
    /**
     * These public flags and the two times below, down to failed, are not parcelled, and
     * resetState clears them together.
     */
    public boolean exposed; //是否曝光
    public boolean clicked; //是否click流程
    public boolean downloadStarted; //是否start download事件
    public boolean installed; //是否 install事件
    public boolean adLoaded; //是否onADLoaded
    public boolean reported; //是否已上报
    public long exposeTime; //曝光开始时间
    public long clickTime; //点击时间
    public boolean preloaded; // 已预加载
    public boolean failed; // 请求失败

    private boolean expanded;           //标记当前选集是否展开

    private int playbackProgress;       // 需要从某个时间播放

    /**
     * Sets every tracking flag back to false and both timestamps to 0 so the item can be tracked
     * afresh. adObject, sortIndex, position and the server fields are left as they are.
     */
    public void resetState() {
        exposed = false;
        clicked = false;
        downloadStarted = false;
        installed = false;
        adLoaded = false;
        reported = false;
        preloaded = false;
        failed = false;

        exposeTime = 0;
        clickTime = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side must
     * be added to the other at the same position, or every later read gets the wrong value.
     * Booleans travel as ints, and only 1 reads back as true.
     */
    public ShortVideoItemModel(Parcel in) {
        type = in.readString();
        groupId = in.readLong();
        description = in.readString();
        cover = in.readString();
        videoDuration = in.readInt();
        playUrl = in.readString();
        videoHeight = in.readInt();
        videoWidth = in.readInt();
        readCount = in.readInt();
        shareCount = in.readInt();
        likeCount = in.readInt();
        liked = in.readInt() == 1;
        commentCount = in.readInt();
        hotStatus = in.readInt();
        topStatus = in.readInt();
        publishTime = in.readString();
        memberId = in.readLong();
        avatar = in.readString();
        nickname = in.readString();
        slotId = in.readLong();
        collectionId = in.readLong();
        episodeId = in.readInt();
        collectionName = in.readString();
        expanded = in.readInt() == 1;
        playbackProgress = in.readInt();
        xmTemplate = in.readInt() == 1;
        extend = in.readString();
        extraInfo = in.readString();
        autoPlay = in.readInt() == 1;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Prefixes the description with the given episode count: buildTitle(3) with description
     * "Pilot" gives "第3集 | Pilot". A null description is appended as the text "null".
     */
    public String buildTitle(int currentEpisodeCount) {
        return "第" + currentEpisodeCount + "集 | " + description;
    }

    /**
     * Returns the same cover field as getCover.
     */
    public String getCoverUrl() {
        return cover;
    }

    public String getCover() {
        return cover;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Adds count to the stored total. A negative count lowers it, and no lower bound is applied.
     */
    public void addCommentCount(int count) {
        this.commentCount += count;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Returns 0 only when type is exactly "ad" and 2 for every other value. Calling equals on the
     * literal makes a null type fall through to 2 instead of throwing.
     */
    @Override
    public int getItemType() {
        if ("ad".equals(type)) {
            return 0;
        }
        return 2;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getCollectionName() {
        return collectionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. liked, commentCount, hotStatus and
     * topStatus follow this order, not the order the fields are declared in; booleans are written
     * as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(groupId);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeInt(videoDuration);
        dest.writeString(playUrl);
        dest.writeInt(videoHeight);
        dest.writeInt(videoWidth);
        dest.writeInt(readCount);
        dest.writeInt(shareCount);
        dest.writeInt(likeCount);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(commentCount);
        dest.writeInt(hotStatus);
        dest.writeInt(topStatus);
        dest.writeString(publishTime);
        dest.writeLong(memberId);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeLong(slotId);
        dest.writeLong(collectionId);
        dest.writeInt(episodeId);
        dest.writeString(collectionName);
        dest.writeInt(expanded ? 1 : 0);
        dest.writeInt(playbackProgress);
        dest.writeInt(xmTemplate ? 1 : 0);
        dest.writeString(extend);
        dest.writeString(extraInfo);
        dest.writeInt(autoPlay ? 1 : 0);
    }

    /**
     * Parcelable needs this to rebuild items; newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Parcelable.Creator<ShortVideoItemModel> CREATOR = new Creator<ShortVideoItemModel>() {
        @Override
        public ShortVideoItemModel createFromParcel(Parcel in) {
            return new ShortVideoItemModel(in);
        }

        @Override
        public ShortVideoItemModel[] newArray(int size) {
            return new ShortVideoItemModel[size];
        }
    };

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getPlaybackProgress() {
        return playbackProgress;
    }

    public void setPlaybackProgress(int playbackProgress) {
        this.playbackProgress = playbackProgress;
    }

    /**
     * Returns false whenever extend is null or empty, a check made before the cached flag is
     * looked at. A true result is kept in xmTemplate and returned later without parsing; a false
     * result parses extend again on every call. The flag becomes true when extend is a JSON object
     * that has the key xm_template_key, whatever its value. Unparsable JSON prints the exception
     * and returns the flag unchanged.
     */
    public boolean isXmTemplate() {
        if (TextUtils.isEmpty(extend)) return false;
        if (xmTemplate) return xmTemplate;
        try {
            JSONObject jsonObject = new JSONObject(extend);
            if (jsonObject != null) {
                xmTemplate = jsonObject.has("xm_template_key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmTemplate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public IMultiAdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
