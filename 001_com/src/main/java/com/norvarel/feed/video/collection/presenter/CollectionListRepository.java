/*
 * Fetches a collection's videos page by page and reports each result to a CollectionListCallback.
 * loadFirstPage and loadNextPage set the page counter and send request 800007. The HTTP layer
 * calls onResult, which filters by that code and passes the parsed VideoListResponse to
 * handleResult. The page field is shared state that is read again when the response arrives, so
 * the isFirst flag reflects its value at that moment.
 */
package com.norvarel.feed.video.collection.presenter;

import com.norvarel.feed.video.collection.contract.CollectionContract;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.c.VideoListLoader;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;

public class CollectionListRepository implements HttpUtils.RequestCallback2 {

    CollectionContract.CollectionListCallback callback;

    private int page;


    public CollectionListRepository(CollectionContract.CollectionListCallback callback) {
        this.callback = callback;
    }

    public void loadFirstPage(long collectionId) {

        page = 1;
        requestPage(collectionId);
    }

    public void loadNextPage(long collectionId) {

        // Incremented before sending; requestPage undoes this if the request cannot be sent.
        page++;

        requestPage(collectionId);
    }

    public void setPage(int page) {

        this.page = page;
    }

    private void requestPage(long collectionId) {

        NameValueUtils params = FeedDisplayUtils.buildCommonParams();

        params.append("page", page);
        params.append("collection_id", collectionId);
        // Code 800007 keys the request; onResult checks the same code, and cancelRequest cancels
        // it.
        if (!HttpUtils.requestWithHandlers(FeedConfig.getApplication(), 800007, null, params.build(), this, null, false, true, null, null, true, false)) {
            // the request was not sent, so roll back the page increment
            if (page > 1) {
                page--;
            }
        }
    }


    @Override
    public void onResult(boolean isSuccess, int resCode, int requestId, String message, Object rc) {

        if (requestId == 800007) {

            handleResult(isSuccess, resCode, requestId, rc);
        }
    }


    private void handleResult(boolean isSuccess, int resCode, int requestId, Object responseBean) {

        if (isSuccess && resCode == 0 && responseBean != null) {

            VideoListResponse responseModel = (VideoListResponse) responseBean;

            // Decoration is skipped for a null or empty item list, but the callback still receives
            // the response.
            if (responseModel.getItems() == null || responseModel.getItems().size() == 0) {

                // nothing to decorate
            } else {

                VideoListLoader.decorateItems(responseModel, 1, requestId, page);
            }

            if (callback != null) {

                // isFirst comes from the local page counter, while the page argument is the one
                // the server returned.
                callback.onResult(responseModel, page==1 ? true : false ,responseModel.getPage());

            }
        } else {

            Logger.error("FeedCollectionListRepository", "hadleCollectionListResult:isSuccess=" + isSuccess + ";resCode=" + resCode + ";responseBean=" + responseBean);

            if (callback != null) {

                callback.onResult(null, page==0 ? true : false ,-1);
            }
        }
    }

    public void cancelRequest() {

        HttpUtils.cancel(800007);
    }
}
