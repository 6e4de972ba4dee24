/*
 * Shows a rounded banner: a SlideViewPager with a row of dot indicators under it. setSlideAdapter
 * builds one dot per item and a BannerPagerAdapter over the same items. The page-change listener
 * then keeps the dots in step with scrolling and wraps finite banners between their ends.
 * Auto-play runs on a Handler: AutoPlayTask advances currentItem, queues a message whose handling
 * moves the pager there, and reposts itself every timePeriod seconds. Touch, detach,
 * setAutoPlay(false) and adapter replacement during play clear queued work, while touch release,
 * attach and setAutoPlay(true) schedule it again. While a finger is down, the view also disables
 * the nearest enclosing CustomRefreshLayout.
 */
package com.fenlano.bumblebee.common.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.R;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.ui.refresh.CustomRefreshLayout;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 轮播图View
 */
public class NewSlideShowView extends RCFramLayout implements View.OnClickListener {
    /**
     * One dot per adapter item, in item order; each accepted setSlideAdapter call rebuilds it.
     */
    private List<SlideItemView> dots; //创建slideItemView控件
    /**
     * 当前轮播页
     */
    private int currentItem = 0;
    private SlideAdapter slideAdapter;
    /**
     * In seconds; setTimePeriod only accepts values above zero.
     */
    private int timePeriod = 5;//轮播间隔时间
    /**
     * In infinite mode this is the raw pager index, which can be far larger than the item count.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        MethodBeat.i(2578);
        viewPager.setCurrentItem(currentItem);
        this.currentItem = currentItem;
        MethodBeat.o(2578);
    }
    public void setSlideAdapter(SlideAdapter slideAdapter) {
        MethodBeat.i(2580);
        Logger.warn("slide", "slide setSlideAdapter() called");

        // Fewer than two items turn infinite scrolling off, and nothing here turns it back on
        // until setInfiniteScroll(true). This happens even if the adapter is then rejected.
        if (slideAdapter != null && slideAdapter.getItemCount() < 2) {
            infiniteScroll = false;
        }
        // The current adapter decides through acceptAdapter whether the new one may replace it. A
        // rejected call leaves dots, pager and auto-play as they were.
        if (!canReplaceAdapter(slideAdapter)) {
            MethodBeat.o(2580);
            return;
        }
        // Drops every queued auto-play step and page message before the pager is rebuilt;
        // startAutoPlay below schedules a fresh step one period later.
        if (autoPlaying) {
            cancelPendingMessages();
        }
        this.slideAdapter = slideAdapter;
        dots.clear();
        dotContainer.removeAllViews(); //移除所有的dot的子视图 不改变长宽
        for (int i = 0; i < this.slideAdapter.getItemCount(); i++) { //一共有多少个数据就创建多少个dot点
            // Dot ids are a fixed base plus the item index, so they are consecutive.
            SlideItemView slideItemView = createDot(1862688769 + i);
            dots.add(slideItemView);
            dotContainer.addView(slideItemView); // 将dot加入dot容器
        }
        if (!dots.isEmpty()) {
            dots.get(0).setSelect(true); //将最初创建的dot视图进行选中设置
        }
        if (dots.size() == 1) { //只有一个数据时就隐藏dot视图
            dots.get(0).setVisibility(View.INVISIBLE);
        }
        // Built from the new adapter's context and items, with the flag and listener as they stand
        // now; later setInfiniteScroll calls do not reach this pager adapter.
        pagerAdapter = new BannerPagerAdapter(slideAdapter.context, slideAdapter.items, infiniteScroll, itemClickListener);
        //创建viewPager适配器
        viewPager.setAdapter(pagerAdapter); //设置适配器
        viewPager.setCurrentItem(0); //设置适配器后将视图设置到第一个
        if (autoPlaying) {
            startAutoPlay(); //开始自动播放
        }
        MethodBeat.o(2580);
    }
    /**
     * 适配器是否可以用
     */
    private boolean canReplaceAdapter(SlideAdapter slideAdapter) {
        MethodBeat.i(2581);
        boolean canReplace = this.slideAdapter == null || this.slideAdapter.acceptAdapter(slideAdapter);
        MethodBeat.o(2581);
        return canReplace;
    }

