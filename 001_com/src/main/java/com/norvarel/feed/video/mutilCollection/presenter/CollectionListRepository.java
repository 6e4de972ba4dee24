/*
 * Pages through the collection list endpoint. It keeps the current page number, sends request code
 * 800009 with common params plus page and category, and acts as its own HTTP callback. On each
 * result it calls the callback with the parsed CollectionList, or with null on failure. It also
 * passes whether page is 1.
 */
package com.norvarel.feed.video.mutilCollection.presenter;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.mutilCollection.contract.CollectionContract;
import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;

public class CollectionListRepository implements HttpUtils.RequestCallback2 {

    /**
     * The value is 0 until loadFirstPage sets it to 1; calling loadNextPage first would request
     * page 1 as well.
     */
    private int page = 0;
    CollectionContract.CollectionCallback callback;

    public CollectionListRepository(CollectionContract.CollectionCallback callback) {
        this.callback = callback;
    }

    public void loadFirstPage(String selectedCategory) {
        page = 1;
        requestPage(selectedCategory);
    }

    public void loadNextPage(String selectedCategory) {
        // The counter advances before the request, so requestPage sends the new value.
        page = page + 1;
        requestPage(selectedCategory);
    }

    private void requestPage(String selectedCategory) {
        NameValueUtils nameValueUtils = FeedDisplayUtils.buildCommonParams();
        nameValueUtils.put("page", page);
        nameValueUtils.put("category", selectedCategory);
        boolean requested =
                HttpUtils.requestWithHandlers(FeedConfig.getApplication(), 800009, null, nameValueUtils.build(), this, null,
                        false, true, null, null, true, false);
        // When the request is not dispatched, a later page rolls back so the next loadNextPage
        // asks for it again. For example, page 3 fails, page drops to 2, and the next call
        // requests 3. Page 1 is never rolled back.
        if (!requested && page > 1) { // 请求失败，还原page
            page = page - 1;
        }
    }

    @Override
    public void onResult(boolean isSuccess, int resCode, int requestCode, String requestUrl, Object responseBean) {
        // Results for other request codes are ignored.
        if (requestCode == 800009) {
            handleCollectionListResult(isSuccess, resCode, responseBean);
        }
    }

    private void handleCollectionListResult(boolean isSuccess, int resCode, Object responseBean) {
        // Any failure, non-zero code or missing body is reported as a null list, so the view must
        // handle null.
        if (!isSuccess || resCode != 0 || responseBean == null) {
            Logger.error("FeedCollectionListRepository",
                    "hadleCollectionListResult:isSuccess=" + isSuccess + ";resCode=" + resCode + ";responseBean=" + responseBean);
            if (callback != null) {
                // isFirstPage is read from page when the result arrives, not when the request was
                // sent.
                callback.onLoaded(null, page == 1);
            }
            return;
        }
        CollectionList collectionList = (CollectionList) responseBean;
        if (callback != null) {
            callback.onLoaded(collectionList, page == 1);
        }
    }

    public void cancelRequest() {
        // Cancels by the same request code that requestPage sends.
        HttpUtils.cancel(Integer.valueOf(800009));
    }
}
