package com.fenlano.bumblebee.common.detail;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.List;

/**
 * Callback that does nothing, for callers that need no result.
 */
public class NoopDetailCallback implements DetailCallback {
    @Override
    public void onDetailLoaded(List<CommonDetailModel> data) {

    }

    public void bindItem(ItemData itemData) {

    }
}