    public void setDotLinVisible(boolean visible) {
        MethodBeat.i(2582);
        dotContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        MethodBeat.o(2582);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    /**
     * 自定义点位View
     */
    private SlideItemView createDot(int id) {
        MethodBeat.i(2583);
        SlideItemView slideItemView = new SlideItemView(getContext());//创建slideItemView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(getContext(), 10.0F), ScreenUtil.dip2px(getContext(), 4.0F));//设置View长度和宽度
        params.setMargins(ScreenUtil.dip2px(getContext(), 1.0F), 0, ScreenUtil.dip2px(getContext(), 1.0F), 0);//设置左右外边距
        slideItemView.setLayoutParams(params);//给slideItemView设置布局参数
        slideItemView.setId(id);//给slideItemView设置id
        slideItemView.initPaint();
        MethodBeat.o(2583);
        return slideItemView;
    }
    /**
     * 初始化View视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        MethodBeat.i(2584);
        // Inflated straight into this frame, so the dot row and pager looked up below are children
        // of it.
        LayoutInflater.from(context).inflate(R.layout.view_slide_view_new, this, true);
        dotContainer = (LinearLayout) findViewById(R.id.vslideview_lin_dots);
        viewPager = (SlideViewPager) findViewById(R.id.vslideview_viewpager);
        viewPager.setFocusable(true);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        ViewPagerScroller.setScrollDuration(viewPager, 400);
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MethodBeat.i(2564);
                // Every touch event first keeps ancestors from intercepting and disables the
                // refresh layout; UP and CANCEL undo both. Returning false leaves the touch itself
                // to the pager.
                setIntercepting(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setIntercepting(false);
                        touching = false;
                        // Releasing the finger restarts auto-play, if it is on, half an interval
                        // later.
                        if (autoPlaying) {
                            // With the default 5-second period, that is 2500 ms after release.
                            postAutoPlay(SystemClock.uptimeMillis() + (TimeUnit.SECONDS.toMillis(timePeriod) / 2));
                        }
                        break;
                    default:
                        // Any other action drops all queued steps so the pager stays still while
                        // held; autoPlaying stays set so release can resume.
                        touching = true;
                        cancelPendingMessages();
                }
                MethodBeat.o(2564);
                return false;
            }
        });

        // Posted so the walk up the parents runs later rather than during construction. Only an
        // exact CustomRefreshLayout matches, not a subclass, and the nearest one wins.
        post(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(2565);
                ViewParent allViewParent = getParent();
                while (allViewParent != null) {
                    if (allViewParent.getClass().equals(CustomRefreshLayout.class)) {
                        refreshLayout = (CustomRefreshLayout) allViewParent;
                        break;
                    }
                    allViewParent = allViewParent.getParent();
                }
                MethodBeat.o(2565);
            }
        });
        MethodBeat.o(2584);
    }
    /**
     * 自动播放
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MethodBeat.i(2563);
            if (viewPager.getAdapter().getCount() > 0) {
                viewPager.setCurrentItem(currentItem);
            }
            super.handleMessage(msg);
            MethodBeat.o(2563);
        }
    };
    /**
     * Spare token object. cancelPendingMessages clears all pending work on the handler instead.
     */
    private Object token = new Object();
    private CustomRefreshLayout refreshLayout;
    private LinearLayout dotContainer;
    private SlideViewPager viewPager;
    private BannerPagerAdapter pagerAdapter;
    private boolean infiniteScroll; //是否无限滚动
    private boolean touching;//触摸

    /**
     * true asks ancestors not to intercept touch and disables the refresh layout; false re-enables
     * both.
     */
    private void setIntercepting(boolean intercept) {
        MethodBeat.i(2585);
        requestDisallowInterceptTouchEvent(intercept);
        if (refreshLayout != null) {
            refreshLayout.setEnabled(!intercept);
        }
        MethodBeat.o(2585);
    }

    /**
     * 自动调用run()
     */
    private class AutoPlayTask implements Runnable {
        @Override
        public void run() {
            /**
             * synchronized 关键字修饰的语句块 ，使用某个对象的 Monitor 监视器，两个或者多个线程不可以同时进入到同一个代码块
             */
            synchronized (NewSlideShowView.this) {
                Logger.warn("slide", "slide run() called");
                if (handler != null) {
                    // With fewer than two items the task neither moves nor reposts itself, so
                    // auto-play ends until something schedules it again.
                    if (slideAdapter != null && slideAdapter.getItemCount() > 1) { //图片数量大于了一张的时候才自动播放
                        if (!infiniteScroll) { //是否无限滚动
                            // Example: with 3 items, currentItem 2 becomes 0.
                            currentItem = (currentItem + 1) % slideAdapter.getItemCount();//计算下一个轮播图索引
                        } else {
                            // Wraps only at the top: Integer.MAX_VALUE − 1 becomes 0.
                            currentItem = (currentItem + 1) % Integer.MAX_VALUE;
                        }
                        handler.obtainMessage().sendToTarget(); //自动播放
                        // The move is queued before this repost, so the next step comes one full
                        // period after the current one.
                        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(timePeriod));//嵌套timePeriod秒后再调用run()之后也会这样循环
                    }
                }
            }
        }
    }


