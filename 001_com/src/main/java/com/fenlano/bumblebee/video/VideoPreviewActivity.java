/*
 * Preview screen for a video passed in as JSON through the Intent extras "video_data" and
 * "model_data". doBeforeInit parses them, onCreate binds the header and footer buttons, and
 * doAfterInit gives the video to the layout's PublishVideoUseSystemPlayerFragment, which plays its
 * file path. The use button routes to "/publish_activity" with the video and closes this screen.
 * The back and exit buttons finish with RESULT_CANCELED.
 */
package com.fenlano.bumblebee.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;

public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts false, so onCreate leaves the header and footer visible.
     */
    private boolean chromeHidden = false;
    private RelativeLayout header;
    private ImageView backButton;
    private TextView useButton;
    private TextView exitButton;
    private LinearLayout footer;
    private Video video;
    /**
     * Set to the elapsed-realtime clock in onResume and reset to zero in onStop.
     */
    private long resumeTime = 0L;
    private TopicItem model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(2430);
        super.onCreate(savedInstanceState);
        initViews();
        setChromeHidden(chromeHidden);
        MethodBeat.o(2430);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(2431);
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        if (video != null) {
        }
        MethodBeat.o(2431);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(2432);
        super.onPause();
        MethodBeat.o(2432);
    }

    @Override
    protected void onStop() {
        MethodBeat.i(2433);
        super.onStop();
        if (resumeTime > 0) {
            resumeTime = 0L;
        }
        MethodBeat.o(2433);
    }

    /**
     * The null checks let this run even when the layout lacks the header or footer.
     */
    private void setChromeHidden(boolean hide) {
        MethodBeat.i(2434);
        if (hide) {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            if (footer != null) {
                footer.setVisibility(View.GONE);
            }
        } else {
            if (header != null) {
                header.setVisibility(View.VISIBLE);
            }
            if (footer != null) {
                footer.setVisibility(View.VISIBLE);
            }
        }
        MethodBeat.o(2434);
    }

    private void initViews() {
        MethodBeat.i(2435);
        header = (RelativeLayout) findViewById(com.fenlano.bumblebee.publish.R.Id.template_preview_header);
        backButton = (ImageView) findViewById(com.fenlano.bumblebee.publish.R.Id.template_preview_back_to_home);
        useButton = (TextView) findViewById(com.fenlano.bumblebee.publish.R.Id.template_preview_use_btn);
        exitButton = (TextView) findViewById(com.fenlano.bumblebee.publish.R.Id.album_template_video_exit_btn);
        footer = (LinearLayout) findViewById(com.fenlano.bumblebee.publish.R.Id.album_template_video_footer);

        backButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        MethodBeat.o(2435);
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(2436);
        super.doBeforeInit();
        Intent intent = getIntent();
        if (intent != null) {
            String videoData = intent.getStringExtra("video_data");
            if (!TextUtils.isEmpty(videoData)) {
                // If the extra is missing or empty, video keeps its previous value, and loadVideo
                // then plays nothing when that value is null.
                video = JSONUtils.fromJson(videoData, Video.class);
            }

            String modelData = intent.getStringExtra("model_data");
            // Reset first, so a missing or empty extra leaves the model null instead of stale.
            model = null;
            if (!TextUtils.isEmpty(modelData)) {
                model = JSONUtils.fromJson(modelData, TopicItem.class);
            }
        }
        MethodBeat.o(2436);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(2437);
        super.doAfterInit();
        loadVideo(video);
        MethodBeat.o(2437);
    }

    private void loadVideo(Video video) {
        MethodBeat.i(2438);
        if (video != null) {
            showVideoFragment(video);
        }
        MethodBeat.o(2438);
    }

    private void showVideoFragment(Video video) {
        MethodBeat.i(2439);
        // Assumes the layout declares this fragment: a null result would throw on the next line.
        // Visibility is set before setVideo and playUrl.
        PublishVideoUseSystemPlayerFragment fragment = (PublishVideoUseSystemPlayerFragment) getSupportFragmentManager()
                .findFragmentById(com.fenlano.bumblebee.publish.R.Id.album_template_video_fragment);
        fragment.propagateVisibility(true);
        fragment.setVideo(video);
        fragment.playUrl(video.getFilePath());
        MethodBeat.o(2439);
    }

    @Override
    public int getLayoutView() {
        return com.fenlano.bumblebee.publish.R.Layout2.munity_video_preview_layout;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(2440);
        int id = v.getId();
        if (id == com.fenlano.bumblebee.publish.R.Id.template_preview_back_to_home) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        } else if (id == com.fenlano.bumblebee.publish.R.Id.template_preview_use_btn) {
            Log.d("**", "onClick: **");
            // Passes the parsed Video object to the publish route and finishes without setting a
            // result.
            Router.build("/publish_activity")
                    .with("video", video)
                    .go(this);
            finish();
        } else if (id == com.fenlano.bumblebee.publish.R.Id.album_template_video_exit_btn) {
            // Exit behaves the same as back: the caller receives RESULT_CANCELED.
            this.setResult(RESULT_CANCELED);
            this.finish();
        } else if (id == com.fenlano.bumblebee.publish.R.Id.album_template_video_exit_btn) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
        MethodBeat.o(2440);
    }
}
