/*
 * Sends a paged keyword search through RequestManager2 under code 100313, the code SearchRequest
 * declares in its annotation, and turns the reply into exactly one SearchCallback call. The helper
 * is itself the result listener, so onResult filters by that code before handleResponse checks the
 * outcome.
 */
package com.fenlano.bumblebee.discover.music.search.presenter;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

/**
 * 歌单搜索请求帮助类
 */
public class SearchRequestHelper implements RequestManager2.ResultCallback {

    private SearchCallback callback;

    public SearchRequestHelper(SearchCallback callback) {
        this.callback = callback;
    }

    public void requestSearch(String keyWord, int page) {
        MethodBeat.i(648);
        NameValueUtils nameValueUtils = NameValueUtils.init().append("key", keyWord).append("page", page);
        RequestManager2.get(BaseApplication.getInstance(), 100313, nameValueUtils.build(), this);
        MethodBeat.o(648);
    }

    @Override
    public void onResult(boolean success, int retCode, int requestCode, String msg, Object data) {
        MethodBeat.i(649);
        // Only replies tagged with the search code are handled; any other reply reaching this
        // listener is ignored.
        if (requestCode == 100313) {
            handleResponse(success, retCode, data);
        }
        MethodBeat.o(649);
    }

    private void handleResponse(boolean success, int retCode, Object data) {
        MethodBeat.i(650);
        if (callback != null) {
            // Success needs all three: the transport flag, a return code of 0 and a parsed body;
            // missing any one, such as a retCode of 5, becomes onSearchFail.
            boolean callbackSuccess = success && retCode == 0 && data != null;
            if (callbackSuccess) {
                DiscoverMusicListModel mModel = (DiscoverMusicListModel) data;
                // An empty music list counts as failure too, so onSearchResult never receives an
                // empty list.
                if (mModel != null && mModel.getMusicList() != null && !mModel.getMusicList().isEmpty()) {
                    callback.onSearchResult(mModel.getMusicList(), mModel.getTotalCount());
                } else {
                    callback.onSearchFail();
                }
            } else {
                callback.onSearchFail();
            }
        }
        MethodBeat.o(650);
    }

    public void cancelRequest() {
        MethodBeat.i(651);
        RequestManager2.cancelByTag(Integer.valueOf(100313));
        MethodBeat.o(651);
    }
}