    /**
     * Per instance, so stopping one banner does not affect whether the others start.
     */
    private boolean autoPlaying = false;
    /**
     * A single instance, so removeCallbacks(autoPlayTask) in stopAutoPlay can find the pending
     * post.
     */
    private Runnable autoPlayTask = new AutoPlayTask();
    private OnPageItemClickListener itemClickListener;
    /**
     * Created lazily by getDownAndUp and handed out as the same objects on each call, so callers
     * can write into them; this class never writes them.
     */
    private Point downPoint;
    private Point upPoint;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 重写onClick，当按钮点击的时候可以做相应的事件处理
     */
    @Override
    public void onClick(View view) {
        MethodBeat.i(2586);
        int position = view.getId() - 1862664193; //position = 轮播索引 + createDot(id)当创建dot时给View赋值的ID
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, slideAdapter.getItems() != null ? (ItemData) slideAdapter.getItems().get(position) : null);
        }
        MethodBeat.o(2586);
    }

    /**
     * Read at once by the page-change listener, updateDots and the auto-play task, but the pager
     * adapter only receives it on the next setSlideAdapter.
     */
    public void setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }
    /**
     * false clears all queued handler work; true schedules the first step one period from now.
     */
    public void setAutoPlay(boolean autoPlay) {
        MethodBeat.i(2571);
        Logger.warn("slide", "slide setAutoPlay() called");
        autoPlaying = autoPlay;
        if (!autoPlaying) {
            cancelPendingMessages();
        } else {
            startAutoPlay();
        }
        MethodBeat.o(2571);
    }
    public void setTimePeriod(int seconds) {
        MethodBeat.i(2572);
        // A new positive value restarts the schedule. Because setAutoPlay(true) is called, this
        // also switches auto-play on if it was off.
        if(timePeriod != seconds && seconds > 0){
            timePeriod = seconds;
            setAutoPlay(false);
            setAutoPlay(true);
        }
        MethodBeat.o(2572);
    }
    /**
     * 自动播放开始，自动调用 run()
     */
    private void startAutoPlay() {
        MethodBeat.i(2573);
        // Example: with uptime 10000 ms and the default period, the first step runs at 15000 ms.
        postAutoPlay(SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(timePeriod));
        MethodBeat.o(2573);
    }

    /**
     * The argument is an absolute uptime in milliseconds. Removing the task first leaves a single
     * pending post of it after this call.
     */
    private void postAutoPlay(long timePeriod) {
        MethodBeat.i(2574);
        if (handler != null) {
            stopAutoPlay();
            autoPlaying = true;
            handler.postAtTime(autoPlayTask, timePeriod);
        }
        MethodBeat.o(2574);
    }

    /**
     * 停止自动播放定时器
     */
    public void stopAutoPlay() {
        MethodBeat.i(2575);
        // Removes only autoPlayTask; a move message already sent is still delivered.
        autoPlaying = false;
        if (handler != null) {
            handler.removeCallbacks(autoPlayTask);
        }
        MethodBeat.o(2575);
    }
    /**
     * 设置Item点击监听
     */
    public void setOnPageItemClickListener(NewSlideShowView.OnPageItemClickListener onPageItemClickListener) {
        MethodBeat.i(2576);
        this.itemClickListener = onPageItemClickListener;
        // The field also feeds the next pager adapter that setSlideAdapter builds.
        if (pagerAdapter != null) {
            pagerAdapter.setItemClickListener(onPageItemClickListener);
        }
        MethodBeat.o(2576);
    }
    /**
     * 关闭定时器
     */
    private void cancelPendingMessages() {
        MethodBeat.i(2577);
        if (handler != null) {
            // Passing null removes every posted runnable and message on this handler. autoPlaying
            // is left as is, so attach or touch release can schedule again.
            handler.removeCallbacksAndMessages(null);
        }
        MethodBeat.o(2577);
    }
    public NewSlideShowView(Context context) {
        this(context, null);
    }
    public NewSlideShowView(Context context, AttributeSet attrs) {
        // Field initializers, including handler and autoPlayTask, have run by the time this body
        // starts, so initView can use them.
        super(context, attrs);
        MethodBeat.i(2570);
        initDotList();
        initView(context);
        if (autoPlaying) {
            startAutoPlay(); //自动播放
        }
        setRadius(ScreenUtil.dpToPxSize(4.0F));
        setPassDispatchTouchEvent(false);
        MethodBeat.o(2570);
    }


    private boolean visible = true;

    /**
     * 初始化dot列表
     */
    private void initDotList() {
        MethodBeat.i(2579);
        this.dots = new ArrayList();
        MethodBeat.o(2579);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        MethodBeat.i(2587);
        super.onVisibilityChanged(changedView, visibility);
        this.visible = visibility == View.VISIBLE;
        MethodBeat.o(2587);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(2588);
        Logger.warn("slide", "slide onDetachedFromWindow() visible");
        // Queued work is dropped but autoPlaying is kept, so onAttachedToWindow restarts with a
        // full period.
        cancelPendingMessages();
        super.onDetachedFromWindow();
        MethodBeat.o(2588);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlaying) {
            startAutoPlay();
        }
    }

    public Point[] getDownAndUp() {
        MethodBeat.i(2589);
        if (this.downPoint == null) {
            this.downPoint = new Point();
        }

        if (this.upPoint == null) {
            this.upPoint = new Point();
        }

        Point[] points = new Point[]{this.downPoint, this.upPoint};
        MethodBeat.o(2589);
        return points;
    }
    public interface OnPageItemClickListener {
        void onItemClick(View view, int position, ItemData itemData);
    }
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Set from SETTLING until the next DRAGGING; the jumps between ends on IDLE only happen
         * while it is false.
         */
        boolean settling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            MethodBeat.i(2566);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
            switch (state) {
                //viewpager滑动后会定格到某一个item当中，此时state状态为0，这个状态才是对当前页和相邻页进行判断的时候
                case ViewPager.SCROLL_STATE_IDLE:
                    if (!infiniteScroll) {
                        //viewpager滑到尾部的时候，会回到首项
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settling) {
                            viewPager.setCurrentItem(0);
                        } else if (viewPager.getCurrentItem() == 0 && !settling) {
                            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);//取出当前view数量，设置位置
                        }
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING: //正在拖动
                    settling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: //松手后自动滑向目标页
                    settling = true; //为true时空闲状态下不再首尾跳转
                    break;
                default:
                    break;
            }
            MethodBeat.o(2566);
        }


        @Override
        public void onPageScrolled(int position, float v, int v2) {//v 偏移百分比
            MethodBeat.i(2567);
            if (pageChangeListener != null) {
                // The outside listener gets the raw pager position and offset before the dots are
                // redrawn from them.
                pageChangeListener.onPageScrolled(position, v, v2);
            }
            updateDots(position, v);
            MethodBeat.o(2567);
        }
        @Override
        public void onPageSelected(int position) {
            MethodBeat.i(2568);
            // In infinite mode, 4 items and pager position 10 give 2. The outside listener gets
            // this folded index, while currentItem keeps the raw one so auto-play continues from
            // it.
            int realPosition = position;
            if (infiniteScroll) {
                realPosition = position % slideAdapter.getItemCount();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(realPosition);
            }
            currentItem = position; //无限滚动时viewPager的当前索引可能很大
            //对当前的dot进行选中
            if (realPosition > 0) {
            } else {
                for (int j = 0; j < dots.size(); j++) {
                    if (j == realPosition) {
                        dots.get(realPosition).setSelect(true);
                    } else {
                        dots.get(j).setSelect(false);
                    }
                }
            }
            MethodBeat.o(2568);
        }
    }

    /**
     * v is the offset toward the page after position. Moving back, or wrapping from dot 0 to the
     * last dot, puts v on the selected dot and 1 − v on the target. Otherwise the selected dot
     * gets 1 − v and the next one, or dot 0 after the last, gets v. Once v reaches 0, the
     * selection moves to position.
     */
    private void updateDots(int position, float v) {
        MethodBeat.i(2590);
        if(dots == null || dots.isEmpty()){
            MethodBeat.o(2590);
            return;
        }
        //对position做一个处理，这样就可以拿到真实的索引关系，
         if(infiniteScroll){
             position = position % slideAdapter.getItemCount();
        }
        int nowPostion = getNowPostion(); //得到当前选中的点的索引
        if (position < nowPostion || (nowPostion == 0 && position == dots.size() - 1)) {
            if (nowPostion == 0 && position == dots.size() - 1) {
                position = dots.size() - 1;
            }
            // Example: selected dot 2, position 1 and v 0.7 give dot 2 a fill of 0.7 and dot 1 a
            // fill of 0.3.
            dots.get(nowPostion).setPercentage(v);
            dots.get(position).setPercentage(1 - v);
        } else {
            // Example with 3 dots: selected dot 1, position 1 and v 0.25 give dot 1 a fill of 0.75
            // and dot 2 a fill of 0.25.
            dots.get(nowPostion).setPercentage(1 - v);
            if (dots.size() > nowPostion + 1) {
                dots.get(nowPostion + 1).setPercentage(v);
            } else {
                //nowPosition = 最后一个点的位置，滑动到最后一个点用右划的手势
                dots.get(0).setPercentage(v);
            }
        }

        if (v <= 0) {
            for (int j = 0; j < dots.size(); j++) {
                if (j == position) {
                    dots.get(position).setSelect(true);
                } else {
                    dots.get(j).setSelect(false);//不选中当前点
                }
            }
        }
        MethodBeat.o(2590);
    }

    /**
     * Returns the first selected dot, or 0 when none is selected or the list is empty.
     */
    private int getNowPostion() {
        MethodBeat.i(2591);
        if(!dots.isEmpty()) {
            for (int i = 0; i < dots.size(); i++) {
                if (dots.get(i).isItemSelected()) { //遍历所有点，找到当前选择的点，就是当前页
                    MethodBeat.o(2591);
                    return i;
                }
            }
        }
        MethodBeat.o(2591);
        return 0;
    }

    /**
     * 轮播图相关数据的适配器
     */
    public abstract static class SlideAdapter<V, H> {

        protected List<V> items;

        protected Context context;
        public SlideAdapter(Context context, List<V> items) {
            this.items = items;
            this.context = context;
        }
        /**
         * Called on the current adapter with the candidate; false makes setSlideAdapter ignore the
         * candidate.
         */
        public abstract boolean acceptAdapter(SlideAdapter slideAdapter);
        public List<V> getItems() {
            return items;
        }
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
