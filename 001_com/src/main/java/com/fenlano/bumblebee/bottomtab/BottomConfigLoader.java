/*
 * Requests the bottom-tab configuration, adding the login token when there is one, and passes a
 * non-empty tab list to BottomTabRepository. requestBottomConfig posts request code 10006 through
 * RequestManager2.postOnce with this object as the callback. onResult keeps only that code, and
 * handleConfigResponse parses the result string into BottomConfigModel.
 */
package com.fenlano.bumblebee.bottomtab;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.fenlano.bumblebee.common.AbSwitchHelper;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.observer.BottomTabRepository;

public class BottomConfigLoader implements RequestManager2.ResultCallback {

    public BottomConfigLoader() {
    }

    /**
     * 请求底部icon
     */
    public void requestBottomConfig() {
        // 判断ab
        if (!AbSwitchHelper.isAbDeviceExcluded("ab-20200219")) {
            // The request is sent only when isAbDeviceExcluded reports true for this test key.
            return;
        }

        NameValueUtils params = NameValueUtils.init();
        if (UserSession.isLoggedIn()) {
            params.append("token", UserSession.getToken());
        }


        RequestManager2.postOnce(BaseApplication.getInstance(), 10006, params.build(), this);
    }

    @Override
    public void onResult(boolean success, int code, int requestCode, String cookie, Object result) {
        // Results for any other request code reaching this callback are ignored.
        if (requestCode == 10006) {
            handleConfigResponse(success, code, result);
        }
    }

    private void handleConfigResponse(boolean success, int code, Object result) {
        if (success && code == 0 && result != null) {
            BottomConfigModel configModel = JSONUtils.fromJson(result.toString(), BottomConfigModel.class);
            // A failed parse, a null tab list or an empty one dispatches nothing.
            if (configModel != null && configModel.getBottomTabs() != null && !configModel.getBottomTabs().isEmpty()) {
                BottomTabRepository.getInstance().dispatchUpdateConfig(configModel.getBottomTabs());
            }
        }
    }
}
