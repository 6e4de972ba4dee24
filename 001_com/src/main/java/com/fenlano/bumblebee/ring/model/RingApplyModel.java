/*
 * Maps one medal object from the JSON key "bubble" via Gson into a read-only Serializable model.
 */
package com.fenlano.bumblebee.ring.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;

import java.io.Serializable;

public class RingApplyModel implements Serializable {

    /**
     * Kept fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 3130210539707261826L;

    @SerializedName("bubble")
    private BumblebeeMedalModel medalBubble;

    public BumblebeeMedalModel getMedalBubble() {
        return medalBubble;
    }
}
