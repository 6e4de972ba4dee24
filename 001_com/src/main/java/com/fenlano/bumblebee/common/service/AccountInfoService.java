/*
 * Declares a service that keeps a song list and a current song. It loads pages through
 * MusicListCallback and categories through CategoryCallback. It also loads and returns a ring
 * config, exposes a page cursor and recommendation tag and source, and plays a list starting from
 * a chosen item.
 */
package com.fenlano.bumblebee.common.service;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;

import java.util.List;
import java.util.Map;

public interface AccountInfoService {

    void setExtras(Map<String, String> extras);

    List<CommonDetailModel> getSongList();

    CommonDetailModel getCurrentSong();

    void setSongList(List<CommonDetailModel> songlist);

    void setCurrentSong(CommonDetailModel currentSong);

    void loadPage(String type, String id, int page, MusicListCallback listener);

    void loadRingConfig();

    String getPageCursor();

    RingDetailConfig getRingConfig();

    void playSongs(List<CommonDetailModel> list, CommonDetailModel model, String source, int page);

    String getRecommendTag();

    String getRecommendSource();

    void loadCategoryList(String type, CategoryCallback listener);
}
