/*
 * Shows audio tracks grouped into server-provided tabs, lets the user play, pause and pick one,
 * and reports usage events. On create it fetches the tab list, and the tab callback installs the
 * tabs into the pager and loads tab 0. Later page selections load a tab only when audiosByTab has
 * no list for it yet. One static AudioPlayer is shared through getAudioPlayer, while audioItemMap
 * maps audio ids to item holders whose state field marks which one is playing or paused. Playback
 * is paused in onStop and resumed in onStart, and onDestroy releases the player and unregisters
 * the network receiver.
 */
package com.norvarel.platform.album.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.AudioListPagerAdapter;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.model.AudioEntry;
import com.norvarel.platform.album.model.AudioListResponse;
import com.norvarel.platform.album.model.TemplateMaterials;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;
import com.norvarel.platform.album.widget.RoundCornerButton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频列表
 */
public class AudioListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String AUDIO_ID = "audio_id";
    public static final String AUDIO_NAME = "audio_name";
    public static final String AUDIO_VALUE = "audio_value";

    private final static String TAG = AudioListActivity.class.getSimpleName();
    private AudioListPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Null until the tag request succeeds. fetchAudios indexes it directly, so it can only run
     * after TabListCallback has set it.
     */
    private AudioEntry[] tabs;
    private int currentTabIndex = 0;
    /**
     * Starts true, so the activity counts as connected until the first connectivity broadcast says
     * otherwise.
     */
    private boolean networkAvailable = true;
    /**
     * Stamped in onResume. The value 0 means no resume has happened yet, and onPause then skips
     * the duration report.
     */
    private long resumeTime = 0;

    // 当前音频, 即外部传入的默认音频
    private AudioDetail currentAudio;
    // 正在播放的音频
    private AudioDetail playingAudio;
    // 映射: { audioId: AudioItem }
    private Map<String, AudioItemHolder> audioItemMap;
    // 映射: { tabIndex: AudioDetail[] }
    private Map<Integer, AudioDetail[]> audiosByTab;
    /**
     * Static, so it is shared by every instance of the activity. It is created lazily by
     * getAudioPlayer and cleared by destroyAudioPlayer.
     */
    private static AudioPlayer audioPlayer = null;
    private BroadcastReceiver networkReceiver;

    public Map<String, AudioItemHolder> getAudioItemMap() {
        return audioItemMap;
    }

    public void setAudioItemMap(Map<String, AudioItemHolder> audioItemMap) {
        this.audioItemMap = audioItemMap;
    }

    public AudioDetail getCurrentAudio() {
        return currentAudio;
    }

    public void setCurrentAudio(AudioDetail currentAudio) {
        this.currentAudio = currentAudio;
    }

    public AudioDetail getPlayingAudio() {
        return playingAudio;
    }

    public void setPlayingAudio(AudioDetail playingAudio) {
        this.playingAudio = playingAudio;
    }

    public boolean isNetworkAvailable() {
        return this.networkAvailable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list_activity);
        initSystemBar();

        // initViews must run before fetchTags, because the tag callback uses pagerAdapter,
        // viewPager, tabStrip and audiosByTab, which initViews creates.
        initViews();
        styleTabStrip();
        fetchTags();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network counts the same as an unavailable one: the flag is
                // cleared and a toast is shown.
                if (networkInfo != null && networkInfo.isAvailable()) {
                    networkAvailable = true;
                } else {
                    networkAvailable = false;
                    Toast.makeText(context, "网路异常", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, which turns the time since this stamp into a duration event.
        resumeTime = SystemClock.elapsedRealtime();

        reportTabView();
    }

    private void reportTabView() {
        if (tabs != null && currentTabIndex < tabs.length) {
            // Reports the entry id of the visible tab. The guard skips the report while tabs are
            // not loaded or the index is out of range.
            CollectEventTracker.trackCollectWithChannelName(5089, 6, 133, String.valueOf(tabs[currentTabIndex].entryId));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (resumeTime > 0) {
            // Milliseconds are turned into whole seconds with rounding: 2600 ms gives 2.6 and then
            // 3, and 2400 ms gives 2.
            int useTime = Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000);
            CollectEventTracker.trackCollectWithUseTime(5089, 3, 100, useTime, 15);
        }
    }

    public void initSystemBar() {
        StatusBarHelper.initSystemBar(this);
    }


    /**
     * 初始TabLayout和ViewPager
     */
    private void initViews() {
        // The optional "audio" extra is a JSON AudioDetail used as the current, default audio.
        String audioJson = getIntent().getStringExtra("audio");
        if (audioJson != null || !"".equals(audioJson))
            currentAudio = JSONUtils.toObj(audioJson, AudioDetail.class);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.audio_list_tabs);
        tabStrip.setTabsGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        viewPager = (ViewPager) findViewById(R.id.audio_list_pager);
        pagerAdapter = new AudioListPagerAdapter(this, getSupportFragmentManager());
        // The adapter has no tabs yet. TabListCallback later gives it the tabs and sets it on the
        // pager again.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(AudioListActivity.this);
        findViewById(R.id.btn_back_audio_to_home).setOnClickListener(this);


        // Both maps are created here rather than at field declaration, so they exist before any
        // network callback can arrive.
        audioItemMap = new HashMap<>();
        audiosByTab = new HashMap<>();
    }

    private void styleTabStrip() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts design units to pixels for the current screen. At density 2, for example, 16 dp
        // becomes 32 px, and the cast drops any fraction.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        tabStrip.setTextSize(textSize);
        tabStrip.setTextColorResource(R.color.color_sub_pager_tab_text);
        tabStrip.setSelectedTextColorResource(R.color.color_sub_pager_tab_selected_text);
        tabStrip.setIndicatorColorResource(R.color.color_sub_pager_indicator);
        int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        tabStrip.setIndicatorHeight(indicatorHeight);
        int indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        tabStrip.setIndicatorWidth(indicatorWidth);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setUnderlineColorResource(R.color.color_pager_underline);
        int underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabStrip.setUnderlineHeight(underlineHeight);
        tabStrip.setTypeface(null, 0);
        tabStrip.setSelectedTypeface(null, 0);

        int padLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        int padTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        int padBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        tabStrip.setTabPadding(padLeftRight, padTop, padLeftRight, padBottom);
        int paddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        tabStrip.setPaddingLeftRight(paddingLeftRight);
    }


    /**
     * 获取标签TAB
     */
    public void fetchTags() {
        AlbumApi.fetchTags(this, new TabListCallback());
    }

    /**
     * 获取数据列表
     */
    public void fetchAudios(int tabIndex) {
        Log.d(TAG, "fetchAudio -> tabIndex: " + tabIndex);
        // Loads the whole list in one request, with offset 0 and up to 999 items, so no further
        // paging is done for a tab. The callback keeps tabIndex, so the reply is stored under the
        // tab that asked for it.
        AlbumApi.fetchAudios(this, tabs[tabIndex].entryId, 999, 0, new AudioListCallback(tabIndex));
    }

    class TabListCallback implements ResultCallback<ApiResponse2<TemplateMaterials>> {
        @Override
        public void onSuccess(ApiResponse2<TemplateMaterials> data) {
            if (data != null && data.data != null) {
                AudioListActivity.this.tabs = data.data.audioList;
                // The adapter is set on the pager again and the strip is rebound, so pages and tab
                // titles are rebuilt for the new tab list.
                AudioListActivity.this.pagerAdapter.setTabs(AudioListActivity.this.tabs);
                AudioListActivity.this.viewPager.setAdapter(pagerAdapter);
                AudioListActivity.this.tabStrip.setViewPager(viewPager);
                AudioListActivity.this.pagerAdapter.notifyDataSetChanged();
                if (audiosByTab.size() == 0) { //  如果没有获取过数据列表，则直接获取
                    fetchAudios(0);
                }

                // Reported here because the report made in onResume ran before tabs existed and
                // was skipped.
                reportTabView();
            }
        }

        @Override
        public void onFailure(Throwable th) {
            Log.d(TAG, "获取标签失败");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    class AudioListCallback implements ResultCallback<ApiResponse2<AudioListResponse>> {
        private final int tabIndex;

        AudioListCallback(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onSuccess(ApiResponse2<AudioListResponse> data) {
            if (data != null && data.data != null) {
                // The response is stored under the tab that sent the request, not under the
                // tab shown when the response arrives.
                AudioListFragment fragment = AudioListFragment.getInstance(tabIndex);
                if (data.data != null && data.data.items != null) {
                    fragment.setAudios(data.data.items);
                    // Caching the list here is what stops onPageSelected from fetching this tab
                    // again. A failed fetch stores nothing, so selecting that tab again retries.
                    audiosByTab.put(tabIndex, data.data.items);
                }
            }
        }

        @Override
        public void onFailure(Throwable th) {
            Log.d(TAG, "获取模板列表失败");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        Log.d(TAG, "onPageSelected:" + i);
        // Stored before reporting, since reportTabView reads currentTabIndex.
        currentTabIndex = i;

        reportTabView();

        if (!audiosByTab.containsKey(i)) {
            fetchAudios(i);
        }
        // Redraws the page's items when the user returns to it, for example to show the current
        // play or selection state.
        if (AudioListFragment.getInstance(i) != null) {
            AudioListFragment.getInstance(i).refreshAdapter();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    // 获取媒体播放器
    public static AudioPlayer getAudioPlayer() {
        // Lazy creation: after destroyAudioPlayer, the next call builds a new player.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        return audioPlayer;
    }

    // 销毁媒体播放器
    public static void destroyAudioPlayer() {
        if (audioPlayer != null) {
            // The static field is cleared after release, so no later call reaches a released
            // MediaPlayer.
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player and clears the fragment cache, so a new instance of the
        // activity starts with fresh fragments and a fresh player.
        destroyAudioPlayer();
        AudioListFragment.clearCache();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onClick(View view) {
        // 返回
        if (view.getId() == R.id.btn_back_audio_to_home) {
            finish();
        }
    }

    /**
     * 音乐封面项
     */
    public class AudioItemHolder {
        /**
         * Views and audio of one list row. state is 0 when idle, 1 when playing and 2 when paused.
         */
        AudioDetail audio;
        ImageView cover;
        SeekBar progressBar;
        TextView titleView;
        TextView currentTimeView;
        TextView remainingTimeView;
        View progressContainer;
        RoundCornerButton selectButton;
        View itemContainer;

        int state; // 0=未播放, 1=播放中, 2=暂停
        private final String TAG = AudioItemHolder.class.getSimpleName();

        public ImageView getCover() {
            return cover;
        }

        public SeekBar getProgressBar() {
            return progressBar;
        }

        public TextView getCurrentTimeView() {
            return currentTimeView;
        }

        public TextView getRemainingTimeView() {
            return remainingTimeView;
        }

        public RoundCornerButton getSelectButton() {
            return selectButton;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public AudioDetail getAudio() {
            return audio;
        }

        public void setAudio(AudioDetail audio) {
            this.audio = audio;
        }

        /**
         * Returns the row to its idle look: play icon, hidden progress, zeroed times and a
         * wrap-content height.
         */
        public void reset() {
            state = 0;
            cover.setImageResource(R.drawable.music_play);
            progressBar.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(View.INVISIBLE);
            currentTimeView.setText("00:00");
            remainingTimeView.setText("-00:00");
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void showSelect() {
            selectButton.setText("选择");
            selectButton.setUnselectedState();
        }

        public void showSelected() {
            selectButton.setText("");
            selectButton.setSelectedState();
        }

        // 播放
        public void play2() {
            Log.d(TAG, "AudioItem -> play()");
            state = 1;
            cover.setImageResource(R.drawable.music_stop);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            // The row grows to 90 dp while playing so that the progress bar and time labels fit.
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensionUtils.dpToPx(getResources(), 90)));
        }

        /**
         * Same visual result as reset except for the time labels. The completion listeners call it
         * when a track ends.
         */
        public void stop2() {
            Log.d(TAG, "AudioItem -> stop()");
            state = 0;
            cover.setImageResource(R.drawable.music_play);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
            progressContainer.setVisibility(View.INVISIBLE);
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 暂停
        public void pause2() {
            Log.d(TAG, "AudioItem -> pause()");
            state = 2;
            cover.setImageResource(R.drawable.music_play);
            progressBar.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            // Paused rows keep the 90 dp height and visible progress, unlike stop2, so the
            // position stays on screen.
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensionUtils.dpToPx(getResources(), 90)));
        }

        // 暂停恢复
        public void resume2() {
            Log.d(TAG, "AudioItem -> resume()");
            // Only the icon and state change; the progress views are left as pause2 set them.
            state = 1;
            cover.setImageResource(R.drawable.music_stop);
        }

        /**
         * Fills the bar and both time labels from millisecond values. With current 60000 and max
         * 180000, the labels read 01:00 and -02:00. Exceptions from the views are caught and
         * logged.
         */
        public void updateProgress(boolean isPlaying, int current, int max) {
            try {
                progressBar.setProgress(current);
                progressBar.setMax(max);
                currentTimeView.setText(formatTime(current));
                remainingTimeView.setText("-" + formatTime(max - current));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public interface OnPlayEndListener {
        void onComplete();
    }

    public interface OnProgressListener {
        void onProgress(boolean isPlaying, int current, int max);
    }

    // 暂停 / 恢复监听
    public interface OnToggleListener {
        void onToggle(boolean isPlaying);
    }

    /**
     * Turns milliseconds into mm:ss. Adding 100 and dropping the first digit pads to two digits:
     * 75000 ms is 75 s, so minutes 1 gives "101" and then "01", and seconds 15 gives "115" and
     * then "15", for "01:15". The padding works for minute values under 100.
     */
    private static String formatTime(int time) {
        String s = String.format("%s:%s", String.format("%d", 100 + time / 1000 / 60).substring(1),
                String.format("%d", 100 + time / 1000 % 60).substring(1));
        return s;

    }

    /**
     * 音乐播放器
     */
    public static class AudioPlayer {
        private MediaPlayer mediaPlayer;
        private Thread progressThread;
        private Handler progressHandler;
        /**
         * Period in milliseconds between progress messages posted by the polling thread.
         */
        private final int PROGRESS_INTERVAL_MS = 200; // 进度刷新

        public AudioPlayer() {
            mediaPlayer = new MediaPlayer();
        }

        /**
         * Plays the holder's audio from scratch: it stops and resets the shared MediaPlayer, sets
         * the audio's value as the data source and prepares asynchronously. Playback and progress
         * polling start only once preparation finishes.
         */
        public void play3(AudioItemHolder audioItemHolder, final OnProgressListener progressListener, final OnPlayEndListener playEndListener) {
            Log.d(TAG, "AudioPlayer -> start()");

            // tracking
            if (audioItemHolder != null && audioItemHolder.getAudio() != null) {
                CollectEventTracker.trackCollectWithSelection(5089, 1, 130, 1, audioItemHolder.getAudio().audioId);
            }

            try {
                try {
                    // stop throws in states where it is not allowed, such as before the first
                    // prepare. The exception is ignored because reset below returns the player to
                    // idle in any case.
                    mediaPlayer.stop();
                } catch (Exception e) {

                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioItemHolder.audio.audioValue);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mp -> {
                    mp.start();
                    if (progressListener != null) {
                        // A fresh ProgressHandler is created only when a progress listener is
                        // given. Otherwise the handler from an earlier call stays and no polling
                        // thread starts.
                        progressHandler = new ProgressHandler(progressListener);
                        startProgressThread();
                    }
                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    // Resets the row to idle before notifying the listener, so the listener sees
                    // the row already stopped.
                    audioItemHolder.stop2();
                    if (playEndListener != null) {
                        playEndListener.onComplete();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Handler built with the no-argument constructor, so it is bound to the Looper of the
         * thread that creates it. onProgress therefore runs there, not on the polling thread.
         */
        class ProgressHandler extends Handler {
            private OnProgressListener listener;

            public ProgressHandler(OnProgressListener listener) {
                this.listener = listener;
            }

            @Override
            public void handleMessage(Message msg) {
                // Each message re-checks the player, so messages that arrive after a pause,
                // completion or release are dropped.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    listener.onProgress(mediaPlayer.isPlaying(), mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }
        }

        /**
         * Flips between pause and play. Restarting play also restarts polling, which reuses the
         * existing progressHandler. progressListener is not used here.
         */
        public void toggle2(OnToggleListener toggleListener, final OnProgressListener progressListener) {
            Log.d(TAG, "AudioPlayer -> toggle()");

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    startProgressThread();
                }
                if (toggleListener != null) {
                    // Reports the state after the flip, so true means playback just resumed.
                    toggleListener.onToggle(mediaPlayer.isPlaying());
                }
            }
        }

        public void pause3() {
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        /**
         * Restarts polling because the polling loop ends as soon as playback stops.
         */
        public void resume3() {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                startProgressThread();
            }
        }

        public boolean isPlaying() {
            return mediaPlayer == null ? false : mediaPlayer.isPlaying();
        }

        /**
         * Interrupts any previous polling thread and starts a new one. The loop posts an empty
         * message to progressHandler every 200 ms while the player is playing and before its end.
         * It ends on its own when playback pauses or completes, or when release nulls the player
         * field. progressHandler must already be set, since the thread sends to it without
         * checking.
         */
        public void startProgressThread() {
            if (progressThread != null) {
                try {
                    progressThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            progressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                            progressHandler.sendMessage(new Message());
                            SystemClock.sleep(PROGRESS_INTERVAL_MS);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, "app_album_audio");
            progressThread.start();
        }

        /**
         * Rebinds the shared player to a newly created row without restarting the audio. It points
         * progress updates at the new holder, then either resumes polling or draws the paused
         * position once. It also replaces the completion listener, so the end of the track resets
         * the new row.
         */
        public void reconnect2(final AudioItemHolder audioItemHolder, final OnPlayEndListener playEndListener) {
            Log.d(TAG, "AudioPlayer -> reconnect()");

            try {
                if (mediaPlayer != null) {
                    progressHandler = new ProgressHandler((isPlaying, currentOffsetMs, totalMs) -> {
                        audioItemHolder.updateProgress(isPlaying, currentOffsetMs, totalMs);
                    });
                    if (mediaPlayer.isPlaying()) {
                        startProgressThread();
                    } else {
                        // Nothing polls while the player is not playing, so the paused position is
                        // drawn once here by the same formatting as updateProgress.
                        int current = mediaPlayer.getCurrentPosition();
                        int max = mediaPlayer.getDuration();
                        audioItemHolder.getProgressBar().setProgress(current);
                        audioItemHolder.getProgressBar().setMax(max);
                        audioItemHolder.getCurrentTimeView().setText(formatTime(current));
                        audioItemHolder.getRemainingTimeView().setText("-" + formatTime(max - current));
                    }
                    mediaPlayer.setOnCompletionListener(mp -> {
                        audioItemHolder.stop2();
                        if (playEndListener != null) {
                            playEndListener.onComplete();
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Stops, resets and frees the MediaPlayer and nulls the field, which also ends the polling
         * loop through its null check. Exceptions from stop are ignored, as in play3.
         */
        public void release() {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {

                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (progressThread != null) {
                progressThread = null;
            }
        }
    }

    /**
     * Factory for the inner, non-static holder class, which needs this activity instance because
     * play2 and pause2 read its resources.
     */
    public AudioItemHolder createAudioItem(AudioDetail audio, ImageView cover, SeekBar progressBar, TextView titleView, TextView currentTimeView, TextView remainingTimeView, View progressContainer, RoundCornerButton selectButton, View itemContainer) {
        AudioItemHolder audioItemHolder = new AudioItemHolder();
        audioItemHolder.audio = audio;
        audioItemHolder.cover = cover;
        audioItemHolder.progressBar = progressBar;
        audioItemHolder.titleView = titleView;
        audioItemHolder.currentTimeView = currentTimeView;
        audioItemHolder.remainingTimeView = remainingTimeView;
        audioItemHolder.progressContainer = progressContainer;
        audioItemHolder.selectButton = selectButton;
        audioItemHolder.itemContainer = itemContainer;

        return audioItemHolder;
    }

    /**
     * Returns the first holder whose state is not 0, whether playing or paused. HashMap iteration
     * order is unspecified, so if several match, any of them may be returned. Returns null when
     * none match.
     */
    public AudioItemHolder getPlayingAudioItem() {
        AudioItemHolder result = null;
        for (String audioId : audioItemMap.keySet()) {
            if (audioItemMap.get(audioId).state > 0) {
                result = audioItemMap.get(audioId);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only playback that onStop paused. Playback the user paused before leaving stays
        // paused because needResume was not set.
        if (needResume && !getAudioPlayer().isPlaying()) {
            getAudioPlayer().resume3();
            needResume = false;
        }
    }

    /**
     * Set by onStop only when it paused active playback, and cleared once onStart resumes it.
     */
    private boolean needResume = false;

    @Override
    protected void onStop() {
        super.onStop();
        if (getAudioPlayer().isPlaying()) {
            getAudioPlayer().pause3();
            needResume = true;
        }
    }
}
