package com.norvarel.feed.video.utils;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

/**
 * EventBus event: a video item's data (likes, comment count) changed.
 */
public class VideoChangeEvent {
    /**
     * Holds the model itself, not a copy, so receivers see later changes to it.
     */
    private final ShortVideoItemModel item;

    public VideoChangeEvent(ShortVideoItemModel item) {
        this.item = item;
    }

    public ShortVideoItemModel getItem() {
        return item;
    }
}
