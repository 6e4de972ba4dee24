/*
 * Paging RecyclerView that sets up a PagerSnapHelper and a linear layout manager on itself when
 * built, reading the orientation from a styled attribute. Callers can register a
 * PageChangeListener, which is passed to the snap helper, and can jump or snap with
 * scrollToPosition and snapToCurrentPage. The view also implements the listener itself, recording
 * the latest page offset and logging flings to another page.
 */
package com.norvarel.feed.video.detail.widgets.pagerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class PagerView extends BetterRecyclerView implements ViewTreeObserver.OnGlobalLayoutListener, PageChangeListener {

    /**
     * Package-visible. It is assigned only in initialize, which runs after the superclass
     * constructor returns, so the null checks below cover any call made before then.
     */
    PagerSnapHelper snapHelper;

    private FixBugLinearLayoutManager layoutManager;

    private int scrollOffset;

    private int orientation;

    public PagerView(Context context) {
        super(context);
        MethodBeat.i(4414);
        initialize(context,null);
        MethodBeat.o(4414);
    }

    public PagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(4415);
        initialize(context, attrs);
        MethodBeat.o(4415);
    }

    public PagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4416);
        initialize(context, attrs);
        MethodBeat.o(4416);
    }

    /**
     * When attrs is null or lacks the attribute, orientation stays at its default of 0 when passed
     * to the layout manager.
     */
    public void initialize(Context context,AttributeSet attrs) {
        MethodBeat.i(4417);
        if(null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MunityPagerView);
            if (array.hasValue(R.styleable.MunityPagerView_munity_orientation)) {
                orientation = array.getInt(R.styleable.MunityPagerView_munity_orientation, -1);
            }
        }

        // The snap helper is attached and given this view as its listener before the layout
        // manager is set.
        snapHelper=new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
        snapHelper.setPageChangeListener(this);
        layoutManager = new FixBugLinearLayoutManager(context,orientation,false);
        setLayoutManager(layoutManager);
        MethodBeat.o(4417);
    }

    /**
     * Registers a callback for page changes.
     *
     * @param listener The callback that will run
     */
    public void setPageChangeListener(PageChangeListener listener) {
        MethodBeat.i(4418);
        // Passes the listener to the snap helper, which initialize first gave this view as its
        // listener.
        if(null!=snapHelper) {
            snapHelper.setPageChangeListener(listener);
        }
        MethodBeat.o(4418);
    }

    /**
     * Scroll to the given position automatically, be sure the position is valid(between 0 and count).
     *
     * @param position the page to navigate to
     */
    @Override
    public void smoothScrollToPosition(int position) {
        MethodBeat.i(4419);
        super.smoothScrollToPosition(position);
        MethodBeat.o(4419);
    }


    @Override
    public void scrollToPosition(int position) {
        MethodBeat.i(4420);
        // scrollToPosition jumps without animation, so the snap helper is told the new position
        // directly.
        super.scrollToPosition(position);

        if(null!=snapHelper){
            snapHelper.setCurrentPosition(position);
        }
        MethodBeat.o(4420);
    }

    public void snapToCurrentPage() {
        MethodBeat.i(4421);
        if(null!=snapHelper){
            snapHelper.snapToCurrentPage();
        }
        MethodBeat.o(4421);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void onPageScrolled(int position, int offset) {
        // Keeps the latest pixel offset reported through this listener.
        scrollOffset = offset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onFlingToOtherPage() {
        MethodBeat.i(4422);
        Logger.debug("@", "onFlingToOtherPosition");
        MethodBeat.o(4422);
    }

    @Override
    public void onPageViewChanged(int position, View pageView) {
    }
}
