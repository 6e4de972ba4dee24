/*
 * Gson model for a work built from the album. It holds the template name and system template id,
 * audio id, publish flag, cover, per-image text settings and topics, each under its snake_case
 * key.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

/**
 * 带自己处理数据信息的
 */
public class AlbumWorkModel {

    @SerializedName("name")
    private String templateName;

    @SerializedName("system_template_id")
    private int systemTemplateId;

    @SerializedName("audio_id")
    private String audioId;

    @SerializedName("publish")
    private boolean publish;

    @SerializedName("cover")
    private String cover; //封面

    /**
     * Nested object whose image_config array is filled by ImageTextExt.setImageConfigs.
     */
    @SerializedName("image_text_ext")
    private ImageTextExt imageTextExt;

    /**
     * Serialized as an object holding an ids array, which TopicIds.setId sets.
     */
    @SerializedName("topics")
    private TopicIds topics;

    public AlbumWorkModel() {

    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setSystemTemplateId(int systemTemplateId) {
        this.systemTemplateId = systemTemplateId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public void setImageTextExt(ImageTextExt ext) {
        this.imageTextExt = ext;
    }

    /**
     * cover is the only field with a getter; the others can only be written from Java.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTopics(TopicIds topics) {
        this.topics = topics;
    }
}
