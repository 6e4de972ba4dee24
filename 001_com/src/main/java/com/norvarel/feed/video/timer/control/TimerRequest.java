/*
 * Sends timer requests under request code 800005 and filters the replies: a reply with code 13
 * triggers a fresh pre request, up to three times, and only a successful, code 0, non-null result
 * reaches the listener as a TimerMoreDataBean.
 */
package com.norvarel.feed.video.timer.control;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.http.HttpUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TimerRequest implements HttpUtils.RequestCallback2 {

    private TimerDataCallback listener;
    private int retryCount = 0;

    public TimerRequest(TimerDataCallback listener) {
        this.listener = listener;
    }

    /**
     * 客户端定时器踩点请求
     */
    public void requestPre(String pvRefer) {
        MethodBeat.i(4552);

        FeedConfig.getSessionId();
        NameValueUtils nameValueUtils = FeedDisplayUtils.buildCommonParams();

        // Sends only the common parameters built by FeedDisplayUtils, tagged pre.
        HttpUtils.enqueueRequest(
                FeedConfig.getApplication(),
                800005,
                null, nameValueUtils.build(),
                this, null, false, true, null,
                null, true, false, "pre");

        MethodBeat.o(4552);
    }

    /**
     * 提交轮次
     */
    public void submitRound(long round, long lap, String pvRefer) {
        MethodBeat.i(4553);

        FeedConfig.getSessionId();
        NameValueUtils nameValueUtils = FeedDisplayUtils.buildCommonParams();
        nameValueUtils.append("round", round);
        nameValueUtils.append("lap", lap);

        // Uses the same request code 800005 as requestPre, so replies to both go through the same
        // handling and retry path.
        HttpUtils.requestGetDefault(FeedConfig.getApplication(), 800005, nameValueUtils.build(), this);

        MethodBeat.o(4553);
    }

    @Override
    public void onResult(boolean isSuccess, int code, int requestId, String message, Object resultData) {
        MethodBeat.i(4554);

        // Replies for 800005 and 800004 are handled alike, and any other request id is ignored.
        if (requestId == 800005) {
            handleResult(isSuccess, code, resultData);
        } else if (requestId == 800004) {
            handleResult(isSuccess, code, resultData);
        }

        MethodBeat.o(4554);
    }

    /**
     * code为13，需要重新请求1次，最多3次
     * @param isSuccess 网络成功状态
     * @param code 业务返回码
     * @param resultData json内容bean
     */
    public void handleResult(boolean isSuccess, int code, Object resultData) {
        MethodBeat.i(4555);

        // The retry always re-sends the pre request, even when the code 13 reply came from
        // submitRound. retryCount is reset only on success, so with four code 13 replies in a row
        // three retries go out and the fourth reply is dropped.
        if (code == 13 && retryCount < 3) {//需要重试
            requestPre("");
            retryCount++;
            Logger.debug("retry");
            MethodBeat.o(4555);
            return;
        }

        if (!isSuccess || code != 0 || resultData == null) {
            MethodBeat.o(4555);
            return;
        }

        retryCount = 0;
        if (listener != null) {
            // The cast assumes resultData is a TimerMoreDataBean.
            listener.onDataLoaded((TimerMoreDataBean) resultData);
        }

        MethodBeat.o(4555);
    }

}
