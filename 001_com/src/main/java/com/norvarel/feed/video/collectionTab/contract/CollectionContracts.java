/*
 * Declares the view that the presenter feeds and the callback that the repository invokes; both
 * take the parsed response, null after a failed request, and a flag that is true for page one.
 */
package com.norvarel.feed.video.collectionTab.contract;

import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.framework.common.mvp.IMvpView;

public class CollectionContracts {

    public interface CollectionListView extends IMvpView {
        void onListLoaded(CollectionListResponse bean, boolean isReload);
    }

    public interface CollectionListCallback {
        void onListLoaded(CollectionListResponse bean, boolean isReload);
    }
}
