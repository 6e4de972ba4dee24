/*
 * Holds the ad slot IDs and coin amounts for the timer feature. Gson fills it from JSON, and it
 * travels between Android components as a Parcelable. Reward has no @SerializedName, so Gson maps
 * it from a JSON key named after the field. The slot IDs can only be read, while coin and reward
 * also have setters.
 */
package com.norvarel.feed.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimerAdConfigModel implements Parcelable{

    /**
     * 观看广告奖励
     */
    private int reward;

    /**
     * 定时任务奖励
     */
    @SerializedName("coin")
    private int coin;

    /**
     * "slot_id_at_video": 视频页广告位ID
     * "slot_id_at_timer": 定时广告位ID
     */
    @SerializedName("slot_id_at_video")
    private String videoSlotId;

    @SerializedName("slot_id_at_timer")
    private String timerSlotId;

    public String getVideoSlotId() {
        return videoSlotId;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getTimerSlotId() {
        return timerSlotId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: video slot, timer slot, coin,
     * reward. Reordering either side would feed one field's bytes into another and corrupt
     * everything after that point.
     */
    protected TimerAdConfigModel(Parcel in) {
        videoSlotId = in.readString();
        timerSlotId = in.readString();
        coin = in.readInt();
        reward = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(videoSlotId);
        dest.writeString(timerSlotId);
        dest.writeInt(coin);
        dest.writeInt(reward);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild instances, and it delegates
     * to the Parcel constructor.
     */
    public static final Creator<TimerAdConfigModel> CREATOR = new Creator<TimerAdConfigModel>() {
        @Override
        public TimerAdConfigModel createFromParcel(Parcel in) {
            return new TimerAdConfigModel(in);
        }

        @Override
        public TimerAdConfigModel[] newArray(int size) {
            return new TimerAdConfigModel[size];
        }
    };
}
