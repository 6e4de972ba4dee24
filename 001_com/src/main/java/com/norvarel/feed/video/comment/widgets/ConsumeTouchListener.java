/*
 * Stateless touch listener shared by every comment bottom sheet. onTouch defers to
 * CommentBottomSheetDialog.consumeTouch, which returns true, so each touch on the sheet view is
 * reported as handled.
 */
package com.norvarel.feed.video.comment.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 消费底部 RootView 的点击事件
 */
final class ConsumeTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE;

    static {
        MethodBeat.i(4772);
        INSTANCE = new ConsumeTouchListener();
        MethodBeat.o(4772);
    }

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private ConsumeTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MethodBeat.i(4771);
        final boolean consumeTouch = CommentBottomSheetDialog.consumeTouch(view, event);
        MethodBeat.o(4771);
        return consumeTouch;
    }
}
