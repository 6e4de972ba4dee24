/*
 * Gson-mapped description of one remote emoji package: JSON "id" fills version and "size" fills
 * length; name becomes the directory and file name, and md5 is compared with the local APK's
 * lowercase hash.
 */
package com.norvarel.feed.video.emoji;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResourcesInfo implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("id")
    public String version;

    @SerializedName("md5")
    public String md5;

    @SerializedName("url")
    public String url;

    @SerializedName("size")
    public int length;

    @Override
    public String toString() {
        return "Resources: [" + "name:" + name
                + ",version:" + version + ",md5:" + md5 + ",url:"
                + url + ",length:" + length + " ]";
    }
}
