/*
 * Connects TimerRequest to a TimerContract.View2: it owns the request object, forwards load and
 * submit calls to it, and passes each loaded bean to the view while one is still attached.
 */
package com.norvarel.feed.video.timer.control;

import com.norvarel.feed.video.timer.model.TimerMoreDataBean;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class TimerPresenter extends BasePresenter<TimerContract.View2> implements TimerContract.Presenter{

    private TimerRequest api;

    public TimerPresenter() {
        MethodBeat.i(4549);

        // The callback skips delivery when the view is detached or null, and always passes an
        // empty code string.
        api = new TimerRequest(new TimerDataCallback() {
            @Override
            public void onDataLoaded(TimerMoreDataBean dataBean) {
                MethodBeat.i(4548);

                if (!isViewAttached()) {
                    MethodBeat.o(4548);
                    return;
                }

                TimerContract.View2 view = getView();
                if (view != null) {
                    view.showMoreData(dataBean, "");
                }

                MethodBeat.o(4548);
            }
        });

        MethodBeat.o(4549);
    }

    /**
     * 客户端定时器踩点请求
     */
    public void loadTimerData(String pvRefer) {
        MethodBeat.i(4550);

        if (api != null) {
            api.requestPre(pvRefer);
        }

        MethodBeat.o(4550);
    }

    /**
     * 提交轮次
     */
    public void submitTimer(TimerMoreDataBean.Timer timer, String pvRefer) {
        MethodBeat.i(4551);

        // A null timer is ignored, and only its round and lap are sent.
        if (timer != null && api != null) {
            api.submitRound(timer.getRound(), timer.getLap(), pvRefer);
        }

        MethodBeat.o(4551);
    }

    /**
     * Nothing to set up here; the request and its callback are created in the constructor.
     */
    @Override
    public void initialize() {

    }

}
