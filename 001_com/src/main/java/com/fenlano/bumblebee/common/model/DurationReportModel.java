/*
 * Gson response carrying a medal bubble under bubble, null if that key is absent, and an int
 * listen_song_coins, which is 0 when absent.
 */
package com.fenlano.bumblebee.common.model;

import com.google.gson.annotations.SerializedName;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;

import java.io.Serializable;

public class DurationReportModel implements Serializable {
    private static final long serialVersionUID = 322825094955191130L;

    @SerializedName("bubble")
    private BumblebeeMedalModel medalBubble;
    @SerializedName("listen_song_coins")
    private int listenSongCoins;

    public BumblebeeMedalModel getMedalBubble() {
        return medalBubble;
    }

    public int getListenSongCoins() {
        return listenSongCoins;
    }
}
