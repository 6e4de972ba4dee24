/*
 * Gson model pairing a numeric template id with its name, used in TemplateMaterials.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TemplateItem {

    @SerializedName("id")
    public int templateId;

    @SerializedName("name")
    public String templateName;

}
