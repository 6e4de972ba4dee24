/*
 * Touch hooks that CommonRecyclerView calls: one observes every dispatched event, the other may
 * consume an event before the list handles it.
 */
package com.norvarel.feed.video.common.widgets;

import android.view.MotionEvent;

public interface TouchInterceptor {
    /**
     * 在view的{@link android.view.View#dispatchTouchEvent(MotionEvent)}这里被调用
     */
    void onDispatchTouch(CommonRecyclerView parent, MotionEvent ev);

    /**
     * 决定recyclerview是否要拦截掉这个事件
     */
    boolean onInterceptTouch(CommonRecyclerView parent, MotionEvent ev);
}
