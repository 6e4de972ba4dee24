/*
 * Gson maps the contact_qq JSON key into contactQQ, which PersonalSettingActivity.updateInfo
 * formats into the contact label.
 */
package com.fenlano.bumblebee.personal.setting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalSettingModel implements Serializable {

    @SerializedName("contact_qq")
    private String contactQQ;

    public String getContactQQ() {
        return contactQQ;
    }

}
