/*
 * Gson model bundling a publish id, genre, text content, topic, the Video and its upload token
 * under m_-prefixed keys.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

//发布视频时用的数据
public class PublishData {

    @SerializedName("id")
    public int publishId; //发布id

    @SerializedName("genre")
    public int genre;

    @SerializedName("m_content")
    public String content; //文本

    @SerializedName("m_topic")
    public TopicItem topic; //话题

    @SerializedName("m_video")
    public Video video;

    @SerializedName("m_aliosstoken")
    public AliOssTokenModel ossToken;
}
