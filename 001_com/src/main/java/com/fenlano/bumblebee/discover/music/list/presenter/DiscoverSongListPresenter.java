/*
 * Creates DiscoverSongListModel in initialize, with a callback that relays results to the attached
 * View2, and forwards loadCategories and loadSongs to that model. initialize must run before
 * either load method: until then model is null and both calls return without sending anything.
 */
package com.fenlano.bumblebee.discover.music.list.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.discover.music.list.contract.DiscoverSongListCallback;
import com.fenlano.bumblebee.discover.music.list.contract.DiscoverSongListContract;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.List;

public class DiscoverSongListPresenter extends BasePresenter<DiscoverSongListContract.View2> implements DiscoverSongListContract.Presenter {

    private DiscoverSongListModel model;

    @Override
    public void initialize() {
        MethodBeat.i(453);
        model = new DiscoverSongListModel(new DiscoverSongListCallback() {
            @Override
            public void onCategoriesLoaded(List<DiscoverCategoryModel> data) {
                MethodBeat.i(451);
                // Replies that arrive after the view has detached are dropped, and the trace pair
                // is closed before returning.
                if (!isViewAttached()) {
                    MethodBeat.o(451);
                    return;
                }
                DiscoverSongListContract.View2 view = getView();
                if (view != null) {
                    // A failed category request shows the exception view with an empty message
                    // instead of the categories.
                    if (data == null) {
                        view.showExceptionView("");
                    } else {
                        view.showCategorys(data);
                    }
                }
                MethodBeat.o(451);
            }

            @Override
            public void onSongsLoaded(List<ItemData> data) {
                MethodBeat.i(452);
                if (!isViewAttached()) {
                    MethodBeat.o(452);
                    return;
                }
                DiscoverSongListContract.View2 view = getView();
                if (view != null) {
                    // Unlike categories, a failed song request is passed through as null, so
                    // showListByCategory must handle null.
                    view.showListByCategory(data);
                }
                MethodBeat.o(452);
            }
        });
        MethodBeat.o(453);
    }

    public void loadCategories() {
        MethodBeat.i(454);
        if (model != null) {
            model.requestCategories();
        }
        MethodBeat.o(454);
    }

    public void loadSongs(String categoryId, int page) {
        MethodBeat.i(455);
        if (model != null) {
            model.requestSongs(categoryId, page);
        }
        MethodBeat.o(455);
    }
}
