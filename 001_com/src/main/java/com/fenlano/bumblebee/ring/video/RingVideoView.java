/*
 * Inflates ring_view_video into this FrameLayout from every constructor. Only the number-taking
 * constructor fills in the number, wires the pick-up and hang-up buttons to one
 * PhoneCallController and starts the video in the container view.
 */
package com.fenlano.bumblebee.ring.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.ring.notification.RingVideoController;
import com.fenlano.bumblebee.ring.phone.PhoneCallController;
import com.fenlano.bumblebee.video.R;

public class RingVideoView extends FrameLayout{
    /**
     * The incoming-call overlay: plays the saved ring video muted behind the caller's number, with
     * hang-up and answer buttons that go through PhoneCallController.
     */
    public RingVideoView(Context context, String number) {
        super(context);
        // The layout must be inflated first; before that the findViewById calls below return null
        // and setText would throw.
        initView();
        ((TextView) findViewById(R.id.ring_video_number)).setText(number);
        // One controller is shared by both listeners; it is final so the anonymous classes can
        // capture it.
        final PhoneCallController controller = new PhoneCallController();
        findViewById(R.id.ring_video_pick_up).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onRingEvent();
            }
        });
        findViewById(R.id.ring_video_hand_up).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onRingStateChanged();
            }
        });
        // The path is read once here, so a later change to key_mp4_path only affects views built
        // afterwards.
        RingVideoController.getInstance().showVideo(context, SharedPrefs.getInstance().getString("key_mp4_path"),
                (ViewGroup) findViewById(R.id.ring_video_container));
    }

    /**
     * The XML constructors only inflate the layout; no number, listeners or video are set.
     */
    public RingVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        MethodBeat.i(226);
        initView();
        MethodBeat.o(226);
    }

    public RingVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(227);
        initView();
        MethodBeat.o(227);
    }

    private void initView() {
        MethodBeat.i(228);
        // Passing this as the root adds the inflated views as children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.ring_view_video,this);
        MethodBeat.o(228);
    }
}
