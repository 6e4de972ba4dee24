/*
 * Shows one collection's videos as a paged list and opens the detail screen for a tapped row.
 * initViews builds the adapter over the items list, wires the listeners and asks
 * CollectionListPresenter for the first page. The presenter answers through showCollections, which
 * appends rows and sets hasMore; onLoadMore reads hasMore to decide whether to request the next
 * page. Before opening detail, the loaded list is stored in SharedDataStore under pageTag. When a
 * result with request code 1 and RESULT_OK arrives, the list is read back, new rows are appended
 * and the page and hasMore are restored. onDestroy removes the entry and cancels the request.
 */
package com.norvarel.feed.video.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collection.adapter.CollectionListAdapter;
import com.norvarel.feed.video.collection.contract.CollectionContract;
import com.norvarel.feed.video.collection.presenter.CollectionListPresenter;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.model.VideoListResponse;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.IntentLauncher;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.SharedDataStore;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedCollectionListFragment extends SupportVisibleListenFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, CollectionContract.CollectionListView, CommonRecyclerView.OnLoadMoreListener {

    /**
     * 0 means the id has not been read yet, so a collection whose real id is 0 is fetched from the
     * activity again on every call.
     */
    private long cachedCollectionId;
    private String cachedCollectionName;

    private CommonRecyclerView recyclerView;
    private CollectionListAdapter adapter;

    private CollectionListPresenter presenter;

    /**
     * The adapter is built over this same list, so adding to it here and calling
     * notifyDataSetChanged updates the screen.
     */
    private List<ShortVideoItemModel> items;

    // 是否加载更多
    private boolean hasMore;

    /**
     * The SharedDataStore key for this fragment's list; it includes hashCode() to separate this
     * instance's entry from others'.
     */
    private String pageTag;
    /**
     * This is the last page number the presenter reported, and it is passed on to the detail
     * screen.
     */
    private int page;

    public FeedCollectionListFragment() {
        MethodBeat.i(3748);
        items = new ArrayList<>();
        // It starts as true so that the first load-more request is allowed through.
        hasMore = true;
        MethodBeat.o(3748);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(3749);
        super.onCreate(savedInstanceState);
        pageTag = "FeedCollectionListFragment" + ":" + hashCode();
        MethodBeat.o(3749);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_collection_list;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(3750);
        initContentViews();
        initListeners();
        loadData();
        MethodBeat.o(3750);
    }

    private void initContentViews() {
        MethodBeat.i(3751);
        // When the views are built again, the old rows are dropped, so the new adapter over the
        // same list starts empty.
        if (items != null && items.size() > 0) {
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        recyclerView = (CommonRecyclerView) mContentView.findViewById(R.id.feed_collection_list_recycler_view);
        ((TextView) mContentView.findViewById(R.id.feed_collection_title)).setText(resolveCollectionName());
        // orientation 1 = vertical
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(getContext(), 1, false));
        adapter = new CollectionListAdapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        // This asks for the next page when one item remains before the end of the list.
        adapter.setPreLoadNumber(1);
        recyclerView.setItemViewCacheSize(10);
        CommonStatusView commonStatusView = (CommonStatusView) mContentView.findViewById(R.id.feed_collection_list_status_view);
        setStatusView(commonStatusView);
        MethodBeat.o(3751);
    }

    private void initListeners() {
        MethodBeat.i(3752);
        mContentView.findViewById(R.id.feed_collection_go_back).setOnClickListener(this);
        setRetryListener(this);
        MethodBeat.o(3752);
    }

    /**
     * The presenter is created once and attached only when it is not already attached, so a retry
     * through loadData does not attach it twice.
     */
    private void initPresenter() {
        MethodBeat.i(3753);
        if (presenter == null) {
            presenter = new CollectionListPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
        MethodBeat.o(3753);
    }

    private void loadData() {
        MethodBeat.i(3754);
        initPresenter();
        // The presenter is prepared even without a host, but the first page is requested only from
        // a FeedCollectionListActivity with a nonzero id.
        if (mActivity == null) {
            MethodBeat.o(3754);
            return;
        }
        if (mActivity instanceof FeedCollectionListActivity) {
            long collectionId = resolveCollectionId();
            if (collectionId == 0) {
                MethodBeat.o(3754);
                return;
            }
            presenter.loadFirstPage(resolveCollectionId());
        }
        MethodBeat.o(3754);
    }

    /**
     * This casts mActivity to FeedCollectionListActivity; loadData checks the host type first, but
     * onLoadMore and onItemClick call this without that check.
     */
    private long resolveCollectionId() {
        MethodBeat.i(3755);
        if (cachedCollectionId == 0) {
            cachedCollectionId = ((FeedCollectionListActivity) mActivity).getCollectionId();
        }
        long id = cachedCollectionId;
        MethodBeat.o(3755);
        return id;
    }

    private String resolveCollectionName() {
        MethodBeat.i(3756);
        if (cachedCollectionName == null) {
            cachedCollectionName = ((FeedCollectionListActivity) mActivity).getCollectionName();
        }
        String name = cachedCollectionName;
        MethodBeat.o(3756);
        return name;
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(3757);
        super.onDestroy();
        // Removing the stored list keeps it from outliving the fragment, and cancelling stops a
        // pending response from reaching a destroyed view.
        SharedDataStore.getInstance().remove(pageTag);
        if (presenter != null) {
            presenter.cancelRequest();
        }
        MethodBeat.o(3757);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String message) {

    }

    /**
     * A page of -1 keeps the current page. An empty response while the adapter is still empty
     * (getItem(0) is null) shows the loading status and returns. An empty response after earlier
     * rows sets hasMore to false. New rows are appended and set hasMore to true. After that,
     * canLoadMore compares the server total with the rows held: with total 20 and 20 rows it is
     * false, so paging stops.
     */
    @Override
    public void showCollections(VideoListResponse data, boolean isLoadingMore, int page) {
        MethodBeat.i(3758);
        if (page != -1) {
            this.page = page;
        }
        if (recyclerView == null) {
            MethodBeat.o(3758);
            return;
        }
        if (adapter == null) {
            Logger.error("FeedCollectionListFragment", "mAdapter is null, do nothing");
            MethodBeat.o(3758);
            return;
        }

        // 无数据
        if (data == null || data.getFilteredItems() == null || data.getFilteredItems().size() == 0) {
            Logger.debug("FeedCollectionListFragment", "showCollectionData no useful data");
            if (adapter.getItem(0) == null) {
                showStatusLoading();
                MethodBeat.o(3758);
                return;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = true;
            adapter.addData((Collection) data.getFilteredItems());
        }
        if (data != null && !adapter.canLoadMore(data.getTotal())) {
            hasMore = false;
            adapter.loadMoreComplete();
        }
        showStatusError();
        MethodBeat.o(3758);
    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String errorMessage) {

    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3760);
        // Retry hides the status view and reruns loadData, which reuses the existing presenter.
        if (v.getId() == R.id.feed_collection_go_back) {
            getBaseActivity().finish();
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            hideStatusView();
            loadData();
        }
        MethodBeat.o(3760);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(3761);
        // The parameter adapter shadows the field; the field (this.adapter) supplies the full list
        // below.
        if (adapter.getItem(position) == null) {
            LogUtil.logWithLevel(Log.ERROR, "item is null, position:" + position, this);
            MethodBeat.o(3761);
            return;
        }
        // The whole loaded list is stored for the detail screen, and onActivityResult reads it
        // back under the same key.
        SharedDataStore.getInstance().put(pageTag, this.adapter.getData());
        IntentLauncher.openShortVideoDetail(this, position, resolveCollectionId(), 1, page, pageTag);
        MethodBeat.o(3761);
    }

    @Override
    public void onLoadMore() {
        MethodBeat.i(3759);
        // A zero id ends load-more at once, because there is no collection to page.
        long collectionId = resolveCollectionId();
        if (collectionId == 0) {
            adapter.loadMoreEnd();
            MethodBeat.o(3759);
            return;
        }
        if (hasMore) {
            adapter.loadMoreEnd();
            presenter.loadNextPage(resolveCollectionId());
        } else {
            adapter.loadMoreComplete();
        }
        MethodBeat.o(3759);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        MethodBeat.i(3762);
        // 1 matches the value passed to openShortVideoDetail in onItemClick.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<ShortVideoItemModel> sharedData = (List<ShortVideoItemModel>) SharedDataStore.getInstance().get(pageTag);
            if (sharedData != null && sharedData.size() > 0) {
                // The last item's playback progress is used as the page to resume from, and its
                // expanded flag marks the end of the list.
                ShortVideoItemModel lastItem = sharedData.get(sharedData.size() - 1);
                int newPage = lastItem.getPlaybackProgress();
                if (lastItem.isExpanded()) {
                    hasMore = false;
                    adapter.loadMoreComplete();
                }
                if (newPage > 0) {
                    presenter.setPage(newPage);
                }
                // contains() relies on ShortVideoItemModel equality; rows already shown are
                // skipped and new ones are appended in stored order.
                for (ShortVideoItemModel model : sharedData) {
                    if (!items.contains(model)) {
                        items.add(model);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        MethodBeat.o(3762);
    }
}
