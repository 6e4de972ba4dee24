/*
 * Wraps an optional community post with a view type, so a multi-type list adapter can choose a
 * layout for each row through getItemType.
 */
package com.fenlano.bumblebee.video.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;

import java.io.Serializable;

public class RecyclerBaseModel implements MultiItemEntity, Serializable {
    /**
     * Fixed, so Java serialization still accepts saved instances after compatible class changes.
     */
    private static final long serialVersionUID = 9099409626886368124L;
    private CommunitySquareModel mSquareModel;

    /**
     * 指明 itemType
     */
    public int itemType;

    public RecyclerBaseModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public CommunitySquareModel getSquareModel() {
        return mSquareModel;
    }

    public void setSquareModel(CommunitySquareModel squareModel) {
        mSquareModel = squareModel;
    }
}
