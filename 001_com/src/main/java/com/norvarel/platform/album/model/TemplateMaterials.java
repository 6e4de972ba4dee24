/*
 * Gson model holding two arrays: AudioEntry items under audio and TemplateItem items under
 * template.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

/**
 * 模板相关配置所需要的素材
 */
public class TemplateMaterials {

    @SerializedName("audio")
    public AudioEntry[] audioList; //背景音乐

    @SerializedName("template")
    public TemplateItem[] templateList; //模板

}
