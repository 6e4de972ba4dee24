/*
 * Sends the two GET requests behind the song list screen through RequestManager2, with itself as
 * the result handler: one for the categories and one for a page of songs in a category. onResult
 * tells the replies apart by the request code used when sending. Each handler then reports either
 * the parsed data, or null on failure, to the callback supplied at construction.
 */
package com.fenlano.bumblebee.discover.music.list.presenter;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.discover.music.list.contract.DiscoverSongListCallback;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;
import com.fenlano.bumblebee.discover.music.model.DiscoverItemListModel;

import java.util.List;

public class DiscoverSongListModel implements RequestManager2.ResultCallback {

    private DiscoverSongListCallback callback;

    public DiscoverSongListModel(DiscoverSongListCallback callback) {
        this.callback = callback;
    }

    public void requestCategories() {
        MethodBeat.i(456);
        NameValueUtils nameValueUtils = NameValueUtils.init();
        // The token is added only for a logged-in user; otherwise the request goes out without it.
        if (UserSession.isLoggedIn()) {
            nameValueUtils.append("token", UserSession.getToken());
        }
        // The request code 100320 is also the key onResult uses to route this reply to
        // onCategoriesResponse.
        RequestManager2.get(BaseApplication.getInstance(), 100320, nameValueUtils.build(), this);
        MethodBeat.o(456);
    }

    public void requestSongs(String categoryId, int page) {
        MethodBeat.i(457);
        NameValueUtils nameValueUtils = NameValueUtils.init();
        if (UserSession.isLoggedIn()) {
            nameValueUtils.append("token", UserSession.getToken());
        }
        nameValueUtils.append("tag_id", categoryId);
        nameValueUtils.append("page", page);
        nameValueUtils.append("page_size", 18);
        RequestManager2.get(BaseApplication.getInstance(), 100321, nameValueUtils.build(), this);
        MethodBeat.o(457);
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String message, Object data) {
        MethodBeat.i(458);
        if (requestCode == 100320) {
            onCategoriesResponse(success, code, data);
        } else if (requestCode == 100321) {
            onSongsResponse(success, code, data);
        }
        MethodBeat.o(458);
    }

    private void onSongsResponse(boolean success, int code, Object data) {
        MethodBeat.i(459);
        // A false success flag, a non-zero code or null data each count as failure and yield null;
        // with no callback, nothing is reported at all.
        if ((!success || code != 0 || data == null) && callback != null) {
            callback.onSongsLoaded(null);
            MethodBeat.o(459);
            return;
        }
        if (callback != null) {
            // Songs arrive wrapped in a DiscoverItemListModel and only its item list is passed on,
            // while categories below arrive as a bare list.
            DiscoverItemListModel model = (DiscoverItemListModel) data;
            callback.onSongsLoaded(model.getItems());
        }

        MethodBeat.o(459);
    }

    private void onCategoriesResponse(boolean success, int code, Object data) {
        MethodBeat.i(460);
        if ((!success || code != 0 || data == null) && callback != null) {
            callback.onCategoriesLoaded(null);
            MethodBeat.o(460);
            return;
        }
        if (callback != null) {
            callback.onCategoriesLoaded((List<DiscoverCategoryModel>) data);
        }
        MethodBeat.o(460);
    }
}
