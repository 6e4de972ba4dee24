/*
 * Sends one play-duration report for a played song and handles the server's reply. The caller sets
 * pageId, playTime and duration through the setters, then calls reportPlayTime. That method posts
 * action 900225 with this object as the callback, logs a music_play_time tracking event and zeroes
 * both counters. The reply comes back through onResult to handleReportResult, which hands any
 * medal bubble to awardMedal and, when coins were earned, shows a toast and posts a
 * CoinChangedEvent.
 */
package com.fenlano.bumblebee.discover.music.player.report;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.event.coin.CoinChangedEvent;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PlayDurationReporter implements RequestManager2.ResultCallback {
    /**
     * Page id passed to EventTracker with the music_play_time event; it is not part of the report
     * request itself.
     */
    private String pageId;
    /**
     * Played time, in the same unit as duration; reportPlayTime reduces it by one and may clamp it
     * before sending.
     */
    private long playTime;
    private long duration;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void reportPlayTime(String postId) {
        MethodBeat.i(556);
        // Nothing is sent without an application instance, a logged-in user and a real post id; an
        // empty id or "0" counts as no id.
        if (BaseApplication.getInstance() == null) {
            MethodBeat.o(556);
            return;
        }
        if (!com.norvarel.open.qbase.user.UserSession.isLoggedIn()) {
            MethodBeat.o(556);
            return;
        }
        if (TextUtils.isEmpty(postId) || TextUtils.equals("0", postId)) {
            MethodBeat.o(556);
            return;
        }
        // The decrement is written to the field, so it stays even when the next check returns
        // early.
        playTime -= 1;
        // Example: playTime 2 becomes 1 and the report is dropped; a duration of 1 or less is
        // dropped as well.
        if (playTime <= 1 || duration <= 1) {
            MethodBeat.o(556);
            return;
        } else if (playTime + 1 >= duration) {
            playTime = duration;
        }
        String token = com.norvarel.open.qbase.user.UserSession.getToken();
        NameValueUtils valueUtils = NameValueUtils.create();
        if (!TextUtils.isEmpty(token)) {
            valueUtils.append("token", token);
        }
        String videoDurationToken = UUID.randomUUID().toString();
        valueUtils.append("post_id", postId);
        valueUtils.append("play_time", playTime);
        valueUtils.append("duration", duration);
        valueUtils.append("genre", 3);
        valueUtils.append("video_duration_token", videoDurationToken);
        String source = "song";
        valueUtils.append("source", source);
        // The post is asynchronous, so the counters below are cleared before the reply reaches
        // onResult.
        RequestManager2.post(BaseApplication.getInstance(), 900225, valueUtils.build(), this);
        EventTracker.reportEventWithExtras(pageId, "music_play_time", StringJsonBuilder.create().put("subject_id", postId).put("time", String.valueOf(playTime)).put("duration", String.valueOf(duration)).getParams());
        // After this reset, a second call without new setter values stops at the check above,
        // because playTime becomes -1.
        playTime = 0;
        duration = 0;
        MethodBeat.o(556);
    }


    @Override
    public void onResult(boolean ok, int statusCode, int action, String url, Object o) {
        MethodBeat.i(557);
        if (action == 900225) {
            handleReportResult(ok, statusCode, o);
        }
        MethodBeat.o(557);
    }

    private void handleReportResult(boolean ok, int statusCode, Object model) {
        MethodBeat.i(558);
        // Failed requests, non-zero status codes and empty bodies are dropped without any
        // feedback.
        if (!ok || statusCode != 0 || model == null) {
            MethodBeat.o(558);
            return;
        }
        if (model instanceof DurationReportModel) {
            DurationReportModel reportModel = (DurationReportModel) model;
            awardMedal(reportModel);
            // The toast and CoinChangedEvent are produced only when the reply carries a positive
            // coin count.
            if (reportModel.getListenSongCoins() > 0) {
                com.norvarel.qkui.toast.QkToast.show(BaseApplication.getInstance(), "听歌获得" + reportModel.getListenSongCoins() + "金币");
                EventBus.getDefault().post(new CoinChangedEvent());
            }
        }
        MethodBeat.o(558);
    }

    // 奖励勋章
    private void awardMedal(DurationReportModel model) {
        MethodBeat.i(559);
        if (model == null) {
            MethodBeat.o(559);
            return;
        }
        BumblebeeMedalModel bumblebeeMedalModel = model.getMedalBubble();
        // A medal is passed on only when the bubble exists and has toast text.
        if (bumblebeeMedalModel == null || TextUtils.isEmpty(bumblebeeMedalModel.getToast())) {
            MethodBeat.o(559);
            return;
        }
        // The listener comes from ServiceLocator and is called without a null check.
        MedalBubbleListener medalBubbleListener = ServiceLocator.getService(MedalBubbleListener.class);
        medalBubbleListener.onMedalReceived(bumblebeeMedalModel);
        MethodBeat.o(559);
    }
}
