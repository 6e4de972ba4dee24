/*
 * Maps a category's id, name and icon from JSON via Gson into a read-only Serializable object.
 */
package com.fenlano.bumblebee.ring.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape.
 */
public class RingCategoryModel implements Serializable {

  @SerializedName("category_id")
  private String cagteGoryId;
  @SerializedName("name")
  private String name;
  @SerializedName("icon")
  private String icon;


  public String getCagteGoryId() {
    return cagteGoryId;
  }

  public String getName() {
    return name;
  }

  public String getIcon() {
    return icon;
  }
}
