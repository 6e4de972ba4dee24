/*
 * Response of the timer update call, parsed by Gson. It carries the accumulated total, the coin
 * just granted, a reason string, the nested round details in Timer, and the ad config. As a
 * Parcelable, it writes each nested object with writeParcelable and reads it back with that
 * class's own class loader, so all three classes must keep their parcel layouts in step.
 */
package com.norvarel.feed.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimerMoreDataBean implements Parcelable {

    /**
     * 累计奖励
     */
    @SerializedName("total")
    private int total;

    /**
     * 获得的奖励
     */
    @SerializedName("coin")
    private int coin;

    @SerializedName("reason")
    private String reason;

    /**
     * 定时奖励信息
     */

    @SerializedName("timer")
    private Timer timer;

    @SerializedName("ad")
    private TimerAdConfigModel ad;

    /**
     * Gson uses this no-argument constructor when it is present. If a response has no coin key,
     * coin stays -1 instead of 0, so callers can tell a missing grant from a zero grant.
     */
    public TimerMoreDataBean() {
        coin = -1;
    }

    /**
     * Same order as writeToParcel. A null timer or ad is written as a null marker by
     * writeParcelable and reads back as null.
     */
    protected TimerMoreDataBean(Parcel in) {
        total = in.readInt();
        coin = in.readInt();
        reason = in.readString();
        timer = in.readParcelable(Timer.class.getClassLoader());
        ad = in.readParcelable(TimerAdConfigModel.class.getClassLoader());
    }

    public static final Creator<TimerMoreDataBean> CREATOR = new Creator<TimerMoreDataBean>() {
        @Override
        public TimerMoreDataBean createFromParcel(Parcel in) {
            return new TimerMoreDataBean(in);
        }

        @Override
        public TimerMoreDataBean[] newArray(int size) {
            return new TimerMoreDataBean[size];
        }
    };

    public Timer getTimer() {
        return timer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(coin);
        dest.writeString(reason);
        dest.writeParcelable(timer, flags);
        dest.writeParcelable(ad, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCoin() {
        return coin;
    }

    public int getTotal() {
        return total;
    }

    public TimerAdConfigModel getAd() {
        return ad;
    }

    /**
     * Details of the current timer round. Its parcel order (duration, coin, max, min, surprise,
     * round, lap) differs from the field declaration order; only the match with writeToParcel
     * matters. There is no no-argument constructor, so Gson builds it without running a
     * constructor and absent keys stay at 0 or null.
     */
    public static class Timer implements Parcelable {
        @SerializedName("round")
        private long round;

        @SerializedName("duration")
        private int duration;

        @SerializedName("coin")
        private long coin;


        @SerializedName("max_coin")
        private long maxCoin;

        @SerializedName("min_coin")
        private long minCoin;


        @SerializedName("surprise")
        private String surprise;

        @SerializedName("lap")
        private long lap;

        protected Timer(Parcel in) {
            duration = in.readInt();
            coin = in.readLong();
            maxCoin = in.readLong();
            minCoin = in.readLong();
            surprise = in.readString();
            round = in.readLong();
            lap = in.readLong();
        }

        public static final Creator<Timer> CREATOR = new Creator<Timer>() {
            @Override
            public Timer createFromParcel(Parcel in) {
                return new Timer(in);
            }

            @Override
            public Timer[] newArray(int size) {
                return new Timer[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(duration);
            dest.writeLong(coin);
            dest.writeLong(maxCoin);
            dest.writeLong(minCoin);
            dest.writeString(surprise);
            dest.writeLong(round);
            dest.writeLong(lap);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public long getRound() {
            return round;
        }

        public long getLap() {
            return lap;
        }

        public int getDuration() {
            return duration;
        }

        public String getSurprise() {
            return surprise;
        }
    }
}
