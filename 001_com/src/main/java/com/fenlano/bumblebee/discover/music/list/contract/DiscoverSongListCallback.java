/*
 * Carries request results from DiscoverSongListModel back to the presenter; a null list is passed
 * when a request fails.
 */
package com.fenlano.bumblebee.discover.music.list.contract;

import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.List;

public interface DiscoverSongListCallback {

    void onCategoriesLoaded(List<DiscoverCategoryModel> data);

    void onSongsLoaded(List<ItemData> data);
}
