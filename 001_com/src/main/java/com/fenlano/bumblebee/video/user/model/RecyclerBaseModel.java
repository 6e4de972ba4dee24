/*
 * Wraps one row for a multi-type list adapter. getItemType returns the type fixed at construction,
 * and the optional CommonDetailModel holds the row's content, null until setSquareModel is called.
 */
package com.fenlano.bumblebee.video.user.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.io.Serializable;

public class RecyclerBaseModel implements MultiItemEntity, Serializable {
    /**
     * A fixed serial id keeps stored rows readable across compatible class changes.
     */
    private static final long serialVersionUID = 9099409626886368124L;

    public int itemType;
    private CommonDetailModel mSquareModel;

    public RecyclerBaseModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public CommonDetailModel getSquareModel() {
        return mSquareModel;
    }

    public void setSquareModel(CommonDetailModel squareModel) {
        mSquareModel = squareModel;
    }
}
