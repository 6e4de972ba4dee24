/*
 * Sends a post's playback duration to the server for a logged-in user. reportDuration checks and
 * adjusts the times, builds the form and posts it through RequestManager2. The anonymous callback
 * hands a DurationReportModel reply to dispatchMedal and to the coin handling. Every exit calls
 * MethodBeat.o with its method's MethodBeat.i id, so any new early return must do the same.
 */
package com.fenlano.bumblebee.duration;

import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.duration.DurationReporter;
import com.fenlano.bumblebee.common.event.reward.SongCoinRewardEvent;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.network2.RequestManager2;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@QkServiceDeclare(api = DurationReporter.class)
public class DurationHandlerManager implements DurationReporter {

    @Override
    public void reportDuration(String post_id, long play_time, long duration, String source) {
        MethodBeat.i(11738);
        if (!UserSession.isLoggedIn()) {
            MethodBeat.o(11738);
            return;
        }
        // A time of 1 or less is dropped without a request, so both values must be at least 2.
        if (play_time <= 1 || duration <= 1) {
            MethodBeat.o(11738);
            return;
        }
        // A near-complete play is rounded up. With duration 120, play_time 119 or 125 is sent as
        // 120, while 118 stays 118.
        if (play_time + 1 >= duration) {
            play_time = duration;
        }
        String token = UserSession.getToken();
        NameValueUtils nameValueUtils = NameValueUtils.create();
        // The token field is added only for a non-empty token; the request is posted either way.
        if (!TextUtils.isEmpty(token)) {
            nameValueUtils.append("token", token);
        }
        // A new random id is made on each call, so two reports of the same post carry different
        // values.
        final String video_duration_token = UUID.randomUUID().toString();
        nameValueUtils.append("post_id", post_id);
        nameValueUtils.append("play_time", play_time);
        nameValueUtils.append("duration", duration);
        nameValueUtils.append("video_duration_token", video_duration_token);
        nameValueUtils.append("source", source);
        RequestManager2.post(BaseApplication.getInstance(), 900225, nameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, int code, int requestTag, String message, Object response) {
                MethodBeat.i(11737);
                // Replies whose tag differs from the one passed to post are ignored.
                if (requestTag != 900225) {
                    MethodBeat.o(11737);
                    return;
                }
                // Only a successful reply with code 0 and a body goes on; anything else is dropped
                // silently.
                if (!success || code != 0 || response == null) {
                    MethodBeat.o(11737);
                    return;
                }
                if (response instanceof DurationReportModel) {
                    DurationReportModel model = (DurationReportModel) response;
                    dispatchMedal(model);
                    // The toast and the song event both need a positive coin count.
                    // TextUtils.equals compares source null-safely.
                    if (model.getListenSongCoins() > 0) {
                        QkToast.show(BaseApplication.getInstance(), "完成时段任务获得" + model.getListenSongCoins() + "金币");
                        if (TextUtils.equals("song", source)) {
                            EventBus.getDefault().post(new SongCoinRewardEvent());
                        }
                    }
                }
                MethodBeat.o(11737);
            }
        });
        MethodBeat.o(11738);
    }

    /**
     * 分发勋章
     */
    private void dispatchMedal(DurationReportModel model) {
        MethodBeat.i(11739);
        if (model == null) {
            MethodBeat.o(11739);
            return;
        }
        BumblebeeMedalModel medal = model.getMedalBubble();
        // The listener gets only medals with a non-empty toast text.
        if (medal == null || TextUtils.isEmpty(medal.getToast())) {
            MethodBeat.o(11739);
            return;
        }
        MedalBubbleListener listener = ServiceLocator.get(MedalBubbleListener.class);
        listener.onMedalReceived(medal);
        MethodBeat.o(11739);
    }
}
