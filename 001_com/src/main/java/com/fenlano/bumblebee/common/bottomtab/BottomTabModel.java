/*
 * Holds one bottom tab's configuration as parsed by Gson, plus two resource objects that
 * BottomTabResolver.filterTabModels attaches after choosing between remote and bundled assets. The
 * parsed values can only be read from outside; only the two resources have setters. Instances are
 * Serializable together with those resources.
 */
package com.fenlano.bumblebee.common.bottomtab;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class BottomTabModel implements Serializable {
    private static final long serialVersionUID = 7815985329752309481L;

    /**
     * The strings default to empty, so a model built without a value passes the resolver's
     * TextUtils.isEmpty checks the same way a null would.
     */
    @SerializedName("key")
    private String key = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("sort")
    private int sort;
    @SerializedName("red_dot_status")
    private boolean redDotStatus;
    @SerializedName("tips")
    private String tips = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("icon_immersion")
    private String iconImmersion = "";
    @SerializedName("icon_normal")
    private String iconNormal = "";
    @SerializedName("icon_selected")
    private String iconSelected = "";
    @SerializedName("text_immersion_normal")
    private String textImmersionNormal = "";
    @SerializedName("text_immersion_selected")
    private String textImmersionSelected = "";
    @SerializedName("text_normal")
    private String textNormal = "";
    @SerializedName("text_selected")
    private String textSelected = "";

    /**
     * Null until filterTabModels sets it; models the resolver skips never get this or
     * mTextResource.
     */
    private TabIconResource mIconResource;
    private TabTextResource mTextResource;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isRedDotStatus() {
        return redDotStatus;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public String getIconImmersion() {
        return iconImmersion;
    }

    public String getIconNormal() {
        return iconNormal;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public String getTextImmersionNormal() {
        return textImmersionNormal;
    }

    public String getTextImmersionSelected() {
        return textImmersionSelected;
    }

    public String getTextNormal() {
        return textNormal;
    }

    public String getTextSelected() {
        return textSelected;
    }

    public TabIconResource getIconResource() {
        return mIconResource;
    }

    public void setIconResource(TabIconResource iconResource) {
        this.mIconResource = iconResource;
    }

    public TabTextResource getTextResource() {
        return mTextResource;
    }

    public void setTextResource(TabTextResource textResource) {
        this.mTextResource = textResource;
    }

    /** Equal when every parsed value is; the derived resources follow from them. */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so no separate null check is needed.
        if (!(o instanceof BottomTabModel)) {
            return false;
        }
        BottomTabModel m = (BottomTabModel) o;
        // Compares sort, redDotStatus and all eleven strings pairwise through List.equals, which
        // tolerates nulls; the two resource fields are left out, so a resolved and an unresolved
        // copy of the same config are equal.
        return sort == m.sort && redDotStatus == m.redDotStatus && Arrays.asList(key, name, tips, url, iconImmersion,
                iconNormal, iconSelected, textImmersionNormal, textImmersionSelected, textNormal, textSelected).equals(
                Arrays.asList(m.key, m.name, m.tips, m.url, m.iconImmersion, m.iconNormal, m.iconSelected,
                        m.textImmersionNormal, m.textImmersionSelected, m.textNormal, m.textSelected));
    }

    @Override
    public int hashCode() {
        // Hashes only a subset of what equals compares, which stays consistent: two models that
        // differ only in iconNormal are unequal but share a hash.
        return Arrays.asList(key, name, sort, redDotStatus, tips, url).hashCode();
    }

}
