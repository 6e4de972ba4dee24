/*
 * Enumerates the add and delete function buttons, each tied to a drawable resource id that
 * getImageResourceId returns.
 */
package com.norvarel.platform.album.entities;

import com.norvarel.platform.album.R;

import java.util.ArrayList;

public enum  CustomFuncImageType {

    ADD(R.drawable.custom_album_func_add),
    DELETE(R.drawable.custom_album_func_delete);

    private static final ArrayList<CustomFuncImageType> sCustomFuncImageList = new ArrayList<>();
    static {
        sCustomFuncImageList.add(ADD);
        sCustomFuncImageList.add(DELETE);
    }

    private int mImageId = 0;

    CustomFuncImageType(int mImageId) {
        this.mImageId = mImageId;
    }

    /**
     * Returns the shared static list itself, not a copy, ordered ADD then DELETE.
     */
    public static ArrayList<CustomFuncImageType> getCurrentCustomFuncImageList() {
        return sCustomFuncImageList;
    }

    public int getImageResourceId() {
        return mImageId;
    }
}
