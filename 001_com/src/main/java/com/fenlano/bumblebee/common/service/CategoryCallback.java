package com.fenlano.bumblebee.common.service;

import com.fenlano.bumblebee.common.model.MusicSourceModel;

import java.util.List;

/**
 * Receives the loaded music sources.
 */
public interface CategoryCallback {

    void onCategoryLoaded(List<MusicSourceModel> data);
}
