/*
 * Holds the ad and reward settings of the timer feature, filled by Gson from the JSON keys named
 * in the SerializedName annotations and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle fields in the same order and with the same
 * types, so a new field goes at the same position in both. Apart from setTimerSeconds, fields are
 * set only by Gson or by reading a parcel, and the getters simply expose them.
 */
package com.fenlano.bumblebee.video.timer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TimerAdConfigModel implements Parcelable
{

    @SerializedName("encourage_ad")
    private String encourageAd;
    @SerializedName("encourage_toast")
    private String encourageToast;
    @SerializedName("encourage_amount")
    private int encourageAmount;
    @SerializedName("encourage_reward_toast")
    private String encourageRewardToast;
    //激励补丁广告位id
    @SerializedName("incentive_patch_ad")
    private String incentivePatchAd;

    @SerializedName("patch_ad")
    private String patchAd;

    /**
     * With no SerializedName annotation, Gson matches this field by its own name, timerSeconds;
     * setTimerSeconds also lets callers change it after parsing.
     */
    private int timerSeconds;

    @SerializedName("daily_encourage_toast")
    private String dailyEncourageToast;

    @SerializedName("default_patch_ad")
    private String defaultPatchAd;

    @SerializedName("default_patch_ad_image")
    private String defaultPatchAdImage;

    @SerializedName("music_timer_ad_switch")
    private boolean musicTimerAdSwitch;

    /**
     * Android calls this Creator to rebuild instances: createFromParcel hands the parcel to the
     * protected constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<TimerAdConfigModel> CREATOR = new Creator<TimerAdConfigModel>() {
        @Override
        public TimerAdConfigModel createFromParcel(Parcel in) {
            // Each MethodBeat.i call is paired with a MethodBeat.o carrying the same number just
            // before the method returns, so the two bracket the body.
            MethodBeat.i(2014);
            TimerAdConfigModel romClearModel = new TimerAdConfigModel(in);
            MethodBeat.o(2014);
            return romClearModel;
        }

        @Override
        public TimerAdConfigModel[] newArray(int size) {
            MethodBeat.i(2015);
            TimerAdConfigModel[] romClearModels = new TimerAdConfigModel[size];
            MethodBeat.o(2015);
            return romClearModels;
        }
    };

    public String getEncourageAd()
    {
        return encourageAd;
    }

    public String getEncourageToast()
    {
        return encourageToast;
    }

    public int getEncourageAmount()
    {
        return encourageAmount;
    }

    public String getEncourageRewardToast()
    {
        return encourageRewardToast;
    }

    public String getIncentivePatchAd()
    {
        return incentivePatchAd;
    }

    public String getPatchAd()
    {
        return patchAd;
    }

    public String getDailyEncourageToast()
    {
        return dailyEncourageToast;
    }

    public int getTimerSeconds() {
        return timerSeconds;
    }

    public void setTimerSeconds(int timerSeconds) {
        this.timerSeconds = timerSeconds;
    }

    public String getDefaultPatchAdImage()
    {
        return defaultPatchAdImage;
    }

    public String getDefaultPatchAd()
    {
        return defaultPatchAd;
    }

    public boolean isMusicTimerAdSwitch()
    {
        return musicTimerAdSwitch;
    }

    /**
     * Reads in exactly the order writeToParcel writes: encourageAmount is the only int among the
     * strings, and the boolean comes last as a single byte.
     */
    protected TimerAdConfigModel(Parcel in)
    {
        MethodBeat.i(2017);
        encourageAd = in.readString();
        encourageToast = in.readString();
        encourageAmount = in.readInt();
        encourageRewardToast = in.readString();
        incentivePatchAd = in.readString();
        patchAd = in.readString();
        dailyEncourageToast = in.readString();
        defaultPatchAd = in.readString();
        defaultPatchAdImage = in.readString();
        // Only a byte of 1 reads back as true; 0 or any other value gives false.
        musicTimerAdSwitch = in.readByte() == 1;
        MethodBeat.o(2017);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        MethodBeat.i(2018);
        dest.writeString(encourageAd);
        dest.writeString(encourageToast);
        dest.writeInt(encourageAmount);
        dest.writeString(encourageRewardToast);
        dest.writeString(incentivePatchAd);
        dest.writeString(patchAd);
        dest.writeString(dailyEncourageToast);
        dest.writeString(defaultPatchAd);
        dest.writeString(defaultPatchAdImage);
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the comparison in
        // the constructor.
        dest.writeByte((byte) (musicTimerAdSwitch ? 1 : 0));
        MethodBeat.o(2018);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
