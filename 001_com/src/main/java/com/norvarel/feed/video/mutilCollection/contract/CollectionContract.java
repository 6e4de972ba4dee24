/*
 * Groups the view and callback interfaces that receive a loaded CollectionList together with an
 * isJson flag, one for an MVP view and one for a plain listener.
 */
package com.norvarel.feed.video.mutilCollection.contract;

import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.framework.common.mvp.IMvpView;

public class CollectionContract {

    /**
     * 合集相关
     */
    public interface CollectionView extends IMvpView {
        void showCollections(CollectionList collectionList, boolean isJson);
    }

    public interface CollectionCallback {
        void onLoaded(CollectionList collectionList, boolean isJson);
    }

}
