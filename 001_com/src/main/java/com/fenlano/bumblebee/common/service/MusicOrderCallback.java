package com.fenlano.bumblebee.common.service;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.List;

/**
 * Song-page callback that also receives the list header (title, cover, song count); both do
 * nothing unless overridden.
 */
public class MusicOrderCallback implements MusicListCallback {
    @Override
    public void onSongsLoaded(List<CommonDetailModel> data) {

    }

    /**
     * Not part of MusicListCallback, so only callers holding a MusicOrderCallback reach it.
     */
    public void onItemLoaded(ItemData itemData) {

    }
}
