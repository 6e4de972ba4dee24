/*
 * Gson wrapper for a reply holding TopicItem entries under topics.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TopicListResponse {

    @SerializedName("topics")
    public TopicItem [] topics;
}
