/*
 * Requests red packet rain info and rewards and relays the results to the attached view. Both
 * requests post through RequestManager2 with this presenter as the result callback. onResult picks
 * the RedPacketCallback handler by request code, and that handler checks the data and calls the
 * view. initialize must run first: until then callback is null and results are dropped.
 */
package com.fenlano.bumblebee.video.redpakcetrain.b;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.video.redpakcetrain.model.RedPacketRainConfigModel;
import com.fenlano.bumblebee.video.redpakcetrain.model.RedPacketRainModel;

public class RedPacketRainPresenter extends BasePresenter<RedPacketRainContract.View2> implements RequestManager2.ResultCallback, RedPacketRainContract.Presenter {

    private RedPacketCallback callback;

    @Override
    public void initialize() {
        // Each handler returns quietly when no view is attached, so responses that arrive after
        // detach are ignored.
        callback = new RedPacketCallback() {
            @Override
            public void onInfoLoaded(boolean isSuccess, int code, Object message) {
                if (getView() == null) {
                    return;
                }
                // Info is valid only when the request succeeded, code is 0, the payload parses to
                // RedPacketRainModel and its rain config has a positive duration; any other case
                // calls onInfoFail.
                if (isSuccess && code == 0 && message != null) {
                    RedPacketRainModel redPacketRainInfo = JSONUtils.fromJson(message.toString(), RedPacketRainModel.class);

                    if (redPacketRainInfo == null) {
                        getView().onInfoFail();
                        return;
                    }
                    RedPacketRainConfigModel rainConfigModel = redPacketRainInfo.getRainConfig();
                    if (rainConfigModel == null || rainConfigModel.getDuration() <= 0) {
                        getView().onInfoFail();
                        return;
                    }
                    getView().updateRedPacketInfo(redPacketRainInfo);
                } else {
                    getView().onInfoFail();
                }
            }

            @Override
            public void onRewardSuccess() {
                if (getView() == null) {
                    return;
                }
                getView().rewardSuccess();
            }

            @Override
            public void onRewardFailed() {
                if (getView() == null) {
                    return;
                }
                getView().onRewardFail();
            }
        };
    }

    public void requestRedPacketInfo() {
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("token", UserSession.getToken());
        // 900027 must match the requestCode on RedPacketRainRequest, which is how onResult tells
        // this response apart.
        RequestManager2.postOnce(BaseApplication.getInstance(), 900027, nameValueUtils.build(), this);
    }

    public void requestReward(int rewardId) {
        NameValueUtils nameValueUtils = NameValueUtils.init();
        // The reward id goes with the session token; 900028 pairs with RedPacketRewardRequest.
        nameValueUtils.append("token", UserSession.getToken()).append("reward", rewardId);
        RequestManager2.post(BaseApplication.getInstance(), 900028, nameValueUtils.build(), this);
    }

    @Override
    public void onResult(boolean isSuccess, int code, int requestCode, String msg, Object message) {
        if (requestCode == 900027) {
            if (callback != null) {
                callback.onInfoLoaded(isSuccess, code, message);
            }
        } else if (requestCode == 900028) {
            if (callback != null) {
                // Only success with code 0 counts as a reward; any other outcome, including a
                // failed request, reports onRewardFailed.
                if (isSuccess && code == 0 && callback != null) {
                    callback.onRewardSuccess();
                } else {
                    callback.onRewardFailed();
                }
            }
        }
    }
}
