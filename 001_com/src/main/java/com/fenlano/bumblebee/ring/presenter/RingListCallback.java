/*
 * Receives the outcomes of ring list requests: a page of rings, the category list, a loading
 * signal before each request, and errors.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;

import java.util.List;

public interface RingListCallback {
    void onRingsLoaded(List<CommonDetailModel> rings, int page);

    void onCategoriesLoaded(List<RingCategoryModel> categories);

    void showLoading();

    void showError();
}
