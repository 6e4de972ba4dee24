/*
 * Models the timer response used by both the info and submit requests: total laps, the current
 * Lap, a Progress position, a coin value, the nested TimerAdConfigModel and a sub toast. Gson
 * fills it through the public no-argument constructor, and the nested Lap, Progress and ad objects
 * are Parcelable too, so the whole tree is written into one parcel and rebuilt from it. In every
 * class here the parcel constructor must read fields in the order its writeToParcel writes them.
 */
package com.fenlano.bumblebee.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TimerMoreDataBean implements Parcelable
{

    @SerializedName("total_lap")
    private int totalLap;

    @SerializedName("lap")
    private Lap lap;

    @SerializedName("progress")
    private Progress progress;

    /**
     * Because Gson builds this object through the public no-argument constructor, this initializer
     * runs first, so a response without a coin key leaves coin at -1, while a coin of 0 in the
     * JSON gives 0.
     */
    @SerializedName("coin")
    private int coin = -1;

    @SerializedName("ad")
    private TimerAdConfigModel ad;

    @SerializedName("sub_toast")
    private String subToast;

    public TimerMoreDataBean()
    {

    }

    protected TimerMoreDataBean(Parcel in)
    {
        MethodBeat.i(2037);
        // read in the same order as writeToParcel writes
        totalLap = in.readInt();
        // readParcelable needs the nested class's loader to find its CREATOR; writeParcelable
        // stores the class name ahead of the data, and a null lap written there reads back as
        // null.
        lap = in.readParcelable(Lap.class.getClassLoader());
        progress = in.readParcelable(Progress.class.getClassLoader());
        coin = in.readInt();
        ad = in.readParcelable(TimerAdConfigModel.class.getClassLoader());
        subToast = in.readString();
        MethodBeat.o(2037);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        MethodBeat.i(2038);
        dest.writeInt(totalLap);
        dest.writeParcelable(lap, flags);
        dest.writeParcelable(progress, flags);
        // Ints and nested parcelables are interleaved here, so moving any write means moving the
        // matching read in the constructor, or every later field is read from the wrong bytes.
        dest.writeInt(coin);
        dest.writeParcelable(ad, flags);
        dest.writeString(subToast);
        MethodBeat.o(2038);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Rebuilds a bean through the protected parcel constructor; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<TimerMoreDataBean> CREATOR = new Creator<TimerMoreDataBean>()
    {
        @Override
        public TimerMoreDataBean createFromParcel(Parcel in)
        {
            MethodBeat.i(2022);
            TimerMoreDataBean timerMoreDataBean = new TimerMoreDataBean(in);
            MethodBeat.o(2022);
            return timerMoreDataBean;
        }

        @Override
        public TimerMoreDataBean[] newArray(int size)
        {
            MethodBeat.i(2023);
            TimerMoreDataBean[] timerMoreDataBeans = new TimerMoreDataBean[size];
            MethodBeat.o(2023);
            return timerMoreDataBeans;
        }
    };

    public int getCoin()
    {
        return coin;
    }

    public int getTotalLap()
    {
        return totalLap;
    }

    public Lap getLap()
    {
        return lap;
    }

    public Progress getProgress()
    {
        return progress;
    }

    public TimerAdConfigModel getAd()
    {
        return ad;
    }

    /**
     * Three ids taken from group_id, round_id and lap_id, all longs, parceled in that same order.
     */
    public static class Progress implements Parcelable
    {
        @SerializedName("group_id")
        private long groupId;
        @SerializedName("round_id")
        private long roundId;
        @SerializedName("lap_id")
        private long lapId;

        public Progress()
        {
        }

        /**
         * Reads group, round and lap ids in the order writeToParcel writes them.
         */
        protected Progress(Parcel in)
        {
            MethodBeat.i(2034);
            groupId = in.readLong();
            roundId = in.readLong();
            lapId = in.readLong();
            MethodBeat.o(2034);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            MethodBeat.i(2035);
            dest.writeLong(groupId);
            dest.writeLong(roundId);
            dest.writeLong(lapId);
            MethodBeat.o(2035);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public static final Creator<Progress> CREATOR = new Creator<Progress>()
        {
            @Override
            public Progress createFromParcel(Parcel in)
            {
                MethodBeat.i(2031);
                Progress progress = new Progress(in);
                MethodBeat.o(2031);
                return progress;
            }

            @Override
            public Progress[] newArray(int size)
            {
                MethodBeat.i(2032);
                Progress[] progresses = new Progress[size];
                MethodBeat.o(2032);
                return progresses;
            }
        };

        public long getGroupId()
        {
            return groupId;
        }

        public long getRoundId()
        {
            return roundId;
        }

        public long getLapId()
        {
            return lapId;
        }
    }

    /**
     * Settings of one lap: an int duration, minimum and maximum coin values as longs, and a
     * surprise string, all read from the JSON keys shown.
     */
    public static class Lap implements Parcelable
    {

        @SerializedName("duration")
        private int duration;

        @SerializedName("min_coin")
        private long minCoin;

        @SerializedName("max_coin")
        private long maxCoin;

        @SerializedName("surprise")
        private String surprise;

        public Lap()
        {
        }

        /**
         * Reads an int, two longs, then a string, mirroring writeToParcel; reading minCoin as an
         * int, for example, would take only four of its eight bytes and shift every later field.
         */
        protected Lap(Parcel in)
        {
            MethodBeat.i(2028);
            duration = in.readInt();
            minCoin = in.readLong();
            maxCoin = in.readLong();
            surprise = in.readString();
            MethodBeat.o(2028);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            MethodBeat.i(2029);
            dest.writeInt(duration);
            dest.writeLong(minCoin);
            dest.writeLong(maxCoin);
            dest.writeString(surprise);
            MethodBeat.o(2029);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        public int getDuration()
        {
            return duration;
        }

        public String getSurprise()
        {
            return surprise;
        }

        /**
         * Rebuilds a Lap through the protected parcel constructor; newArray only allocates an
         * empty array of the given size.
         */
        public static final Creator<Lap> CREATOR = new Creator<Lap>()
        {
            @Override
            public Lap createFromParcel(Parcel in)
            {
                MethodBeat.i(2025);
                Lap lap = new Lap(in);
                MethodBeat.o(2025);
                return lap;
            }

            @Override
            public Lap[] newArray(int size)
            {
                MethodBeat.i(2026);
                Lap[] laps = new Lap[size];
                MethodBeat.o(2026);
                return laps;
            }
        };
    }
}
