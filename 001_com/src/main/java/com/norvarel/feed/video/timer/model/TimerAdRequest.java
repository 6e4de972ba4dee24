/*
 * Asks the server for an ad-slot reward and reports the outcome to one caller-supplied callback.
 * loadReward stores the callback, builds the common parameters plus slot_id, and issues request
 * code 800006 with this object as the HTTP callback. onResult ignores other request codes and
 * passes matching replies to handleResult. There, a success flag, result code 0 and a non-null
 * body lead to onRewarded with the body's reward. Anything else is logged as an error and triggers
 * onFailed.
 */
package com.norvarel.feed.video.timer.model;

import com.norvarel.feed.video.timerConfig.VideoAdReportModel;
import android.content.Context;
import android.util.Log;

import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;

public class TimerAdRequest implements HttpUtils.RequestCallback2 {

    /**
     * Only the latest callback is kept. A second loadReward before the first reply arrives
     * replaces it, so both replies then reach the second caller.
     */
    private RewardCallback listener;

    public interface RewardCallback {
        void onRewarded(int reward);

        void onFailed();
    }

    public void loadReward(Context context, String url, String position,RewardCallback listener) {

        this.listener = listener;

        NameValueUtils params2 = FeedDisplayUtils.buildCommonParams();
        params2.append("slot_id",position);

        HttpUtils.requestWithHandlers(context, 800006, null, params2.build(), this, null, false, true, null, null, true, true);
    }

    @Override
    public void onResult(boolean isSuccess, int resCode, int requestCode, String msg, Object responseBean) {

        if (800006 == requestCode) {
            handleResult(isSuccess, resCode, responseBean);
        }
    }

    private void handleResult(boolean isSuccess, int resCode, Object responseBean) {
        if (isSuccess && resCode == 0 && responseBean != null) {
            // The cast relies on the HTTP layer parsing the 800006 body as VideoAdReportModel. Any
            // other type would throw ClassCastException here.
            VideoAdReportModel model = (VideoAdReportModel) responseBean;
            if (listener != null){
                listener.onRewarded(model.getReward());
            }
        } else {
            logReport(Log.ERROR, "handleAd fail; isSuccess=" + isSuccess + ";resCode=" + resCode + ";responseBean=" + responseBean);
            if (listener != null){
                listener.onFailed();
            }
        }
    }

    /**
     * Log.ERROR goes to Logger.error, and every other level goes to Logger.debug, always under the
     * same fixed tag.
     */
    private void logReport(int level, String message) {
        switch (level) {
            case Log.ERROR:
                Logger.error("VideoAdReportSimpleRequest", message);
                break;

            default:
                Logger.debug("VideoAdReportSimpleRequest", message);
                break;
        }
    }
}
