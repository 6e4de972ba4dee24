/*
 * Receives the outcome of a music search: a non-empty result list with its count, or a failure.
 */
package com.fenlano.bumblebee.discover.music.search.presenter;

import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

/**
 * 搜索请求回调
 */
public interface SearchCallback {

    void onSearchResult(List<CommonDetailModel> mModelList, int totalPage);

    void onSearchFail();
}
