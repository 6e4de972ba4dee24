/*
 * Gson model of one topic: a numeric id and a name.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TopicItem {

    @SerializedName("id")
    public int topicId;

    @SerializedName("name")
    public String topicName;
}
