/*
 * Serializable event holding one boolean action flag, written through setAction.
 */
package com.fenlano.bumblebee.video.detail.model;

import java.io.Serializable;

public class CommunityEventModel implements Serializable {

    private boolean action;

    public void setAction(boolean action) {
        this.action = action;
    }
}
