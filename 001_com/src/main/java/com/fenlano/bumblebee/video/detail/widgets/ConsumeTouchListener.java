/*
 * Supplies one shared, stateless touch listener that passes every event to
 * CommentBottomSheetDialog.consumeTouchEvent and returns its result, which is always true.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.view.MotionEvent;
import android.view.View;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class ConsumeTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener consumeTouchListener;

    static {
        MethodBeat.i(2305);
        consumeTouchListener = new ConsumeTouchListener();
        MethodBeat.o(2305);
    }

    /**
     * The private constructor keeps the static instance the only one.
     */
    private ConsumeTouchListener() {}

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        MethodBeat.i(2304);
        final boolean result = CommentBottomSheetDialog.consumeTouchEvent(view, motionEvent);
        MethodBeat.o(2304);
        return result;
    }
}
