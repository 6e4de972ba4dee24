/*
 * Gson model bundling the chosen images with their upload state, the template info, audio, a name
 * and a topic.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TemplateDetail {

    @SerializedName("images")
    private ArrayList<CustomAlbumImage> images;

    @SerializedName("templateModel")
    private TemplateInfo templateModel;

    @SerializedName("audioModel")
    private AudioDetail audioModel;

    @SerializedName("name")
    private String name;

    @SerializedName("topic")
    private TopicItem topic;

    /**
     * No setter or constructor fills these fields, so their values come from deserialization; an
     * absent key leaves its field null.
     */
    public ArrayList<CustomAlbumImage> getImages() {
        return this.images;
    }

    public TemplateInfo getTemplateModel() {
        return this.templateModel;
    }

    public AudioDetail getAudioModel() {
        return this.audioModel;
    }

    public String getName() {
        return this.name;
    }

    public TopicItem getTopic() {
        return this.topic;
    }
}
