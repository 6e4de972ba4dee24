/*
 * Connects the collection list screen to CollectionListRepository. The presenter forwards page
 * loads and cancels, and passes each loaded result to the attached view. initialize must run
 * before any load or cancel, because the repository field is created only there.
 */
package com.norvarel.feed.video.mutilCollection.presenter;

import com.norvarel.feed.video.mutilCollection.contract.CollectionContract;
import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.platform.log.Logger;

public class CollectionListPresenter extends BasePresenter<CollectionContract.CollectionView> implements IMvpPresenter {

    private CollectionListRepository repository;

    @Override
    public void initialize() {
        // The callback checks attachment when each result arrives, so a response that arrives
        // after the view detaches is logged and dropped.
        repository = new CollectionListRepository(new CollectionContract.CollectionCallback() {
            @Override
            public void onLoaded(CollectionList collectionList, boolean isFirstPage) {
                if (!isViewAttached()) {
                    Logger.error("FeedCollectionListPresenter", "view not attach");
                } else {
                    CollectionContract.CollectionView view = getView();
                    if (view != null) {
                        view.showCollections(collectionList, isFirstPage);
                    }
                }
            }
        });
    }

    /**
     * The category is forwarded unchanged; paging state lives in the repository.
     */
    public void loadFirstPage(String selectedCategory) {
        repository.loadFirstPage(selectedCategory);
    }

    public void loadNextPage(String selectedCategory) {
        repository.loadNextPage(selectedCategory);
    }

    public void cancelRequests() {
        repository.cancelRequest();
    }
}
