/*
 * Connects the reward view to the network requester and owns the shared countdown counter.
 * initialize must run before fetchInfo or claimReward, since both do nothing while no requester
 * exists. Info responses are parsed, validated, loaded into the counter and then passed to the
 * view. Reward responses pass the claimed amount to the view.
 */
package com.fenlano.bumblebee.discover.timerinterval.countdown;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalInfoModel;
import com.fenlano.bumblebee.discover.timerinterval.model.TimeIntervalRewardModel;

/**
 * Desc: 定时领奖-逻辑类
 *
 */
public class CountdownPresenter extends BasePresenter<CountdownContract.View2> implements CountdownContract.Presenter {

    private CountdownRequester requester;
    private CountdownTimer<TimeIntervalInfoModel> timer;

    /**
     * The counter is created here, so getTimer returns it even before initialize runs.
     */
    public CountdownPresenter() {
        MethodBeat.i(782);
        if (timer == null) {
            timer = new CountdownCounter();
        }
        MethodBeat.o(782);
    }

    public CountdownTimer<TimeIntervalInfoModel> getTimer() {
        return timer;
    }

    /**
     * Each call replaces the requester and its callback.
     */
    @Override
    public void initialize() {
        MethodBeat.i(783);
        requester = new CountdownRequester(new CountdownCallback() {
            @Override
            public void onInfoResponse(boolean success, int requestCode, Object data) {
                MethodBeat.i(780);
                // Responses that arrive after the view detaches are dropped.
                if (!isViewAttached() || getView() == null) {
                    MethodBeat.o(780);
                    return;
                }
                // Success needs both the success flag and a result code of 0.
                boolean netWorkRight = success && requestCode == 0;
                if (netWorkRight && data != null) {
                    // Example: duration 300 with reward 50 passes; duration 300 with reward 0, or
                    // duration -1, hides the view.
                    TimeIntervalInfoModel info = JSONUtils.fromJson(data.toString(), TimeIntervalInfoModel.class);

                    // 若服务器返回值小于0，则界面不显示
                    if (info == null || info.getDuration() < 0 || info.getReward() <= 0) {
                        if (getView() != null) {
                            getView().showExceptionView("");
                        }
                        MethodBeat.o(780);
                        return;
                    }

                    if (getView() != null) {
                        getView().showNormalView();
                    }

                    // The model goes into the counter before onInfoLoaded, which reads isFinished
                    // from it.
                    if (timer != null) {
                        timer.setModel(info);
                    }
                    if (getView() != null) {
                        getView().onInfoLoaded(info);
                    }
                } else {
                    // A failed request or missing data hides the view.
                    getView().showExceptionView("");
                }
                MethodBeat.o(780);
            }

            @Override
            public void onRewardResponse(boolean success, int requestCode, Object data) {
                MethodBeat.i(781);
                if (!isViewAttached() || getView() == null) {
                    MethodBeat.o(781);
                    return;
                }
                boolean netWorkRight = success && requestCode == 0;
                // A failed reward response never reaches the view, so the counter stays finished
                // and another click can retry.
                if (netWorkRight && data != null) {
                    TimeIntervalRewardModel reward = JSONUtils.fromJson(data.toString(), TimeIntervalRewardModel.class);
                    if (reward == null) {
                        // Data that cannot be parsed still counts as claimed, with reward 0.
                        getView().onRewardClaimed(0);
                        MethodBeat.o(781);
                        return;
                    }
                    getView().onRewardClaimed(reward.getReward());
                }
                MethodBeat.o(781);
            }
        });
        MethodBeat.o(783);
    }

    /**
     * 获取信息
     */
    public void fetchInfo() {
        MethodBeat.i(784);
        if (requester != null) {
            requester.requestInfo();
        }
        MethodBeat.o(784);
    }

    /**
     * 领取时段奖励
     */
    public void claimReward() {
        MethodBeat.i(785);
        if (requester != null) {
            requester.requestReward();
        }
        MethodBeat.o(785);
    }

    /**
     * 取消请求
     */
    public void cancelRequests() {
        MethodBeat.i(786);
        if (requester != null) {
            requester.cancelAll();
        }
        MethodBeat.o(786);
    }
}
