/*
 * Header of a song-list detail page that binds an ItemData through a SongOrderHeadAdapter and acts
 * as a sticky header host. Each constructor builds the adapter and its holder against this view,
 * so setData only rebinds. getScollY reads the view's on-screen top. When the top goes above -80
 * it posts one DiscoverTextHolder with the list title, and when it comes back it posts the default
 * text. attachStickyHeader and detachStickyHeader set a lock that holds the title while attached.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.discover.music.category.widgets.HeadedDataWidget;
import com.fenlano.bumblebee.discover.music.list.adapter.SongOrderHeadAdapter;
import com.fenlano.bumblebee.discover.music.model.DiscoverTextHolder;
import com.fenlano.bumblebee.discover.widgets.StickyAdapter;
import com.fenlano.bumblebee.discover.widgets.StickyHeaderHost;

import org.greenrobot.eventbus.EventBus;

public class DiscoverSongOrderDetailHeadView extends RelativeLayout implements HeadedDataWidget<ItemData>, StickyHeaderHost {
    private SongOrderHeadAdapter presenter;
    private SongOrderHeadAdapter.HeadHolder viewHolder;
    private int baseLineMargin;
    private ItemData headData;
    /**
     * True between attachStickyHeader and detachStickyHeader; while set, the title is not switched
     * back.
     */
    private boolean scrollLocked;
    /**
     * The event last posted with the list title, or null; being non-null means the title is
     * showing, so each crossing posts only once.
     */
    private DiscoverTextHolder titleEvent;

    public DiscoverSongOrderDetailHeadView(Context context) {
        super(context);
        MethodBeat.i(432);
        initPresenter();
        MethodBeat.o(432);
    }

    public DiscoverSongOrderDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(433);
        initPresenter();
        MethodBeat.o(433);
    }

    public DiscoverSongOrderDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(434);
        initPresenter();
        MethodBeat.o(434);
    }

    private void initPresenter() {
        MethodBeat.i(435);
        presenter = new SongOrderHeadAdapter(getContext());
        viewHolder = presenter.createHolder(this);
        MethodBeat.o(435);
    }

    @Override
    public void setData(ItemData data) {
        MethodBeat.i(436);
        // Null data is ignored, keeping the previous binding and headData.
        if (data == null) {
            MethodBeat.o(436);
            return;
        }

        headData = data;
        if (presenter != null) {
            presenter.bindHolder(viewHolder, data);
        }
        MethodBeat.o(436);
    }

    @Override
    public ViewGroup getHeadView() {
        return this;
    }

    public void setClickListener(View.OnClickListener listener) {
        MethodBeat.i(437);
        if (presenter != null) {
            presenter.setClickListener(listener);
        }
        MethodBeat.o(437);
    }

    @Override
    public boolean isStickyEnabled() {
        return true;
    }

    @Override
    public int getBaseLineMarin() {
        MethodBeat.i(438);
        if (baseLineMargin <= 0) {
            // e.g. with a 24px status bar at density 1, 24 + 48 - 270 = -198; a negative result
            // passes the <= 0 test again, so it is worked out on each call.
            baseLineMargin = StatusBarUtils.getStatusBarHeight(getContext()) + ScreenUtil.dpToPx(48f) - ScreenUtil.dpToPx(270f);
        }
        MethodBeat.o(438);
        return baseLineMargin;
    }

    @Override
    public int getScollY() {
        MethodBeat.i(439);
        int y = getScollOffsetY();
        Logger.error("getScollY = " + y);
        // e.g. a top at -120 posts the title once; moving back to 0 posts the default text unless
        // the sticky header is attached.
        if (y < -80) {
            if (titleEvent == null && headData != null) {
                titleEvent = new DiscoverTextHolder();
                titleEvent.text = headData.getTitle();
                EventBus.getDefault().post(titleEvent);
            }
        } else {
            if (titleEvent != null && !scrollLocked) {
                titleEvent.text = "歌单";
                EventBus.getDefault().post(titleEvent);
                titleEvent = null;
            }
        }
        MethodBeat.o(439);
        return y;
    }

    @Override
    public StickyAdapter getAdapter() {
        return presenter;
    }

    @Override
    public void attachStickyHeader() {
        scrollLocked = true;
    }

    @Override
    public void detachStickyHeader() {
        scrollLocked = false;
    }

    private int getScollOffsetY() {
        MethodBeat.i(440);
        int[] location = new int[2];
        // Screen coordinates, so the value includes the status bar offset and goes negative as the
        // header scrolls off the top; only y is returned.
        getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        MethodBeat.o(440);
        return y;
    }
}
