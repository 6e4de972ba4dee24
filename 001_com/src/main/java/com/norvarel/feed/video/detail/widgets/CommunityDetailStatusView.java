/*
 * A FrameLayout that fills itself with the feed_detail_status layout as soon as it is built,
 * whichever of the three constructors is used. Each constructor and the inflation step are wrapped
 * in a pair of MethodBeat.i and MethodBeat.o calls that share one id.
 */
package com.norvarel.feed.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CommunityDetailStatusView extends FrameLayout {
    public CommunityDetailStatusView(@NonNull Context context) {
        super(context);
        MethodBeat.i(3888);
        initView();
        MethodBeat.o(3888);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3889);
        initView();
        MethodBeat.o(3889);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3890);
        initView();
        MethodBeat.o(3890);
    }

    private void initView() {
        MethodBeat.i(3891);
        // Inflating with this view as the root attaches the layout's views directly as children of
        // this FrameLayout, with no extra wrapper.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_detail_status, this);
        MethodBeat.o(3891);
    }
}
