/*
 * Callback receiving a loaded list of detail models plus an integer refresh type.
 */
package com.fenlano.bumblebee.common.service;

import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

public interface DetailListCallback {

    void onPageLoaded(List<CommonDetailModel> models, int refreshType);
}
