/*
 * Holds the fields of a moment detail and can be passed between components as a Parcelable. The
 * SerializedName annotations give the JSON keys that Gson maps to these fields. Only agreement,
 * displayType and coverPic cross a Parcel, and the other fields come back at their initial values.
 */
package com.fenlano.bumblebee.video.moment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityMomentDetailModel implements Parcelable {

    public static final Creator<CommunityMomentDetailModel> CREATOR
            = new Creator<CommunityMomentDetailModel>() {

        @Override
        public CommunityMomentDetailModel createFromParcel(Parcel in) {
            MethodBeat.i(1090);
            CommunityMomentDetailModel communityMomentDetailModel = new CommunityMomentDetailModel(in);
            MethodBeat.o(1090);
            return communityMomentDetailModel;
        }

        @Override
        public CommunityMomentDetailModel[] newArray(int size) {
            return new CommunityMomentDetailModel[size];
        }
    };
    /**
     * Has no SerializedName, so Gson matches it by its field name, and it is not parceled.
     */
    public int sortOrder;
    @SerializedName(value = "agreement")
    public String agreement;
    /**
     * Stays -1 when JSON has no post_id and after unparceling, because postId is never written to
     * a Parcel.
     */
    @SerializedName(value = "post_id")
    private int postId = -1;
    /**
     * Defaults to 1 and has no SerializedName, so Gson would match it only by the name
     * displayType. Unlike postId, it is parceled.
     */
    private int displayType = 1;
    @SerializedName(value = "cover_pic")
    private String coverPic;
    /**
     * The width and height are kept as the strings received, so any caller that needs numbers must
     * parse them.
     */
    @SerializedName(value = "cover_width")
    private String coverWidth;
    @SerializedName(value = "cover_height")
    private String coverHeight;

    protected CommunityMomentDetailModel(Parcel in) {
        MethodBeat.i(1093);
        // The read order agreement, displayType, coverPic must match writeToParcel exactly, or
        // every later value is read into the wrong field.
        agreement = in.readString();
        displayType = in.readInt();
        coverPic = in.readString();
        MethodBeat.o(1093);
    }

    public CommunityMomentDetailModel() {
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(String coverWidth) {
        this.coverWidth = coverWidth;
    }

    public String getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(String coverHeight) {
        this.coverHeight = coverHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1094);
        // Writes the three parceled fields in the order the Parcel constructor reads them. postId,
        // sortOrder and the cover size are left out.
        dest.writeString(agreement);
        dest.writeInt(displayType);
        dest.writeString(coverPic);
        MethodBeat.o(1094);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
