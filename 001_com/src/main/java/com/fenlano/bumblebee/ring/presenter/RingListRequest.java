/*
 * Builds and posts the ring list and ring category requests and routes their results back to one
 * RingListCallback. Each fetch calls showLoading before posting, under request code 900251 for
 * rings or 900252 for categories; onResult picks the handler by that code and ignores any other.
 * Both handlers treat a not-OK call, nonzero status or missing data as an error and otherwise hand
 * the parsed data to the callback.
 */
package com.fenlano.bumblebee.ring.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.ring.response.RingListModel;

import java.util.List;

public class RingListRequest implements RequestManager2.ResultCallback {

    private RingListCallback callback;
    /**
     * Set by fetchRings and read back when a rings result arrives, so the callback gets the page
     * last requested.
     */
    private int page;

    public RingListRequest(RingListCallback callback) {
        this.callback = callback;
    }

    public void fetchRings(int page, String scene, String categoryId) {
        MethodBeat.i(1092);
        this.page = page;
        String token = UserSession.getToken();
        // The flag only picks is_live: 1 when shouldIntercept returns true, 0 otherwise.
        boolean canPlayVideo = CommonHelper.shouldIntercept("uqulive");

        NameValueUtils nameValueUtils = NameValueUtils.create()
                .append("client_version", AccountHelper.getVersionCode())
                .append("device", com.norvarel.framework.core.utils.DeviceUtils.getDeviceId(BaseApplication.getInstance()))
                .append("page", page)
                .append("is_cpc", 1);

        // An empty or null token is left out rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }

        if (canPlayVideo) {
            nameValueUtils.append("is_live", 1);
        } else {
            nameValueUtils.append("is_live", 0);
        }
        nameValueUtils.append("ea", 1);
        // scene is sent as type and categoryId as category_id, each only when non-empty.
        if (!TextUtils.isEmpty(scene)) {
            nameValueUtils.append("type", scene);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            nameValueUtils.append("category_id", categoryId);
        }
        // showLoading fires before the post so the view is in a loading state while the request is
        // pending.
        if (callback != null) {
            callback.showLoading();
        }
        RequestManager2.post(BaseApplication.getInstance(), 900251, nameValueUtils.build(), this);
        MethodBeat.o(1092);
    }

    public void fetchCategories() {
        MethodBeat.i(1093);
        String token = UserSession.getToken();
        boolean canPlayVideo = CommonHelper.shouldIntercept("uqulive");

        // Unlike the ring request, this one also sends device brand and model, and has no page,
        // type or category filter.
        NameValueUtils nameValueUtils = NameValueUtils.create()
                .append("client_version", AccountHelper.getVersionCode())
                .append("brand", Build.BRAND)
                .append("model", Build.MODEL)
                .append("device", com.norvarel.framework.core.utils.DeviceUtils.getDeviceId(BaseApplication.getInstance()))
                .append("is_cpc", 1);
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        if (canPlayVideo) {
            nameValueUtils.append("is_live", 1);
        } else {
            nameValueUtils.append("is_live", 0);
        }
        nameValueUtils.append("ea", 1);
        if (callback != null) {
            callback.showLoading();
        }
        RequestManager2.post(BaseApplication.getInstance(), 900252, nameValueUtils.build(), this);
        MethodBeat.o(1093);
    }


    @Override
    public void onResult(boolean isOk, int statusCode, int requestId, String rawData, Object data) {
        MethodBeat.i(1094);
        if (requestId == 900251) {
            handleRingsResult(isOk, statusCode, data);
        } else if (requestId == 900252) {
            handleCategoriesResult(isOk, statusCode, data);
        }
        MethodBeat.o(1094);
    }

    private void handleRingsResult(boolean isOk, int statusCode, Object data) {
        MethodBeat.i(1095);
        if (!isOk || statusCode != 0 || data == null) {
            if (callback != null) {
                callback.showError();
            }
            MethodBeat.o(1095);
            return;
        }

        // The rings are the data list of the parsed RingListModel and are passed on as is, even if
        // that list is null or empty.
        RingListModel ringListModel = (RingListModel) data;
        List<CommonDetailModel> rings = ringListModel.getData();
        if (callback != null) {
            callback.onRingsLoaded(rings, page);
        }
        MethodBeat.o(1095);
    }

    private void handleCategoriesResult(boolean isOk, int statusCode, Object data) {
        MethodBeat.i(1096);
        if (!isOk || statusCode != 0 || data == null) {
            if (callback != null) {
                callback.showError();
            }
            MethodBeat.o(1096);
            return;
        }

        // The response data is cast to a category list without checking element types.
        List<RingCategoryModel> categories = (List<RingCategoryModel>) data;
        if (callback != null) {
            callback.onCategoriesLoaded(categories);
        }
        MethodBeat.o(1096);
    }
}
