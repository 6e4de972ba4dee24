/*
 * Turns the raw results of the guide and sign requests into calls on the attached View2.
 * initialize builds a GuideRequester whose callback parses each response's text with JSONUtils.
 * The two request methods only start requests, and their results come back later through that
 * callback. initialize has to run first, or both request methods do nothing.
 */
package com.fenlano.bumblebee.loginguide;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.loginguide.model.NewUserGuideInfoModel;
import com.fenlano.bumblebee.loginguide.model.NewUserRedPacketRewardModel;

public class GuidePresenter extends BasePresenter<GuideContract.View2> implements GuideContract.Presenter {

    private GuideRequester requester;

    @Override
    public void initialize() {
        MethodBeat.i(11518);
        requester = new GuideRequester(new GuideCallback() {
            @Override
            public void onSignResult(boolean success, int code, Object data) {
                MethodBeat.i(11516);
                // Results that arrive when no view is attached are dropped without any view call.
                if (!isViewAttached()) {
                    MethodBeat.o(11516);
                    return;
                }
                // A transport failure, a nonzero code or missing data all end in the same
                // exception view. For example, success=true with code=1 still shows it.
                if (!success || code != 0 || data == null) {
                    getView().showExceptionView("");
                    MethodBeat.o(11516);
                    return;
                }
                NewUserRedPacketRewardModel model = JSONUtils.fromJson(data.toString(), NewUserRedPacketRewardModel.class);
                // Unlike the guide path, a sign response that fails to parse counts as an empty
                // reward rather than an error.
                if (model == null) {
                    getView().showRewardEmpty();
                    MethodBeat.o(11516);
                    return;
                }
                getView().showReward(model.getReward());
                MethodBeat.o(11516);
            }

            @Override
            public void onGuideResult(boolean success, int code, Object data) {
                MethodBeat.i(11517);
                if (!isViewAttached()) {
                    MethodBeat.o(11517);
                    return;
                }
                if (!success || code != 0 || data == null) {
                    getView().showExceptionView("");
                    MethodBeat.o(11517);
                    return;
                }
                NewUserGuideInfoModel model = JSONUtils.fromJson(data.toString(), NewUserGuideInfoModel.class);
                if (model == null) {
                    getView().showExceptionView("");
                    MethodBeat.o(11517);
                    return;
                }
                getView().showGuideInfo(model);
                MethodBeat.o(11517);
            }
        });
        MethodBeat.o(11518);
    }

    public void requestGuideInfo() {
        MethodBeat.i(11519);
        // requester stays null until initialize runs, so a call before that is ignored.
        if (requester != null) {
            requester.requestGuide();
        }
        MethodBeat.o(11519);
    }

    public void requestSignReward() {
        MethodBeat.i(11520);
        if (requester != null) {
            requester.requestSign();
        }
        MethodBeat.o(11520);
    }
}
