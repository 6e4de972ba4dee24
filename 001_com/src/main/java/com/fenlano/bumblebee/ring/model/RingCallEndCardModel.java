/*
 * Maps a daily show count and a nested card model from JSON via Gson into a read-only Serializable
 * object.
 */
package com.fenlano.bumblebee.ring.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.widgets.card.BaseCardModel;

import java.io.Serializable;

public class RingCallEndCardModel implements Serializable {
  private static final long serialVersionUID = -5143804445152757546L;

  @SerializedName("daily_show_times")
  private int dailyShowTimes;

  @SerializedName("card")
  private BaseCardModel cardModel;

  public int getDailyShowTimes() {
    return dailyShowTimes;
  }

  public BaseCardModel getCardModel() {
    return cardModel;
  }
}
