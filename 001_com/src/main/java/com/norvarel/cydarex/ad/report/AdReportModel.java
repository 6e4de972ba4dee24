/*
 * Carries one ad's reporting fields and can be passed in a Parcel. report hands the whole model to
 * whichever AdReportCallback ServiceLocator returns. writeToParcel and the Parcel constructor copy
 * the nine fields in one fixed order.
 */
package com.norvarel.cydarex.ad.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvarel.framework.core.service.ServiceLocator;

public class AdReportModel implements Parcelable {

  public int adPosition;
  public String adTitle;
  public String adSource;
  public String adUrl;
  public int clickCount;
  public int showCount;
  public int reportStatus;
  public String adKey;
  public String extra;

  /**
   * 构建AdReportModel
   * @param adKey 广告的标识
   */
  public AdReportModel(String adKey) {
    this.adKey = adKey;
  }

  /**
   * Passes this instance itself, together with the caller's type code unchanged.
   */
  public void report(int type) {
    ServiceLocator.get(AdReportCallback.class).onReport(type, this);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(adPosition);
    parcel.writeString(adTitle);
    parcel.writeString(adSource);
    parcel.writeString(adUrl);
    parcel.writeInt(clickCount);
    parcel.writeInt(showCount);
    parcel.writeInt(reportStatus);
    parcel.writeString(adKey);
    parcel.writeString(extra);
  }

  public static final Parcelable.Creator<AdReportModel> CREATOR = new Creator<AdReportModel>() {
    @Override
    public AdReportModel createFromParcel(Parcel parcel) {
      return new AdReportModel(parcel);
    }

    @Override
    public AdReportModel[] newArray(int i) {
      return new AdReportModel[i];
    }
  };

  AdReportModel(Parcel parcel) {
    adPosition = parcel.readInt();
    adTitle = parcel.readString();
    adSource = parcel.readString();
    adUrl = parcel.readString();
    clickCount = parcel.readInt();
    showCount = parcel.readInt();
    reportStatus = parcel.readInt();
    adKey = parcel.readString();
    extra = parcel.readString();
  }
}
