/*
 * Serializable holder for the list Gson fills from the bottom_config JSON field. getBottomTabs
 * returns that list itself, or null when the field was missing from the parsed JSON.
 */
package com.fenlano.bumblebee.bottomtab;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;

import java.io.Serializable;
import java.util.List;

public class BottomConfigModel implements Serializable {


    private static final long serialVersionUID = 7677808017401618039L;

    @SerializedName("bottom_config")
    private List<BottomTabModel> bottomTabModels;

    public List<BottomTabModel> getBottomTabs() {
        return bottomTabModels;
    }
}
