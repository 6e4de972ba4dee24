/*
 * Fragment that plays one published video in a QkPlayer and ties playback to the fragment's
 * visibility. onCreate builds the player and its config; setupPlayer, reached from playUrl or from
 * the first visible state, picks a scale type, attaches a controller and a listener, and starts
 * playback. Later visible states resume the player once its container holds a QkVideoView,
 * onInvisible pauses it and onDestroy stops and releases it. setVideo must run before the fragment
 * first becomes visible, since that path reads video.getFilePath().
 */
package com.fenlano.bumblebee.video;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.open.qbase.videoplayer.core.VideoStateListener;
import com.norvarel.platform.album.model.Video;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.publish.R;

/**
 * description 单纯播放发布的视频
 */
public class PublishVideoUseSystemPlayerFragment extends SupportVisibleListenFragment {

    private QkPlayer player;
    private Video video;
    /**
     * Passed as the last argument of each TemplateVideoOpController that setupPlayer builds, so it
     * must be set before setup to have any effect.
     */
    private boolean loopEnabled = false;

    private PlayerConfig2 playerConfig;

    @Override
    protected int initialize() {
        return R.Layout2.munity_template_video_palyer;
    }

    public void playUrl(String url) {
        MethodBeat.i(2398);
        setupPlayer(url);

        MethodBeat.o(2398);
    }

    public void setVideo(Video video) {
        this.video = video;
    }


    public void propagateVisibility(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /**
     * Sets scaleType to 1 when the chosen width or height is zero or when the video and container
     * ratios differ by less than 0.15, and to 0 otherwise. A 1080x1920 container (0.5625) with a
     * 720x1280 video (0.5625) gives 1; a 1920x1080 video (1.78) gives 0.
     */
    private void adjustAspectRatio(Video video, View container) {
        MethodBeat.i(2399);
        float videoWidth = video.coverWidth == 0 ? (float) video.coverWidth : (float) video.videoWidth;
        float videoHeight = video.coverHeight == 0 ? (float) video.coverHeight : (float) video.videoHeight;

        if (videoWidth == 0 || videoHeight == 0) {

            playerConfig.scaleType = 1;
            MethodBeat.o(2399);
            return;
        }
        float screenRatio = container.getWidth() / (float) container.getHeight();
        float videoRatio = videoWidth / videoHeight;
        // 比例差距小于 0.15f 都认为一致
        if (Math.abs(screenRatio - videoRatio) < 0.15f) {
            playerConfig.scaleType = 1;
        } else {
            playerConfig.scaleType = 0;
        }
        MethodBeat.o(2399);
    }

    /**
     * Needs onCreate to have run and rootView to exist; the scale type is written into
     * playerConfig before setPlayerConfig so the player receives it.
     */
    private void setupPlayer(String url) {
        MethodBeat.i(2400);
        if (video != null) {
            adjustAspectRatio(video, rootView.findViewById(R.Id.template_video_controller));
        }
        player.setPlayerConfig(playerConfig);
        player.switchToUri(UriUtils.parse(url));
        TemplateVideoOpController controller = new TemplateVideoOpController(getContext(), 0, 0, 200, true,
                loopEnabled);
        controller.setControlAttachView(rootView.findViewById(R.Id.template_video_controller));
        player.setVideoController(controller);
        player.addListener(new VideoStateListener() {
            @Override
            public void onUriChanged(Uri uri) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            // Pauses playback that starts while the fragment is hidden, e.g. after playUrl runs
            // before the fragment is shown.
            @Override
            public void onStart() {
                MethodBeat.i(2396);
                if (!isFragmentVisible()) {
                    player.pause();
                }
                MethodBeat.o(2396);
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onPlayingChanged(boolean playing) {

            }
        });
        player.attachTo(rootView.findViewById(R.Id.template_video_container));
        player.play();
        MethodBeat.o(2400);
    }

    @Override
    protected void initViews() {

    }

    /**
     * 视频容器中是否已有 QkVideoView
     */
    private boolean isResumedState() {
        MethodBeat.i(2401);
        // A missing container gives false, which sends a visible fragment into a fresh
        // setupPlayer.
        ViewGroup container = rootView.findViewById(R.Id.template_video_container);
        if (container != null) {
            for (int i = 0, N = container.getChildCount(); i < N; i++) {
                if (container.getChildAt(i) instanceof QkVideoView) {
                    MethodBeat.o(2401);
                    return true;
                }
            }
        }
        MethodBeat.o(2401);
        return false;
    }


    /**
     * With the player already in the container, becoming visible resumes it and becoming hidden
     * does nothing here, since onInvisible pauses; otherwise a visible state runs a full setup
     * from video's file path.
     */
    @Override
    public void onVisibleStateChanged(boolean isVisible, boolean isFromInit) {
        MethodBeat.i(2402);
        if (isResumedState()) {
            if (isVisible) {
                player.resume();
            }
            MethodBeat.o(2402);
            return;
        } else if (isVisible) {
            setupPlayer(video.getFilePath());
        }

        MethodBeat.o(2402);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(2403);
        player.pause();
        MethodBeat.o(2403);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(2397);
        super.onCreate(savedInstanceState);
        player = new QkPlayer(getContext());
        // Built once and reused by every setup; adjustAspectRatio changes its scaleType in place.
        playerConfig = new PlayerConfig2.Builder()
                .setPlayerType(1)
                .setDebug(App.isDebug())
                .enableCache()
                .enableRender()
                .setAutoRotate(false)
                .build();
        MethodBeat.o(2397);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(2404);
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player.destroy();
        }
        MethodBeat.o(2404);
    }
}
