/*
 * Community configuration that Gson reads from JSON and that is passed between components as a
 * Parcelable. The outer model holds a title plus two nested Parcelables, CountDown and AppConfig,
 * and each of them writes and reads its own fields. Every Parcel constructor must read fields in
 * exactly the order its writeToParcel writes them, because a Parcel carries values by position and
 * not by name.
 */
package com.fenlano.bumblebee.video.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityConfigModel implements Parcelable {

    @SerializedName("post_icon_title")
    private String postIconTitle;

    @SerializedName("count_down")
    private CountDown countDown;

    @SerializedName("app_config")
    private AppConfig appConfig;

    /**
     * Reads the title first, then the two nested objects. readParcelable gets each nested class's
     * loader so it can find that class's CREATOR, and a null written by writeParcelable comes back
     * as null.
     */
    protected CommunityConfigModel(Parcel in) {
        MethodBeat.i(642);
        postIconTitle = in.readString();
        countDown = in.readParcelable(CountDown.class.getClassLoader());
        appConfig = in.readParcelable(AppConfig.class.getClassLoader());
        MethodBeat.o(642);
    }

    /**
     * Mirrors the constructor: title string, then countDown, then appConfig, with flags passed on
     * to the nested writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(643);
        dest.writeString(postIconTitle);
        dest.writeParcelable(countDown, flags);
        dest.writeParcelable(appConfig, flags);
        MethodBeat.o(643);
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this Creator to rebuild instances; newArray only allocates an array of nulls of
     * the requested size.
     */
    public static final Creator<CommunityConfigModel> CREATOR = new Creator<CommunityConfigModel>() {
        @Override
        public CommunityConfigModel createFromParcel(Parcel in) {
            MethodBeat.i(629);
            CommunityConfigModel communityConfigModel = new CommunityConfigModel(in);
            MethodBeat.o(629);
            return communityConfigModel;
        }

        @Override
        public CommunityConfigModel[] newArray(int size) {
            MethodBeat.i(628);
            CommunityConfigModel[] communityConfigModels = new CommunityConfigModel[size];
            MethodBeat.o(628);
            return communityConfigModels;
        }
    };

    /**
     * Countdown settings from the "count_down" object: an int time and two notice strings.
     */
    public static class CountDown implements Parcelable {

        @SerializedName("time")
        private int time;
        @SerializedName("notice")
        private String notice;
        @SerializedName("ad_notice")
        private String adNotice;

        /**
         * The order is int time, then notice, then adNotice, matching writeToParcel.
         */
        protected CountDown(Parcel in) {
            MethodBeat.i(639);
            time = in.readInt();
            notice = in.readString();
            adNotice = in.readString();
            MethodBeat.o(639);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            MethodBeat.i(640);
            dest.writeInt(time);
            dest.writeString(notice);
            dest.writeString(adNotice);
            MethodBeat.o(640);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Creator for the nested countdown. It is found through the class loader the outer
         * constructor passes to readParcelable.
         */
        public static final Creator<CountDown> CREATOR = new Creator<CountDown>() {
            @Override
            public CountDown createFromParcel(Parcel in) {
                MethodBeat.i(638);
                CountDown countDown = new CountDown(in);
                MethodBeat.o(638);
                return countDown;
            }

            @Override
            public CountDown[] newArray(int size) {
                MethodBeat.i(637);
                CountDown[] countDowns = new CountDown[size];
                MethodBeat.o(637);
                return countDowns;
            }
        };
    }

    /**
     * Settings from the "app_config" object. The parcel order here is float, string, int, which
     * differs from the declaration order.
     */
    public static class AppConfig implements Parcelable {

        @SerializedName("login_guidance")
        private int loginGuidance;

        @SerializedName("request_red_envelope_ad_moment")
        private float requestRedEnvelopeAdMoment;

        @SerializedName("steal_coins")
        private String stealCoins;

        /**
         * Reads requestRedEnvelopeAdMoment, stealCoins, then loginGuidance, the same order
         * writeToParcel uses. Moving a line in only one of the two methods would shift every later
         * value, for example reading a string where an int was written.
         */
        protected AppConfig(Parcel in) {
            MethodBeat.i(633);
            requestRedEnvelopeAdMoment = in.readFloat();
            stealCoins = in.readString();
            loginGuidance = in.readInt();

            MethodBeat.o(633);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            MethodBeat.i(634);
            dest.writeFloat(requestRedEnvelopeAdMoment);
            dest.writeString(stealCoins);
            dest.writeInt(loginGuidance);

            MethodBeat.o(634);
        }

        /**
         * Creator for the nested app settings, used the same way as the countdown's.
         */
        public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
            @Override
            public AppConfig createFromParcel(Parcel in) {
                MethodBeat.i(632);
                AppConfig appConfig = new AppConfig(in);
                MethodBeat.o(632);
                return appConfig;
            }

            @Override
            public AppConfig[] newArray(int size) {
                MethodBeat.i(631);
                AppConfig[] newArray = new AppConfig[size];
                MethodBeat.o(631);
                return newArray;
            }
        };
    }
}
