/*
 * Fetches one page of detail models and hands it to a DetailListCallback. It is declared as the
 * singleton ResultCallback service, so callers look it up through the service locator instead of
 * building it. onResult sends an asynchronous GET with the page number. The response arrives later
 * in the inner callback, which turns any failure into onPageLoaded(null, -1).
 */
package com.fenlano.bumblebee.discover.music.favourite;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.DetailListCallback;
import com.fenlano.bumblebee.common.popup.ResultCallback;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

@QkServiceDeclare(api = ResultCallback.class, singleton = true)
public class IFavouriteServiceImp implements ResultCallback {
    @Override
    public void onResult(int pageNum, final DetailListCallback callback) {
        MethodBeat.i(373);
        // With no callback there is nobody to deliver a result to, so no request is sent.
        if (callback == null) {
            MethodBeat.o(373);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create().append("page", pageNum);
        RequestManager2.get(BaseApplication.getInstance(), 100316, nameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int status, int requestId, String msg, Object extra) {
                MethodBeat.i(372);
                // Responses that carry a different request id are dropped without calling back.
                if (requestId != 100316) {
                    MethodBeat.o(372);
                    return;
                }
                // A failed request, a non-zero status or a missing payload all report a null list
                // with total -1. MyFavouriteRingFragment handles that like an empty page.
                if (!succeed || status != 0 || extra == null) {
                    callback.onPageLoaded(null, -1);
                    MethodBeat.o(372);
                    return;
                }

                DiscoverMusicListModel discoverMusicListModel = (DiscoverMusicListModel) extra;
                if (discoverMusicListModel == null || discoverMusicListModel.getMusicList() == null) {
                    callback.onPageLoaded(null, -1);
                } else {
                    callback.onPageLoaded(discoverMusicListModel.getMusicList(), discoverMusicListModel.getTotalCount());
                }
                MethodBeat.o(372);
            }
        });
        MethodBeat.o(373);
    }
}
