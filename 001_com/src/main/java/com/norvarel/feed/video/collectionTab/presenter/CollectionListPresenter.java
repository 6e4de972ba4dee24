/*
 * Connects the collection list view to the repository. initialize builds the repository with a
 * callback that forwards each result to the view while it is attached. The load and cancel methods
 * only delegate to that repository. initialize must run before any of them, or repository is still
 * null. Each result reaches the view with the flag that the repository computes, true for page
 * one.
 */
package com.norvarel.feed.video.collectionTab.presenter;

import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.feed.video.collectionTab.contract.CollectionContracts;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CollectionListPresenter extends BasePresenter<CollectionContracts.CollectionListView>
        implements IMvpPresenter {

    private CollectionListRepository repository;

    @Override
    public void initialize() {
        MethodBeat.i(3810);
        // The anonymous callback keeps a reference to this presenter, so the presenter can check
        // attachment at delivery time instead of at request time.
        repository = new CollectionListRepository(
                new CollectionContracts.CollectionListCallback() {
                    @Override
                    public void onListLoaded(CollectionListResponse collectionListResponse, boolean isReload) {
                        MethodBeat.i(3809);
                        // A result that arrives after the view detaches is logged and dropped.
                        if (!isViewAttached()) {
                            Logger.error("FeedCollectionListPresenter", "view not attach");
                            MethodBeat.o(3809);
                            return;
                        }

                        CollectionContracts.CollectionListView view = getView();
                        // The view is checked again, since the forwarding call needs a non-null
                        // target.
                        if (view != null) {
                            view.onListLoaded(collectionListResponse, isReload);
                        }
                        MethodBeat.o(3809);
                    }
                });
        MethodBeat.o(3810);
    }

    public void loadFirstPage() {
        MethodBeat.i(3811);
        // Resets paging to page 1; the result arrives with isReload true.
        repository.reload();
        MethodBeat.o(3811);
    }

    public void loadNextPage() {
        MethodBeat.i(3812);
        // Advances the page; if the request is not sent, the repository rolls the page back.
        repository.loadNextPage();
        MethodBeat.o(3812);
    }

    public void cancelRequest() {
        MethodBeat.i(3813);
        repository.cancel();
        MethodBeat.o(3813);
    }

}
