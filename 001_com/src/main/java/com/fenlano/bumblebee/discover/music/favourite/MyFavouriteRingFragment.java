/*
 * Shows favourite rings as a three-column grid with pull-to-refresh and paging. When the page
 * becomes visible it triggers autoRefresh, and the refresh layout then calls onRefresh or
 * onLoadMore. Both of these request the page held in pageNum from the ResultCallback service, and
 * showData fills the adapter and advances pageNum. pageNum is shared by refresh, load-more, item
 * clicks and the EventBus handler that restores state when the detail screen posts back a
 * CommonDetail.
 */
package com.fenlano.bumblebee.discover.music.favourite;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.service.DetailListCallback;
import com.fenlano.bumblebee.common.model.CommonDetail;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.popup.ResultCallback;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.CommonNoContentView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.favourite.adapter.FavouriteRingAdapter;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavouriteRingFragment extends SupportVisibleListenFragment implements OnRefreshLoadMoreListener {
    private FavouriteRingAdapter adapter;
    /**
     * Next page to request, starting at 1. showData advances it after each response, and backData
     * can overwrite it.
     */
    private int pageNum = 1;
    private CommonNoContentView noContentView;
    private BumblebeeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected int initialize() {
        return R.layout.fragment_ring;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(379);
        // Registration happens here and is undone in onDestroy, so backData receives events for
        // the whole life of the fragment.
        registerEventBus();
        refreshLayout = (BumblebeeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        noContentView = (CommonNoContentView) rootView.findViewById(R.id.view_no_content);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new FavouriteGridDecoration());
        // The adapter starts with no data; the first refresh fills it.
        adapter = new FavouriteRingAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MethodBeat.i(377);
                MusicPlayerManager.getInstance().unbindNotification(getContext());
                // The click passes the whole loaded list, the clicked position and the current
                // pageNum, so the detail screen can keep paging from where this grid stopped.
                CommonDetail detail = new CommonDetail(MyFavouriteRingFragment.this.adapter.getData(),
                        position, pageNum, CommonDetail.Type.FAVOURITE_RING);
                Router.build("/community_short_video_detail")
                        .with("arg_source", "favourite_ring")
                        .with("pageNum", Integer.valueOf(MyFavouriteRingFragment.this.pageNum))
                        .with("source_data", detail)
                        .go(getContext());
                MethodBeat.o(377);
            }
        });
        MethodBeat.o(379);
    }

    @Override
    public void onVisibleStateChanged(boolean isVisible, boolean source) {
        MethodBeat.i(380);
        super.onVisibleStateChanged(isVisible, source);
        // Every time the page becomes visible, the list reloads from page 1 through onRefresh.
        if (isVisible && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        // The show event is reported on every visibility change, whether the page is being hidden
        // or shown.
        EventTracker.reportShowWithExtras("mine_like", "view_page",
                StringJsonBuilder.create()
                        .put("type", "ring")
                        .getParams());
        MethodBeat.o(380);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        MethodBeat.i(381);
        // The last showData already advanced pageNum, so this call asks for the next page.
        isResumedState();
        MethodBeat.o(381);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        MethodBeat.i(382);
        // Resetting pageNum first makes showData replace the list instead of appending to it.
        pageNum = 1;
        isResumedState();
        MethodBeat.o(382);
    }

    private void isResumedState() {
        MethodBeat.i(383);
        ServiceLocator.getService(ResultCallback.class).onResult(pageNum, new DetailListCallback() {
            @Override
            public void onPageLoaded(List<CommonDetailModel> list, int total) {
                MethodBeat.i(378);
                showData(list, total);
                MethodBeat.o(378);
            }
        });
        MethodBeat.o(383);
    }

    private void showData(List<CommonDetailModel> data, int total) {
        MethodBeat.i(384);
        // Only a refresh in progress is finished here; load-more is finished further down.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // An empty or failed page marks the list as having no more data.
        if (data == null || data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (!(noContentView == null || noContentView.getVisibility() != View.VISIBLE)) {
            noContentView.setVisibility(View.GONE);
        }
        // Page 1 replaces the list, so a null first page clears it. Later pages are appended only
        // when data is non-null.
        if (pageNum == 1) {
            adapter.setNewData(data);
        } else if (data != null) {
            adapter.addData((Collection) data);
        }
        // The no-content view, hidden above, is shown again only when the adapter ends up empty.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            noContentView.setVisibility(View.VISIBLE);
        }
        // Example: with total 45 and pages of 20, the adapter holds 20, then 40, then 45 items.
        // Only the third response reaches the total and stops load-more. A total of -1 from a
        // failure skips this check and just finishes load-more.
        if (total > 0 && adapter.getData().size() >= total) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // pageNum advances after every response, failed ones included.
        pageNum++;
        MethodBeat.o(384);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backData(CommonDetail detail) {
        MethodBeat.i(385);
        // Only FAVOURITE_RING events apply. For those, the list, the page and the scroll position
        // are restored from the data the detail screen posted.
        if (!(detail == null || detail.mType != CommonDetail.Type.FAVOURITE_RING || adapter == null)) {
            adapter.setNewData(detail.mData);
            pageNum = detail.mPage;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(detail.mPosition);
            }
        }
        MethodBeat.o(385);
    }

    private void registerEventBus() {
        MethodBeat.i(386);
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(386);
    }

    private void unregisterEventBus() {
        MethodBeat.i(387);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(387);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(388);
        super.onDestroy();
        unregisterEventBus();
        MethodBeat.o(388);
    }
}
