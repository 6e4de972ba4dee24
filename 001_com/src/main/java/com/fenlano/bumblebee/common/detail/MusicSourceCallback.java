package com.fenlano.bumblebee.common.detail;

import com.fenlano.bumblebee.common.model.MusicSourceModel;

import java.util.List;

/**
 * Receives the loaded music sources.
 */
public interface MusicSourceCallback {

    void onMusicSourcesLoaded(List<MusicSourceModel> data);
}
