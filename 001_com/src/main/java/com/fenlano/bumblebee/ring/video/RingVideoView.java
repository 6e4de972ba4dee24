package com.fenlano.bumblebee.ring.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class RingVideoView extends FrameLayout{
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
        LayoutInflater.from(getContext()).inflate(R.layout.ring_view_video,this);
        MethodBeat.o(228);
    }
}
