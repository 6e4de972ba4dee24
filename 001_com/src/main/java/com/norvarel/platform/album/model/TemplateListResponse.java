/*
 * Gson reply listing templates, plus a flag that stays false when show_more_templates is absent.
 */
package com.norvarel.platform.album.model;

import com.google.gson.annotations.SerializedName;

public class TemplateListResponse {
    @SerializedName("items")
    public TemplateInfo [] items; //模板列表

    @SerializedName("show_more_templates")
    public boolean showMoreTemplates = false;
}
