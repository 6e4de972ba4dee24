/*
 * Gathers playback metrics for one feed item as a MediaPlayerListener: counts of pauses,
 * completions and stalls, stall and buffering durations, first-frame timing, the last error code
 * and the last played percentage. onUriChanged marks the start used by onFirstFrameStart.
 * onLoadStart and onLoadEnd bracket each stall through blockStart. onFirstFrameState closes any
 * open stall, sends both reports and then resets the counters. Watch time and duration are read
 * from the MediaControl passed in, at the moment they are needed.
 */
package com.norvarel.feed.video.compatibleApi.qtt;

import android.net.Uri;
import android.os.SystemClock;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.open.qbase.videoplayer.core.MediaControl;
import com.norvarel.open.qbase.videoplayer.core.MediaPlayerListener;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import org.json.JSONObject;

/**
 * Collects per-playback metrics and, in onFirstFrameState, sends them as events 1202 and 1203.
 */
public class QttPlaybackStats extends MediaPlayerListener {

    private MediaControl player;
    private long itemId;
    private int itemPosition;
    private ShortVideoItemModel item;
    private JSONObject extras;

    /**
     * Percent played as last reported, taken from progress callbacks and forced to 100 on
     * completion; reset() leaves it, so it carries into the next report.
     */
    private int bufferPercent;
    private int pauseCount;
    private int completionCount;
    private int errorCode; //错误码：每次播放（从准备到停止）产生的错误信息[最后一次错误码]
    private long firstPlayTime; //首次播放时间，时间戳: 每次播放产生的事件[最后一次时间戳]
    private long renderTime; //首帧加载时长
    private int blockCount;
    private long blockTime;
    /**
     * Elapsed-realtime start of the open stall, or 0 when none is open; endBlock treats 0 as "no
     * stall".
     */
    private long blockStart;
    private long startTime;
    private long totalTime;
    private long watchTime;
    private int bufferingTime; //缓冲点播放时长
    private String uri;


    public QttPlaybackStats(MediaControl mediaControl, ShortVideoItemModel item){
        MethodBeat.i(4148);
        player = mediaControl;
        itemId = item.getGroupId();
        itemPosition = item.getVideoDuration();
        this.item = item;
        extras = new JSONObject();
        MethodBeat.o(4148);
    }

    @Override
    public void onPause() {
        pauseCount++;
    }

    @Override
    public void onCompletion() {
        completionCount++;
        // Set to 100 directly so destroy_current_percent shows a full play even when the last
        // progress callback reported less.
        bufferPercent = 100;
    }

    @Override
    public void onFirstFrameStart() {
        MethodBeat.i(4149);
        totalTime = player.getDuration();
        firstPlayTime = System.currentTimeMillis();
        // Measured from onUriChanged on the monotonic clock; if onUriChanged has not run, startTime is 0 and
        // this is the full uptime.
        renderTime = SystemClock.elapsedRealtime() - startTime;
        MethodBeat.o(4149);
    }

    @Override
    public void onError(int code, String extra) {
        errorCode = code;
    }

    @Override
    public void onMediaInfo(JSONObject object) {
        this.extras = object;
    }

    @Override
    public void onFirstFrameState(boolean isDestroy) {
        MethodBeat.i(4150);
        // Closing an open stall first puts a stall still running at this point into block_time in
        // the report below.
        endBlock();
        reportWatchTime();
        reportStats();
        // Clears bufferingTime, extras, counts, blockTime and errorCode; timings carry over into the
        // next report.
        reset();
        MethodBeat.o(4150);
    }

    private void reportWatchTime() {
        MethodBeat.i(4151);
        ParamsBuilder params = ParamsBuilder.create();
        // Each report rereads watch time from the player rather than sharing one reading.
        watchTime = player.getWatchTime();
        params.putString("watchTime", Long.toString(watchTime));
        EventReporter.reportVideoDetail("1", "1202", item, params);
        MethodBeat.o(4151);
    }

    @Override
    public void onUriChanged(Uri uri) {
        MethodBeat.i(4152);
        this.uri = UriUtils.parsePath(uri);
        this.startTime = SystemClock.elapsedRealtime();
        MethodBeat.o(4152);
    }

    @Override
    public void onLoadStart(int percent) {
        MethodBeat.i(4153);
        // A second onLoadStart with no onLoadEnd in between overwrites blockStart, so only time
        // since the latest start is counted, while blockCount still rises twice.
        blockCount++;
        blockStart = SystemClock.elapsedRealtime();
        MethodBeat.o(4153);
    }

    @Override
    public void onProgressChanged(long progress, long duration) {
        // Example: progress 15000 of duration 60000 gives 25. With duration 0, a positive progress
        // gives Infinity, which the int cast turns into Integer.MAX_VALUE; progress 0 gives NaN,
        // which becomes 0.
        bufferPercent = (int) (progress * 100.0F / duration);
    }

    @Override
    public void onLoadEnd(int position) {
        MethodBeat.i(4154);
        endBlock();
        addBuffering(position);
        MethodBeat.o(4154);
    }

    public void endBlock(){
        MethodBeat.i(4155);
        // A second call adds nothing, because the first sets blockStart back to 0. Example: a
        // start at 10000 ms and an end at 10750 ms add 750 to blockTime.
        if(blockStart > 0){
            blockTime += SystemClock.elapsedRealtime() - blockStart;
            blockStart = 0;
        }
        MethodBeat.o(4155);
    }

    public void addBuffering(int duration) {
        // Adds the onLoadEnd argument as given; the sum is sent as bufferingUseTime and cleared by
        // reset().
        bufferingTime += duration;
    }

    private void reportStats(){
        MethodBeat.i(4156);
        ParamsBuilder params = ParamsBuilder.create();
        watchTime = player.getWatchTime();
        params.putInt("click_pause_num", pauseCount);
        params.putInt("completion_num", completionCount);
        params.putInt("error_code", errorCode);
        params.putLong("first_play_time", firstPlayTime);
        params.putLong("render_use_time", renderTime);
        params.putInt("block_num", blockCount);
        params.putLong("block_time", blockTime);
        params.putLong("total_time", totalTime);
        params.putLong("watch_time", watchTime);
        params.putInt("destroy_current_percent", bufferPercent);
        params.putInt("bufferingUseTime", bufferingTime);
        // extras is nulled by reset(), so after the first finish this sends "null" unless
        // onMediaInfo is called again.
        params.putString("sdk2", extras == null ? "null" : extras.toString());
        EventReporter.reportVideoDetail("1", "1203", item, params);
        MethodBeat.o(4156);
    }

    /**
     * When called from onFirstFrameState, blockStart needs no clearing, because endBlock has
     * already set it to 0.
     */
    public void reset() {
        bufferingTime = 0;
        extras = null;
        pauseCount = 0;
        completionCount = 0;
        blockCount = 0;
        blockTime = 0;
        errorCode = 0;
    }
 }
