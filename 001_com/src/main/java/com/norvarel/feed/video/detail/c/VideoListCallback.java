/*
 * Receives each list result from VideoListLoader, with a null list when a request fails.
 */
package com.norvarel.feed.video.detail.c;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import java.util.List;

public interface VideoListCallback {

    public void onVideoListLoaded(List<ShortVideoItemModel> videoList, boolean hasMore, int requestCode, boolean isEmpty);
}
