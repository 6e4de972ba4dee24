/*
 * Pages through the collection category list: it keeps the current page number, sends page
 * requests with the common parameters plus "page", and reports each result through the callback.
 * reload restarts at page 1 and loadNextPage advances by one. Responses arrive in onResult, and
 * only those with request code 800008 are handled. On success the parsed bean and a page-one flag
 * go to the callback. On failure, or when a request is not sent, the page steps back by one so the
 * next loadNextPage asks for the same page again.
 */
package com.norvarel.feed.video.collectionTab.presenter;

import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.feed.video.collectionTab.contract.CollectionContracts;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CollectionListRepository implements HttpUtils.RequestCallback2{

    /**
     * Package-private and may be null; both delivery paths check it first.
     */
    CollectionContracts.CollectionListCallback callback;
    /**
     * Starts at 0, so loadNextPage before any reload fetches page 1 and reports it as a reload.
     */
    private int page;

    public CollectionListRepository(CollectionContracts.CollectionListCallback collectionListCallback) {
        callback = collectionListCallback;
    }

    public void reload() {
        MethodBeat.i(3814);
        page = 1;
        fetchPage();
        MethodBeat.o(3814);
    }

    public void loadNextPage() {
        MethodBeat.i(3815);
        page++;
        fetchPage();
        MethodBeat.o(3815);
    }


    private void fetchPage() {
        MethodBeat.i(3816);
        NameValueUtils nvu = FeedDisplayUtils.buildCommonParams();
        nvu.append("page", page);
        // canRequest false means the request was not sent; no result is delivered for it here.
        boolean canRequest = HttpUtils.requestWithHandlers(FeedConfig.getApplication(), 800008, null, nvu.build(),
                this, null, false, true, null, null,true,false);
        // roll the page back when the request was not sent
        if (!canRequest && page > 1) {
            page--;
        }
        MethodBeat.o(3816);
    }

    @Override
    public void onResult(boolean isSuccess, int resultCode, int requestCode, String message, Object response) {
        MethodBeat.i(3817);
        // Other request codes reaching this callback are ignored.
        switch (requestCode){
            case 800008:
                handleResult(isSuccess, resultCode, response);
                break;
        }
        MethodBeat.o(3817);
    }

    private void handleResult(boolean isSuccess, int resCode, Object responseBean) {
        MethodBeat.i(3818);
        // A result counts as success only if the call succeeded, the result code is 0 and a
        // response object exists; anything else takes the failure path.
        if (isSuccess && resCode == 0 && responseBean != null) {
            CollectionListResponse bean = (CollectionListResponse) responseBean;

            if (callback != null) {
                // page is 1 for the first page, whether requested by reload or loadNextPage.
                callback.onListLoaded(bean, page == 1 ? true : false);
            }
            MethodBeat.o(3818);
        } else {
            Logger.error("FeedCollectionListRepository", "hadleCollectionListResult:isSuccess=" + isSuccess + ";resCode=" + resCode + ";responseBean=" + responseBean);
            // Captured before the rollback: a failing page 2 reports false, even though the page
            // counter then drops to 1.
            boolean firstPage = page == 1;
            // Rolls the page back, so the failed page is requested again.
            if (page > 1) {
                page--;
            }
            if (callback != null) {
                callback.onListLoaded(null, firstPage);
            }
            MethodBeat.o(3818);
        }
    }

    public void cancel() {
        MethodBeat.i(3819);
        // Cancels by request code, so it targets every request sent with 800008, not just the
        // latest page.
        HttpUtils.cancel(Integer.valueOf(800008));
        MethodBeat.o(3819);
    }
}
