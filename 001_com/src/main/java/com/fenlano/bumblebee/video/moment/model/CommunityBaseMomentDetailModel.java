/*
 * Carries one CommunityMomentDetailModel through a Parcel and exposes it as a multi-item list
 * entry whose item type comes from contentType. Only the detail is parceled and contentType is
 * not, so an unparceled copy keeps the field's initial value.
 */
package com.fenlano.bumblebee.video.moment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Parcelable wrapper around one moment detail; getItemType() reports contentType, which no code here changes
 * from 0.
 */
public class CommunityBaseMomentDetailModel implements Parcelable, MultiItemEntity {

    /**
     * Rebuilds instances through the protected Parcel constructor. MethodBeat.i and MethodBeat.o
     * with the same number bracket each traced method body.
     */
    public static final Creator<CommunityBaseMomentDetailModel> CREATOR = new Creator<CommunityBaseMomentDetailModel>() {
        @Override
        public CommunityBaseMomentDetailModel createFromParcel(Parcel in) {
            MethodBeat.i(1084);
            CommunityBaseMomentDetailModel communityBaseMomentDetailModel = new CommunityBaseMomentDetailModel(in);
            MethodBeat.o(1084);
            return communityBaseMomentDetailModel;
        }

        @Override
        public CommunityBaseMomentDetailModel[] newArray(int size) {
            return new CommunityBaseMomentDetailModel[size];
        }
    };
    private CommunityMomentDetailModel detail;
    private int contentType = 0;

    protected CommunityBaseMomentDetailModel(Parcel in) {
        MethodBeat.i(1087);
        // Reads the nested detail with its own class loader so its CREATOR can be found. A null
        // written by writeToParcel comes back as null.
        detail = in.readParcelable(CommunityMomentDetailModel.class.getClassLoader());
        MethodBeat.o(1087);
    }

    public CommunityBaseMomentDetailModel() {
    }

    public CommunityMomentDetailModel getDetail() {
        return detail;
    }

    public void setDetail(CommunityMomentDetailModel detail) {
        this.detail = detail;
    }

    @Override
    public int getItemType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodBeat.i(1088);
        // Must stay in step with the Parcel constructor, which reads back this single value.
        dest.writeParcelable(detail, flags);
        MethodBeat.o(1088);
    }
}
