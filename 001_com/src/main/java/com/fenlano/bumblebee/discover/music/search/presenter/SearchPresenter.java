/*
 * Connects the search view to SearchRequestHelper: initialize creates the helper with a callback
 * that forwards results or failures to the view, and search and cancelSearch hand their work to
 * that helper. initialize must run first, otherwise search and cancelSearch do nothing.
 */
package com.fenlano.bumblebee.discover.music.search.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

/**
 * 音乐搜索 Presenter
 */
public class SearchPresenter extends BasePresenter<SearchContract.View2> implements SearchContract.Presenter {

    private SearchRequestHelper searchHelper;

    @Override
    public void initialize() {
        MethodBeat.i(645);
        searchHelper = new SearchRequestHelper(new SearchCallback() {

            @Override
            public void onSearchResult(List<CommonDetailModel> mModelList, int totalPage) {
                MethodBeat.i(643);

                // The response can arrive after the view has detached, so each callback checks
                // attachment before touching the view.
                if (isViewAttached()) {
                    getView().updateSearchResult(mModelList, totalPage);
                }
                MethodBeat.o(643);
            }

            @Override
            public void onSearchFail() {
                MethodBeat.i(644);
                if (isViewAttached()) {
                    getView().searchFail();
                }
                MethodBeat.o(644);
            }
        });
        MethodBeat.o(645);
    }

    public void search(String keyWord, int page) {
        MethodBeat.i(646);
        // Null until initialize has run; calls made earlier are dropped silently.
        if (searchHelper != null) {
            searchHelper.requestSearch(keyWord, page);
        }
        MethodBeat.o(646);
    }

    public void cancelSearch() {
        MethodBeat.i(647);
        if (searchHelper != null) {
            searchHelper.cancelRequest();
        }
        MethodBeat.o(647);
    }
}
