/*
 * Connects a collection-list view to CollectionListRepository. initialize creates the repository
 * with a callback that forwards each result to the attached view, and the load and page methods
 * delegate to that repository. initialize must run first; until then the load and setPage calls do
 * nothing.
 */
package com.norvarel.feed.video.collection.presenter;

import com.norvarel.feed.video.collection.contract.CollectionContract;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.platform.log.Logger;

public class CollectionListPresenter extends BasePresenter<CollectionContract.CollectionListView> implements IMvpPresenter {

    private CollectionListRepository repository;

    @Override
    public void initialize() {
        repository = new CollectionListRepository(new CollectionContract.CollectionListCallback() {
            @Override
            public void onResult(VideoListResponse response, boolean isFirst, int page) {
                // Results can arrive after the view is detached; they are logged and dropped
                // rather than delivered.
                if (!isViewAttached()) {
                    Logger.error("FeedCollectionListPresenter", "view not attach");
                    return;
                }
                CollectionContract.CollectionListView view = getView();
                if (view != null) {

                    view.showCollections(response, isFirst, page);
                }
            }
        });
    }

    public void loadFirstPage(long collectionId) {
        if (repository != null) {

            repository.loadFirstPage(collectionId);
        }
    }

    public void loadNextPage(long collectionId) {
        if (repository != null) {
            repository.loadNextPage(collectionId);
        }
    }

    /**
     * Overrides the repository's page counter, so the next loadNextPage requests that page plus
     * one.
     */
    public void setPage(int page) {
        if (repository != null) {

            repository.setPage(page);
        }
    }

    public void cancelRequest() {

        repository.cancelRequest();

    }
}
