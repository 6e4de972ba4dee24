package com.fenlano.bumblebee.common.detail;

import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

/**
 * Receives loaded detail models.
 */
public interface DetailCallback {

    void onDetailLoaded(List<CommonDetailModel> data);
}
