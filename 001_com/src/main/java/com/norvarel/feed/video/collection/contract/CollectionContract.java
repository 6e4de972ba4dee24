/*
 * Holds the two interfaces for page results: the repository reports through
 * CollectionListCallback, and the presenter forwards the same three values to CollectionListView.
 */
package com.norvarel.feed.video.collection.contract;

import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.framework.common.mvp.IMvpView;

public class CollectionContract {

    public interface CollectionListView extends IMvpView {

        void showCollections(VideoListResponse response, boolean isFirst, int page);

    }

    public interface CollectionListCallback {
        void onResult(VideoListResponse response, boolean isFirst, int page);
    }
}
