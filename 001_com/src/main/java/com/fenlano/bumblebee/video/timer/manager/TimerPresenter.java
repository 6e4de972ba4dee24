/*
 * Connects the timer view to TimerMoreDataRequester. Requests go straight to the requester, and
 * loaded data comes back through an anonymous callback that forwards it to the view only while one
 * is attached. Progress replies take the same path, so both kinds arrive through showMoreData with
 * an empty type string.
 */
package com.fenlano.bumblebee.video.timer.manager;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.timer.model.TimerMoreDataBean;

public class TimerPresenter extends BasePresenter<TimerContract.View> implements TimerContract.Presenter {

    private TimerMoreDataRequester requester;

    public TimerPresenter() {
        MethodBeat.i(1963);
        requester = new TimerMoreDataRequester(new MoreDataCallback() {
            @Override
            public void onMoreDataLoaded(TimerMoreDataBean dataBean) {
                MethodBeat.i(1962);
                // Replies can arrive after the view detaches, and those are dropped here.
                if (!isViewAttached()) {
                    MethodBeat.o(1962);
                    return;
                }

                TimerContract.View view = getView();
                if (view != null) {
                    view.showMoreData(dataBean,"");
                }
                MethodBeat.o(1962);
            }
        });
        MethodBeat.o(1963);
    }

    public void requestMoreData(String scene) {
        MethodBeat.i(1964);
        if (requester != null) {
            requester.requestMoreData(scene);
        }
        MethodBeat.o(1964);
    }

    public void requestProgress(TimerMoreDataBean.Progress progress, String scene) {
        MethodBeat.i(1965);
        // A null progress sends no request, since its ids are needed for one.
        if (progress == null) {
            MethodBeat.o(1965);
            return;
        }

        if (requester != null) {
            requester.requestProgress(progress.getGroupId(), progress.getRoundId(), progress.getLapId(), scene);
        }
        MethodBeat.o(1965);
    }

    @Override
    public void initialize() {

    }
}
