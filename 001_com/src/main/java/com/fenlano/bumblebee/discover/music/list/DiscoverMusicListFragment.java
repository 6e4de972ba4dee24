/*
 * Shows one category's song lists as a paged three-column grid inside a refresh layout. initViews
 * reads the category id and name from the arguments, binds the views, builds the grid and attaches
 * a presenter. Pull-to-refresh resets pageNo to 1 and load-more increments it, and each then asks
 * the presenter for that page. A loaded page is applied in showListByCategory, which replaces the
 * data during a refresh and appends otherwise, then sets the empty view and the load-more footer.
 * Becoming visible reports a page view, starts a timer and auto-refreshes an empty list; becoming
 * invisible reports the elapsed time.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.CommonNoContentView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.list.adapter.SongListAdapter;
import com.fenlano.bumblebee.discover.music.list.contract.DiscoverSongListContract;
import com.fenlano.bumblebee.discover.music.list.presenter.DiscoverSongListPresenter;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.Collection;
import java.util.List;

public class DiscoverMusicListFragment extends SupportVisibleListenFragment implements DiscoverSongListContract.View2 {
    private BumblebeeRefreshLayout refreshLayout;
    private CommonNoContentView emptyView;
    private RecyclerView recyclerView;
    private DiscoverSongListPresenter presenter;
    private SongListAdapter adapter;
    private String categoryId;
    private String categoryName;
    /**
     * 1-based page index sent with every load; onRefresh resets it to 1 and onLoadMore increments
     * it before the request.
     */
    private int pageNo = 1;
    /**
     * elapsedRealtime value taken when the page last became visible, or 0 when no duration is
     * waiting to be reported.
     */
    private long pageStartTime;

    @Override
    protected int initialize() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(395);
        // Views and adapter are set up before initPresenter, so everything showListByCategory
        // touches exists once the presenter is attached.
        readArguments();
        bindViews();
        initRecyclerView();
        initPresenter();
        MethodBeat.o(395);
    }

    private void bindViews() {
        MethodBeat.i(396);
        emptyView = rootView.findViewById(R.id.view_no_content);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(393);
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2.
                pageNo++;
                loadData();
                MethodBeat.o(393);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(394);
                pageNo = 1;
                loadData();
                MethodBeat.o(394);
            }
        });
        MethodBeat.o(396);
    }

    private void readArguments() {
        MethodBeat.i(397);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys default to empty strings; with no arguments bundle both fields stay
            // null and loadSongs receives a null id.
            categoryId = args.getString("key_category_id", "");
            categoryName = args.getString("key_category_name", "");
        }
        MethodBeat.o(397);
    }

    private void loadData() {
        MethodBeat.i(398);
        // The refresh listener is set in bindViews before initPresenter runs, so a load can arrive
        // while presenter is still null.
        if (presenter != null) {
            presenter.loadSongs(categoryId, pageNo);
        }
        MethodBeat.o(398);
    }

    private void initRecyclerView() {
        MethodBeat.i(399);
        // The adapter starts with no data and is bound to the list before the layout manager and
        // spacing decoration are set.
        adapter = new SongListAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new ListItemClickListener(this));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SongListSpacingDecoration decoration = new SongListSpacingDecoration();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        MethodBeat.o(399);
    }

    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(406);
        // Drops clicks whose position is outside the current data, e.g. position 5 after a refresh
        // left only 3 items.
        if (adapter == null || adapter.getData() == null || view == null || position < 0 || position >= adapter.getData().size()) {
            MethodBeat.o(406);
            return;
        }

        ItemData data = (ItemData) adapter.getItem(position);
        if (data != null) {
            // Reports the click with the category id and the clicked list's id, then routes to the
            // detail activity with songlist_id and page, the extras
            // DiscoverMusicOrderDetailActivity reads.
            EventTracker.reportClickEvent("songs_aggregation_page", "songs_click",
                    StringJsonBuilder.create().put("channel_id", categoryId).put("songs_id", data.getId()).getParams());

            Router.build("/song_order_detail_activity").with("songlist_id", data.getId())
                    .with("page", "music_order_list_detail").go(getHostActivity());
        }
        MethodBeat.o(406);
    }

    private void initPresenter() {
        MethodBeat.i(400);
        // Created and initialized once; attachView runs again only if the view was detached, so
        // repeated initViews calls reuse the presenter.
        if (presenter == null) {
            presenter = new DiscoverSongListPresenter();
            presenter.initialize();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        MethodBeat.o(400);
    }

    @Override
    public void onVisibleStateChanged(boolean isVisibleToUser, boolean isHappenedInOnResume) {
        MethodBeat.i(401);
        // Only the change to visible is handled here; hiding goes through onInvisible.
        if (!isVisibleToUser) {
            MethodBeat.o(401);
            return;
        }
        EventTracker.reportShowWithExtras("songs_aggregation_page", "view_page",
                StringJsonBuilder.create().put("channel_id", categoryId).getParams());
        pageStartTime = SystemClock.elapsedRealtime();
        // Auto-refreshes only when nothing is loaded, so returning to a filled tab keeps its items
        // and page number.
        if (adapter != null && (adapter.getData() == null || adapter.getData().isEmpty())) {
            refreshLayout.autoRefresh();
        }
        MethodBeat.o(401);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(402);
        super.onInvisible();
        reportPageUseTime();
        MethodBeat.o(402);
    }

    private void reportPageUseTime() {
        MethodBeat.i(403);
        // Skips when no start was recorded; resetting to 0 makes a second onInvisible in a row
        // report nothing.
        if (pageStartTime > 0) {
            EventTracker.reportDuration("songs_aggregation_page", "page_use_time", pageStartTime);
            pageStartTime = 0;
        }
        MethodBeat.o(403);
    }

    /**
     * This fragment only consumes song pages, so the category and state callbacks of View2 are
     * left empty.
     */
    @Override
    public void showCategorys(List<DiscoverCategoryModel> categoryModels) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showListByCategory(List<ItemData> list) {
        MethodBeat.i(404);
        if (adapter == null) {
            MethodBeat.o(404);
            return;
        }

        // The refresh state chooses replace or append: during a refresh the page replaces the
        // data, even when null; otherwise only a non-null page is appended.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            adapter.setNewData(list);
        } else if (list != null) {
            adapter.addData((Collection) list);
        }

        // No data at all shows the empty view; otherwise an empty page ends paging, e.g. page 3
        // returning 0 items after two full pages shows no-more-data.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            if (list == null || list.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        MethodBeat.o(404);
    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String msg) {

    }

    @Override
    public Activity getHostActivity() {
        MethodBeat.i(405);
        // getActivity is null while the fragment is detached, so routing in onItemClick gets a
        // null host then.
        FragmentActivity fragmentActivity = getActivity();
        MethodBeat.o(405);
        return fragmentActivity;
    }
}
