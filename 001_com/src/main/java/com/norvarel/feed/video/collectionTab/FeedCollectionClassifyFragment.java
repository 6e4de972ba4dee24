/*
 * Shows collection categories in a pull-to-refresh RecyclerView and opens the matching screen when
 * an item or its look-more control is tapped. initViews runs its setup in a fixed order: views and
 * adapter, margins, retry listener, presenter, then the first load. The presenter reports back
 * through onListLoaded, which either replaces the list during a refresh or appends to it, and
 * updates hasData, which onLoadMore reads. Pull-to-refresh and the error view's retry button both
 * reset or re-show state and then call loadData again.
 */
package com.norvarel.feed.video.collectionTab;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.adapter.CollectionClassifyAdapter;
import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.feed.video.collectionTab.model.CollectionModels;
import com.norvarel.feed.video.collectionTab.presenter.CollectionListPresenter;
import com.norvarel.feed.video.collectionTab.contract.CollectionContracts;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.IntentLauncher;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.platform.log.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedCollectionClassifyFragment extends SupportVisibleListenFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, CollectionContracts.CollectionListView, CommonRecyclerView.OnLoadMoreListener {
    private CommonRecyclerView recyclerView;
    private BumblebeeRefreshLayout refreshLayout;
    private CollectionClassifyAdapter adapter;

    private CollectionListPresenter presenter;

    private View titleLine;
    /**
     * Backs the adapter directly; initViews3 clears it when the views are rebuilt so stale rows
     * are not shown.
     */
    private List<DefaultItemType> dataList = new ArrayList<>();
    /**
     * False once a load returned no categories while rows were already shown; onLoadMore reads it,
     * and resetData sets it back to true.
     */
    private boolean hasData = true;

    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_collection_classify;
    }

    @Override
    protected void initViews() {

        // Views must exist before updateMargins and before the presenter attaches, because the
        // later steps read recyclerView and titleLine.
        initViews3();

        updateMargins();

        initListeners();

        initPresenter();

        loadData();
    }

    private void initViews3() {
        // If items remain from an earlier initViews, they are cleared and the old adapter is
        // notified before a new adapter is built over the same list.
        if (dataList != null && dataList.size() > 0) {

            dataList.clear();

            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }
        }
        // Padding is applied only when the config returns at least four values, used in order as
        // left, top, right and bottom.
        int[] contentView_padding = FeedConfig.getPageConfigIds(101002);
        if (contentView_padding != null && contentView_padding.length > 3) {

            mContentView.setPadding(contentView_padding[0], contentView_padding[1], contentView_padding[2], contentView_padding[3]);
        }
        recyclerView = (CommonRecyclerView) mContentView.findViewById(R.id.feed_collection_classify_recycler_view);
        refreshLayout = (BumblebeeRefreshLayout) mContentView.findViewById(R.id.feed_collection_classify_refresh_layout);
        titleLine = mContentView.findViewById(R.id.feed_collection_common_title_line);

        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CollectionClassifyAdapter(dataList);

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        adapter.setItemListener((BaseQuickAdapter.OnItemClickListener) this);
        adapter.setPreLoadNumber(3);
        // The refresh layout handles only pull-to-refresh; paging comes from the recycler view's
        // own load-more listener, set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // hasData and the adapter's load-more state are reset first, so paging starts over
                // after the refreshed first page.
                resetData();
                loadData();
            }
        });
        // onListLoaded checks the Refreshing state to decide whether to replace the list or append
        // to it.
        refreshLayout.setDisableContentWhenRefresh(true);
        recyclerView.setCustomAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setItemViewCacheSize(10);

        setStatusView((CommonStatusView) mContentView.findViewById(R.id.feed_collection_classify_status_view));
    }

    /**
     * Adds the extra margin from ViewUtils.getExtraMargin to the list and the title line, but only
     * when FeedConfig.getMaxCacheSize() is not zero.
     */
    private void updateMargins() {
        // the tag marks views whose margin was already adjusted, so it is added only once
        if (!"had_modify".equals(recyclerView.getTag(R.id.feed_collection_classify_modify_margin))
                && FeedConfig.getMaxCacheSize() != 0) {

            ViewUtils.modifyMargin(recyclerView, ViewUtils.LAYOUT_MODIFY_MODE.ADD, ViewUtils.getExtraMargin(getContext()));

            recyclerView.setTag(R.id.feed_collection_classify_modify_margin, "had_modify");
        }

        if (!"had_modify".equals(titleLine.getTag(R.id.feed_collection_classify_modify_margin))
                && FeedConfig.getMaxCacheSize() != 0) {

            ViewUtils.modifyMargin(titleLine, ViewUtils.LAYOUT_MODIFY_MODE.ADD, ViewUtils.getExtraMargin(getContext()));

            titleLine.setTag(R.id.feed_collection_classify_modify_margin, "had_modify");
        }
    }

    private void initListeners() {

        // This fragment's onClick handles the error view's retry button.
        setRetryListener(this);

    }

    /**
     * Creates the presenter once and attaches this view only when it is not already attached, so
     * repeated initViews calls do not initialize it twice.
     */
    private void initPresenter() {

        if (presenter == null) {
            presenter = new CollectionListPresenter();
        }

        if (!presenter.isViewAttached()) {

            presenter.initialize();
            presenter.attachView(this);
        }
    }

    /**
     * Public entry for loading the first page; it builds the presenter if initViews has not
     * already done so.
     */
    public void loadData() {

        if (presenter == null) {
            initPresenter();
        }
        presenter.loadFirstPage();
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // Cancels any outstanding list request through the presenter when the fragment is
        // destroyed.
        if (presenter != null) {

            presenter.cancelRequest();
        }
    }

    /**
     * Called with each loaded page. isFirstPage is not read; the refresh layout's state decides
     * whether the items replace the list or extend it.
     */
    @Override
    public void onListLoaded(CollectionListResponse mediaListResponse, boolean isFirstPage) {

        // A result that arrives before the views exist is ignored.
        if (recyclerView == null) {

            return;
        }

        if (adapter == null) {

            Logger.error("FeedCollectionListFragment", "mAdapter is null, do nothing");
            refreshLayout.finishRefresh();
            return;
        }

        if (mediaListResponse != null && mediaListResponse.getCategories() != null
                && mediaListResponse.getCategories().size() != 0) {
            hasData = true;

            // During a pull-to-refresh, the list scrolls to the top and its content is replaced
            // with the response's items; otherwise the response's categories are appended as the
            // next page.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                recyclerView.scrollToPosition(0);
                adapter.setNewData(mediaListResponse.getItems());

            } else {

                adapter.addData((Collection) mediaListResponse.getCategories());
            }

        } else {

            Logger.debug("FeedCollectionListFragment", "showCollectionData no useful data");
            // nothing shown yet: switch to the status view instead of an empty list
            if (adapter.getItem(0) == null) {
                mContentView.findViewById(R.id.feed_collection_common_title_line).setVisibility(View.GONE);
                showStatusLoading();
                refreshLayout.finishRefresh();
                return;
            }
            // Rows already exist, so an empty page means paging has reached the end, and
            // onLoadMore stops requesting more.
            hasData = false;

        }
        refreshLayout.finishRefresh();
        showStatusError();
    }


    @Override
    public void onLoadMore() {
        // While more data may exist, the next page is requested; otherwise the footer shows that
        // there is no more.
        if (hasData) {
            adapter.loadMoreEnd();
            presenter.loadNextPage();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Restores paging before a refresh by setting hasData back to true and resetting the adapter's
     * load-more footer.
     */
    private void resetData() {
        hasData = true;
        if (adapter == null) {

            return;
        }
        adapter.resetLoadMoreState();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String message) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String message) {

    }

    @Override
    public Activity getHostActivity() {
        return null;
    }


    /**
     * Only taps on the sub-list item container act. The row's model must be a CollectionItem,
     * whose id and name open the collection list after an event is reported.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.feed_collection_classify_subrecycleview_item_container) {

            Object object = adapter.getItem(position);
            if (object == null) {
                LogUtil.logWithLevel(Log.ERROR, "adapter.getData() is null, position:" + position, this);
                return;
            }

            if (object instanceof CollectionModels.CollectionItem) {

                EventReporter.reportWithLocation("3", "3101", 4, ParamsBuilder.create().putLong("collection_id", ((CollectionModels.CollectionItem) object).getItemId()).getParams());

                IntentLauncher.openFeedCollectionList(getContext(), ((CollectionModels.CollectionItem) object).getItemId(), ((CollectionModels.CollectionItem) object).getName());

            } else {

                LogUtil.logWithLevel(Log.ERROR, "model error type; class:" + object.getClass().getName(), this);
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the look-more text and the look-more shape open more collections for the row's
        // CollectionCategory, after the category is reported.
        if (view.getId() == R.id.feed_collection_look_more_str
                || view.getId() == R.id.feed_collection_look_more_shape) {

            Object object = adapter.getItem(position);
            if (object == null) {
                LogUtil.logWithLevel(Log.ERROR, "adapter.getData() is null, position:" + position, this);
                return;
            }

            if (object instanceof CollectionListResponse.CollectionCategory) {

                EventReporter.reportWithLocation("3", "3101", 5, ParamsBuilder.create().putString("collection_category", ((CollectionListResponse.CollectionCategory) object).getCategory()).getParams());

                IntentLauncher.openMoreCollection(getContext(), ((CollectionListResponse.CollectionCategory) object).getCategory());

            } else {
                LogUtil.logWithLevel(Log.ERROR, "model error type; class:" + object.getClass().getName(), this);
            }

            LogUtil.log("feed_collection_look_more_shape click; position:" + position, this);
        }
    }

    @Override
    public void onClick(View view) {

        // Retry hides the status view, shows the title line again (onListLoaded hides it when
        // nothing has loaded), and reloads the first page.
        if (view.getId() == R.id.feed_common_error_view_retry) {
            hideStatusView();
            mContentView.findViewById(R.id.feed_collection_common_title_line).setVisibility(View.VISIBLE);
            loadData();
        }
    }
}
