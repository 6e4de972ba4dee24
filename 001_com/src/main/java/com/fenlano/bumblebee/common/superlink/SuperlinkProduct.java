/*
 * Read-only holder for one product entry, each field filled by Gson from the snake_case JSON key
 * in its @SerializedName, such as "category_id" into categoryId. Gson sets fields by reflection,
 * so no setters are needed. Keys absent from the JSON leave their fields null, and all fields are
 * Strings, so the entry works with standard Java serialization.
 */
package com.fenlano.bumblebee.common.superlink;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperlinkProduct implements Serializable {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("extension_id")
    private String extensionId;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("android_id")
    private String androidId;
    @SerializedName("device")
    private String device;
    @SerializedName("oaid")
    private String oaid;
    @SerializedName("tuid")
    private String tuid;
    @SerializedName("version")
    private String version;

    public String getAndroidId() {
        return androidId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getDevice() {
        return device;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getProductId() {
        return productId;
    }

    public String getTuid() {
        return tuid;
    }

    public String getVersion() {
        return version;
    }
}
