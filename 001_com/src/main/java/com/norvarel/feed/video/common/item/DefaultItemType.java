/*
 * Implements MultiItemEntity so that every instance reports item view type 0.
 */
package com.norvarel.feed.video.common.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DefaultItemType implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
