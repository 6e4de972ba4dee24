/*
 * Connects VideoListLoader to a ListView2 view in the MVP pattern. initialize creates the loader
 * with a callback that forwards results to the view. refreshVideos and loadMore delegate paging,
 * and release cancels pending requests and drops the loader.
 */
package com.norvarel.feed.video.detail.c;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class VideoListPresenter extends BasePresenter<ListContract.ListView2> implements IMvpPresenter {

    private VideoListLoader loader;

    @Override
    public void initialize() {

        MethodBeat.i(4343);

        loader = new VideoListLoader(new VideoListCallback() {
            @Override
            public void onVideoListLoaded(List<ShortVideoItemModel> videoList, boolean hasMore, int requestCode, boolean isEmpty) {
                MethodBeat.i(4342);
                // Results that arrive after the view is detached are discarded.
                if (!isViewAttached()) {
                    MethodBeat.o(4342);
                    return;
                }
                ListContract.ListView2 view = getView();
                if (view != null) {
                    // The loader's fourth argument, the index given to the load call, is passed on
                    // as the view's errCode.
                    view.showVideoList(videoList, hasMore, requestCode, isEmpty);
                }

                MethodBeat.o(4342);
            }
        });

        MethodBeat.o(4343);
    }

    /**
     * Requires initialize first and must not follow release, because loader is used here without a
     * null check.
     */
    public void refreshVideos(int tab, long groupId, int index) {
        MethodBeat.i(4344);


        loader.loadFirstPage(tab, groupId, index);
        MethodBeat.o(4344);
    }

    public boolean loadMore(int tab, long groupId, int index) {
        MethodBeat.i(4345);

        boolean loading = loader.loadNextPage(tab, groupId, index);

        MethodBeat.o(4345);
        return loading;
    }

    /**
     * The index argument is sent as the like request's tab.
     */
    public void sendLikeEvent(long id, String op , int index) {
        MethodBeat.i(4346);
        if (loader != null) {
            loader.sendLikeEvent(id, op, index);
        }
        MethodBeat.o(4346);
    }

    public void setPageIndex(int index) {
        MethodBeat.i(4347);
        if (loader != null) {
            // The next load then requests page index + 1.
            loader.setNextPage(index);
        }
        MethodBeat.o(4347);
    }

    public void release() {
        MethodBeat.i(4348);
        if (loader != null) {
            loader.cancelAll();
        }
        loader = null;
        MethodBeat.o(4348);
    }
}
