package com.fenlano.bumblebee.common.service;

import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

/**
 * Receives a loaded page of songs (null when loading failed).
 */
public interface MusicListCallback {

    /**
     * Implementations must check for null before iterating.
     */
    void onSongsLoaded(List<CommonDetailModel> data);
}
