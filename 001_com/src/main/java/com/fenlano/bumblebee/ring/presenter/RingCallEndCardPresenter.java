/*
 * Loads the call-end card and hands it to the attached view. initialize builds a request task
 * whose callback forwards success to showCard and failure to the exception view; fetchCard and
 * cancelFetch then just delegate to that task.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;

/**
 * Description: 来电结束卡片 Presenter
 */
public class RingCallEndCardPresenter extends BasePresenter<RingCallEndCardContract.View2>
        implements RingCallEndCardContract.Presenter {

    /**
     * Null until initialize runs, so fetchCard and cancelFetch do nothing before then.
     */
    private RingCallEndCardRequestTask request;

    @Override
    public void initialize() {
        MethodBeat.i(1078);
        request = new RingCallEndCardRequestTask(new RingCallEndCardCallback() {
            @Override
            public void onSuccess(RingCallEndCardModel model) {
                MethodBeat.i(1076);
                // The response can arrive after the view has detached, so each callback checks
                // attachment first.
                if (isViewAttached()) {
                    getView().showCard(model);
                }
                MethodBeat.o(1076);
            }

            @Override
            public void onError() {
                MethodBeat.i(1077);
                if (isViewAttached()) {
                    getView().showExceptionView("");
                }
                MethodBeat.o(1077);
            }
        });
        MethodBeat.o(1078);
    }

    public void fetchCard() {
        MethodBeat.i(1079);
        if (request != null) {
            request.load();
        }
        MethodBeat.o(1079);
    }

    public void cancelFetch() {
        MethodBeat.i(1080);
        if (request != null) {
            request.cancel();
        }
        MethodBeat.o(1080);
    }
}
