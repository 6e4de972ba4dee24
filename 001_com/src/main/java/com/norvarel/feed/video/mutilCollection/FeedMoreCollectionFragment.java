/*
 * Shows a paged, pull-to-refresh list of collections for the title held by
 * FeedMoreCollectionActivity. initViews wires up the recycler view, refresh layout and status
 * view, attaches a CollectionListPresenter and requests the first page. The presenter answers
 * through showCollections, which replaces the data during a refresh or appends it otherwise, and
 * updates mHasMore. Load-more events from the recycler view ask for the next page while mHasMore
 * holds. Item clicks report an event, then open either a collection list for overflow positions or
 * the short-video player.
 */
package com.norvarel.feed.video.mutilCollection;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.mutilCollection.adapter.MultiCollectionAdapter;
import com.norvarel.feed.video.mutilCollection.contract.CollectionContract;
import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.feed.video.mutilCollection.presenter.CollectionListPresenter;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.IntentLauncher;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedMoreCollectionFragment extends SupportVisibleListenFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        CommonRecyclerView.OnLoadMoreListener, CollectionContract.CollectionView {

    private MultiCollectionAdapter mAdapter;
    /**
     * Backing list handed to the adapter, which is built over this same list in setupViews.
     */
    private List<DefaultItemType> mCollections;
    private CommonRecyclerView mRecyclerView;
    private CollectionListPresenter mPresenter;
    private BumblebeeRefreshLayout mRefreshLayout;
    /**
     * Whether another page may exist. showCollections sets it from whether the last response had
     * items, and a refresh sets it back to true.
     */
    private boolean mHasMore;

    public FeedMoreCollectionFragment() {
        MethodBeat.i(4508);
        this.mCollections = new ArrayList<>();
        this.mHasMore = true;
        MethodBeat.o(4508);
    }

    @Override protected int getLayoutId() {
        return R.layout.feed_fragment_more_collection;
    }

    @Override protected void initViews() {
        MethodBeat.i(4509);
        setupViews();
        setupListeners();
        initPresenter();
        loadCollections();
        MethodBeat.o(4509);
    }

    private void setupViews() {
        MethodBeat.i(4510);
        // If the list still holds items from an earlier setup, they are cleared and the old
        // adapter notified before a new adapter is built over the same list.
        if (mCollections != null && mCollections.size() > 0) {
            mCollections.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        mRecyclerView = mContentView.findViewById(R.id.feed_more_collection_recycler_view);
        mRefreshLayout = mContentView.findViewById(R.id.feed_more_collection_refresh_layout);
        TextView titleView = mContentView.findViewById(R.id.feed_more_collection_title);
        titleView.setText(getCollectionTitle());
        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new MultiCollectionAdapter(mCollections);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setItemListener(this);
        mAdapter.setPageSize(3);
        mRefreshLayout.setEnableRefresh(true);
        // The refresh layout's own load-more is switched off; paging is driven by the recycler
        // view's OnLoadMoreListener instead.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(4507);
                // Paging state is reset before page one is reloaded. Because the layout is in the
                // Refreshing state, showCollections replaces the data rather than appending it.
                resetLoadMoreState();
                loadCollections();
                MethodBeat.o(4507);
            }
        });
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRecyclerView.setCustomAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setItemViewCacheSize(10);

        // Registering the status view activates the BaseFragment status helpers used in
        // showCollections and onClick.
        setStatusView(mContentView.findViewById(R.id.feed_more_collection_status_view));
        MethodBeat.o(4510);
    }

    private void setupListeners() {
        MethodBeat.i(4511);
        mContentView.findViewById(R.id.feed_more_collection_go_back).setOnClickListener(this);
        // Retry clicks from the status view arrive in onClick, matched by the retry button id.
        setRetryListener(this);
        MethodBeat.o(4511);
    }

    private void initPresenter() {
        MethodBeat.i(4512);
        // An existing presenter is reused and attached only when it is not already attached, so
        // repeated calls do not attach it twice.
        if (mPresenter == null) {
            mPresenter = new CollectionListPresenter();
        }
        if (!mPresenter.isViewAttached()) {
            mPresenter.initialize();
            mPresenter.attachView(this);
        }
        MethodBeat.o(4512);
    }

    public void loadCollections() {
        MethodBeat.i(4513);
        if (mPresenter == null) {
            initPresenter();
        }
        // The results arrive asynchronously through showCollections.
        mPresenter.loadFirstPage(getCollectionTitle());
        MethodBeat.o(4513);
    }

    @Override public void onDestroy() {
        MethodBeat.i(4514);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancelRequests();
        }
        MethodBeat.o(4514);
    }

    @Override public void showCollections(CollectionList collectionList, boolean hasMore) {
        MethodBeat.i(4515);
        // Responses that arrive before setupViews has built the adapter are dropped.
        if (mAdapter == null) {
            Logger.error("FeedCollectionListFragment", "mAdapter is null, do nothing");
            MethodBeat.o(4515);
            return;
        }
        // An empty or null response means no more pages. If the adapter also shows nothing, the
        // status view's error state is shown and the refresh stopped. Otherwise the existing items
        // stay, and flow continues below to stop the refresh and hide the status view.
        if (collectionList == null || collectionList.getItems() == null || collectionList.getItems().size() == 0) {
            Logger.debug("FeedCollectionListFragment", "showCollectionData no useful data");
            mHasMore = false;
            if (mAdapter.getItem(0) == null) {
                showStatusLoading();
                if (mRecyclerView != null) {
                    mRefreshLayout.finishRefresh();
                }
                MethodBeat.o(4515);
                return;
            }
        } else {
            mHasMore = true;
            // During a pull-to-refresh, the response replaces the data (from getListItems) and the
            // list jumps to the top. On a first load or a next page, the items (from getItems) are
            // appended.
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRecyclerView.scrollToPosition(0);
                mAdapter.setNewData(collectionList.getListItems());
            } else {
                mAdapter.addData((Collection) collectionList.getItems());
            }
        }
        if (mRecyclerView != null) {
            mRefreshLayout.finishRefresh();
        }
        // Hides the status view once there is content to show.
        showStatusError();
        MethodBeat.o(4515);
    }

    /**
     * Called by the recycler view at the end of the list. With mHasMore set, it requests the next
     * page for the current title; otherwise it only completes the adapter's load-more state.
     */
    @Override public void onLoadMore() {
        MethodBeat.i(4516);
        if (mHasMore) {
            mAdapter.loadMoreEnd();
            mPresenter.loadNextPage(getCollectionTitle());
        } else {
            mAdapter.loadMoreComplete();
        }
        MethodBeat.o(4516);
    }

    private void resetLoadMoreState() {
        MethodBeat.i(4517);
        mHasMore = true;
        if (mAdapter == null) {
            MethodBeat.o(4517);
            return;
        }
        mAdapter.resetLoadMoreState();
        MethodBeat.o(4517);
    }

    @Override public void showLoadingView() {

    }

    @Override public void showEmptyView(String msg) {

    }

    @Override public void showNormalView() {

    }

    @Override public void showExceptionView(String msg) {

    }

    @Override public Activity getHostActivity() {
        return null;
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(4518);
        // Back reports an event tagged with the title, then finishes the host activity.
        if (view.getId() == R.id.feed_more_collection_go_back) {
            EventReporter.reportWithLocation("5", "3101", 9, ParamsBuilder.create().putString("collection_category", getCollectionTitle()).getParams());
            getBaseActivity().finish();
        } else if (view.getId() == R.id.feed_common_error_view_retry) {
            // Retry switches the status view to loading and reloads page one.
            hideStatusView();
            loadCollections();
        }
        MethodBeat.o(4518);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(4519);
        LogUtil.log(view.getClass().getName() + "R.id" + R.id.feed_more_collection_subrecycleview_container + "view.getId()" + view.getId(), this);
        // Only clicks on the item container act. The item at that position must be a non-null
        // ShortVideoItemModel, otherwise the click is logged and ignored.
        if (view.getId() == R.id.feed_more_collection_subrecycleview_item_container) {
            Object item = adapter.getItem(position);
            if (item == null) {
                LogUtil.logWithLevel(Log.ERROR, "adapter.getData() is null, position:" + position, this);
                MethodBeat.o(4519);
                return;
            }
            if (!(item instanceof ShortVideoItemModel)) {
                LogUtil.logWithLevel(Log.ERROR, "model error type; class:" + item.getClass().getName(), this);
                MethodBeat.o(4519);
                return;
            }

            // Overflow positions open the full list for that item's collection, with the adapter's
            // selected category. Other positions open the short-video player at the clicked
            // position.
            if (mAdapter.isOverflowPosition(position)) {
                EventReporter.reportWithLocation("5", "3101", 8, ParamsBuilder.create().putLong("collection_id", ((ShortVideoItemModel) item).getCollectionId()).getParams());
                IntentLauncher.openFeedCollectionList(getContext(), ((ShortVideoItemModel) item).getCollectionId(), ((MultiCollectionAdapter) adapter).getSelectedCategory());
                MethodBeat.o(4519);
                return;
            }
            EventReporter.reportWithLocation("5", "3101", 7, ParamsBuilder.create().putLong("collection_id", ((ShortVideoItemModel) item).getCollectionId()).getParams());
            IntentLauncher.openShortVideo(this, position, ((ShortVideoItemModel) item).getCollectionId(), 1);
        }
        MethodBeat.o(4519);
    }

    private String getCollectionTitle() {
        MethodBeat.i(4520);
        // The cast assumes the host is FeedMoreCollectionActivity; any other host throws
        // ClassCastException.
        String collectionTitle = ((FeedMoreCollectionActivity) getBaseActivity()).getFeedCollectionTitle();
        MethodBeat.o(4520);
        return collectionTitle;
    }
}
