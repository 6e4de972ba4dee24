/*
 * Holds a community user's profile, filled from JSON through the SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * exactly the same field order and types, because a Parcel carries no field names. CREATOR, built
 * in the static block, is what Android calls to rebuild instances. Only avatar, nickname, member
 * id and video count are exposed through getters.
 */
package com.fenlano.bumblebee.video.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 社区用户模型
 */
public class CommunityUserModel implements Parcelable {

  @SerializedName("avatar")
  private String avatar;
  @SerializedName("following_count")
  private int followingCount;
  @SerializedName("followers_count")
  private int followersCount;
  @SerializedName("member_id")
  private String memberId;
  @SerializedName("nickname")
  private String nickname;
  @SerializedName("award_count")
  private int awardCount;
  @SerializedName("is_follow")
  private boolean isFollow;
  @SerializedName("sitcom_follow_count")
  private int sitcomFollowCount;
  @SerializedName("sitcom_follow_page")
  private String sitcomFollowPage;
  @SerializedName("sex")
  private int sex;
  @SerializedName("invite_code")
  private String inviteCode;
  @SerializedName("speak_count")
  private int speakCount;
  @SerializedName("video_count")
  private int videoCount;
  @SerializedName("pro_file")
  private String proFile;
  @SerializedName("find_friend_page")
  private String findFriendPage;

  /**
   * Reads in writeToParcel's order: avatar, nickname and memberId first, then the counts. Moving
   * one read shifts every later value, for example a string read from where an int was written.
   */
  protected CommunityUserModel(Parcel in) {
    MethodBeat.i(2239);
    avatar = in.readString();
    nickname = in.readString();
    memberId = in.readString();
    followingCount = in.readInt();
    followersCount = in.readInt();
    // Any non-zero byte reads as true.
    isFollow = in.readByte() != 0;
    awardCount = in.readInt();
    sitcomFollowCount = in.readInt();
    sitcomFollowPage = in.readString();
    sex = in.readInt();
    inviteCode = in.readString();
    speakCount = in.readInt();
    videoCount = in.readInt();
    proFile = in.readString();
    findFriendPage = in.readString();
    MethodBeat.o(2239);
  }

  public String getAvatar() {
    return avatar;
  }

  public String getNickname() {
    return nickname;
  }

  public String getMemberId() {
    return memberId;
  }

  public int getVideoCount() {
    return videoCount;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    MethodBeat.i(2240);
    dest.writeString(avatar);
    dest.writeString(nickname);
    dest.writeString(memberId);
    dest.writeInt(followingCount);
    dest.writeInt(followersCount);
    // isFollow is written as byte 1 or 0 to match the readByte in the constructor.
    dest.writeByte((byte) (isFollow ? 1 : 0));
    dest.writeInt(awardCount);
    dest.writeInt(sitcomFollowCount);
    dest.writeString(sitcomFollowPage);
    dest.writeInt(sex);
    dest.writeString(inviteCode);
    dest.writeInt(speakCount);
    dest.writeInt(videoCount);
    dest.writeString(proFile);
    dest.writeString(findFriendPage);
    MethodBeat.o(2240);
  }

  public static final Creator<CommunityUserModel> CREATOR;

  static {
    MethodBeat.i(2241);
    // createFromParcel delegates to the protected constructor. newArray only allocates an array of
    // the requested size, with every slot null.
    CREATOR = new Creator<CommunityUserModel>() {
      @Override
      public CommunityUserModel createFromParcel(Parcel in) {
        MethodBeat.i(2238);
        MethodBeat.i(2236);
        CommunityUserModel result = new CommunityUserModel(in);
        MethodBeat.o(2236);
        MethodBeat.o(2238);
        return result;
      }

      @Override
      public CommunityUserModel[] newArray(int size) {
        MethodBeat.i(2237);
        CommunityUserModel[] result = new CommunityUserModel[size];
        MethodBeat.o(2237);
        return result;
      }
    };
    MethodBeat.o(2241);
  }
}
