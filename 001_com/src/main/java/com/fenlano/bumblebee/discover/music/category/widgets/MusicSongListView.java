/*
 * Section that shows up to three items in a three-column grid under a title and a "more" link, in
 * one of two modes chosen by headerType. The mode sets the title and link texts in the
 * three-argument constructor, the page the link opens, and the route and extras used when a grid
 * item is tapped. An unknown type keeps the layout's texts and does nothing on either kind of
 * click. setDatas keeps the first three entries, hands them to SongListAdapter and reports a show
 * event for each item.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.list.SongListSpacingDecoration;
import com.fenlano.bumblebee.discover.music.list.adapter.SongListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicSongListView extends LinearLayout {

    private RecyclerView recyclerView;
    private SongListAdapter adapter;
    private LinearLayout containerLayout;
    private TextView titleView;
    private TextView moreButton;
    /**
     * headerType and channelId are set only by the three-argument constructor; with the other
     * constructors they stay null and every click is ignored.
     */
    private String headerType;
    private String channelId;

    public MusicSongListView(Context context) {
        super(context);
        MethodBeat.i(275);
        initView();
        MethodBeat.o(275);
    }

    public MusicSongListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(276);
        initView();
        MethodBeat.o(276);
    }

    public MusicSongListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(277);
        initView();
        MethodBeat.o(277);
    }


    public MusicSongListView(Context context, String channelId, String headerType) {
        this(context);
        // MethodBeat.i runs after this(context), because the delegating call must be the first
        // statement; initView has already run by this point.
        MethodBeat.i(278);
        this.channelId = channelId;
        this.headerType = headerType;
        // equals is called on the constant, so a null headerType just matches neither branch.
        if (MusicListHeaderView.TYPE_SONGS.equals(headerType)) {
            if (titleView != null) {
                titleView.setText("推荐歌单");
            }
            if (moreButton != null) {
                moreButton.setText("更多歌单");
            }
        } else if (MusicListHeaderView.TYPE_QLOVE.equals(headerType)) {
            if (titleView != null) {
                titleView.setText("相亲交友");
            }
            if (moreButton != null) {
                moreButton.setText("更多");
            }
        }
        MethodBeat.o(278);
    }
    

    private void initView() {
        MethodBeat.i(279);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_list, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreButton = (TextView) findViewById(R.id.tv_more);
        // The more-button listener is attached before the grid is set up; both need the inflated
        // views.
        moreButton.setOnClickListener(new MusicSongListClickListener(this));
        setupRecyclerView();
        MethodBeat.o(279);
    }

    final void onMoreClick(View view) {
        MethodBeat.i(284);
        if (MusicListHeaderView.TYPE_SONGS.equals(headerType)) {
            Router.build("/song_list_activity").go(getContext());
        } else if (MusicListHeaderView.TYPE_QLOVE.equals(headerType)) {
            Router.build("/date_activity").go(getContext());
        }
        MethodBeat.o(284);
    }


    private void setupRecyclerView() {
        MethodBeat.i(280);
        // The adapter starts with null data. bindToRecyclerView ties it to this recycler view
        // before the layout manager and the spacing decoration are added.
        adapter = new SongListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new MusicSongListAdapterClickListener(this));
        // Three spans, vertical, not reversed, so the three items setDatas keeps fill exactly one
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SongListSpacingDecoration());
        recyclerView.setAdapter(adapter);
        MethodBeat.o(280);
    }

    /**
     * 点击事件回调
     */
    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(283);
        // Rejects missing adapter data, a null view and out-of-range positions. For example, with
        // 3 items, position 3 or -1 returns early, and MethodBeat.o is still called.
        if (adapter == null || adapter.getData() == null || view == null
                || position < 0 || position >= adapter.getData().size()) {
            MethodBeat.o(283);
            return;
        }

        ItemData item = ((ItemData) adapter.getItem(position));
        if (item != null) {
            if (MusicListHeaderView.TYPE_SONGS.equals(headerType)) {
                EventTracker.reportClickEvent("unkown", "music_operation_click",
                        StringJsonBuilder.create().put("type", headerType).put("channel_id", channelId).put("subject_id", item.getId()).getParams());
                Router.build("/song_order_detail_activity").with("songlist_id", item.getId()).with("page", "music_order_list_detail").go(getContext());
            } else if (MusicListHeaderView.TYPE_QLOVE.equals(headerType)) {
                EventTracker.reportClickEvent("unkown", "music_operation_click",
                        StringJsonBuilder.create().put("type", headerType).put("channel_id", channelId).put("subject_id", item.getId()).getParams());
                // The dating page gets the item id as "qid" and the item's URL as "playUrl",
                // unlike the song-list route above.
                Router.build("/date_activity").with("qid", item.getId()).with("playUrl", item.getUrl()).go(getContext());
            }
        }

        MethodBeat.o(283);
    }

    public void setDatas(List<ItemData> data) {
        MethodBeat.i(281);
        // Null or empty input returns early and leaves the adapter's current items in place rather
        // than clearing them.
        if (data == null || data.size() == 0) {
            MethodBeat.o(281);
        } else {
            List<ItemData> subData = new ArrayList<>();
            try {
                // subList returns a view of the caller's list, not a copy, and the adapter
                // receives that view. For example, 5 items give indices 0 to 2, and 2 items give
                // both. If subList throws, subData stays empty, so the adapter is cleared and no
                // show events fire.
                subData = data.size() > 0 ? data.subList(0, Math.min(3, data.size())) : subData;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adapter != null) {
                adapter.setNewData(subData);
            }

            // One show event is sent for each non-null item, carrying the section type, the
            // channel and the item id; null entries are shown by the adapter but not reported.
            for (int index = 0; index < subData.size() && index < 3; index++) {
                ItemData item = subData.get(index);
                if (item != null) {
                    EventTracker.reportShowWithExtras("unkown", "music_operation_show",
                            StringJsonBuilder.create().put("type", headerType).put("channel_id", channelId).put("subject_id", item.getId()).getParams());
                }
            }

            MethodBeat.o(281);
        }


    }

    /**
     * Returns a new blank view, 6dp wide and as tall as its parent, with LinearLayout params; each
     * call creates a fresh view.
     */
    public View getWeightView() {
        MethodBeat.i(282);
        View view = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(ScreenUtil.dp2px(6.0F), LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        MethodBeat.o(282);
        return view;
    }
}
