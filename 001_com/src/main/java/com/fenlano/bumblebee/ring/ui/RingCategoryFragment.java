/*
 * Shows ring categories in a three-column grid under a spacer header and opens a category's ring
 * list when one is tapped. initViews builds the views and attaches a RingListPresenter with this
 * fragment as its view. Categories are requested once, on the first onVisibilityChanged(false),
 * and come back through showCategories. showCategories, showLoadingView and showExceptionView each
 * leave exactly one of the list, loading and error views visible. Page views, category clicks and
 * time on page are reported through EventTracker under the ring_category page name.
 */
package com.fenlano.bumblebee.ring.ui;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.ring.adapter.RingCategoryAdapter;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.ring.presenter.RingListContract;
import com.fenlano.bumblebee.ring.presenter.RingListPresenter;
import com.fenlano.bumblebee.video.R;

import java.util.Collection;
import java.util.List;

/**
 * 铃声分类的fragment
 */
public class RingCategoryFragment extends SupportVisibleListenFragment implements RingListContract.View2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView      recyclerView;
    private LinearLayout      errorView;
    private View              loadingView;
    private RingCategoryAdapter adapter;
    private RingListPresenter   presenter;
    /**
     * elapsedRealtime taken at the last visibility state change; 0 means there is no open interval
     * to report.
     */
    private long              visibleStartTime;
    /**
     * Set after the first category request so later visibility callbacks never load again.
     */
    private boolean           hasLazyLoaded;

    @Override
    protected int initialize() {
        // Same layout as RingHotFragment, so both look up the same refresh layout, recycler and
        // error view ids.
        return R.layout.fragment_ring_hot;
    }

    @Override
    protected void initViews() {

        MethodBeat.i(1215);
        refreshLayout = rootView.findViewById(R.id.community_refresh_layout);
        recyclerView = rootView.findViewById(R.id.community_recycler_view);
        errorView = rootView.findViewById(R.id.ll_error);
        loadingView = rootView.findViewById(R.id.loading_view);

        // Three columns; the adapter spans the header added below across the row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL,
                false);
        // Spacer height is the status bar height plus 60dp; for example a 72px status bar at 3x
        // density gives 72 + 180 = 252px.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.view_head_tianchong, null);
        header.findViewById(R.id.view_tianchong).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight((Context) getActivity())
                + (ScreenUtil.dp2px(60f))));
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; rows arrive later through showCategories.
        adapter = new RingCategoryAdapter(null);
        adapter.addHeaderView(header);
        adapter.bindToRecyclerView(recyclerView);
        // Neither pull-to-refresh nor load-more is enabled, and this fragment never starts a
        // refresh itself.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        adapter.setOnItemClickListener(new RingCategoryItemClickListener(this));

        initPresenter();
        isResumedState();

        MethodBeat.o(1215);
    }

    /**
     * Reads the tapped category from the adapter's data. When one exists, it routes to /ring_list
     * with its id and name under the keys categoryId and categoryName, the same keys
     * RingHotFragment reads in initViews.
     */
    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(1228);
        RingCategoryModel model = (RingCategoryModel) adapter.getItem(position);
        if (model != null) {
            Router.build("/ring_list").with("categoryId", model.getCagteGoryId()).with("categoryName", model
                    .getName()).go(getHostActivity());
        }
        reportCategoryClick(model);
        MethodBeat.o(1228);
    }

    /**
     * 点击上报
     */
    private void reportCategoryClick(RingCategoryModel model) {
        MethodBeat.i(1216);
        // The category id goes out as subject_id and its name as type.
        EventTracker.reportClickEvent("ring_category", "ring_category_click", StringJsonBuilder.create().put
                ("subject_id", model.getCagteGoryId()).put("type", model.getName()).getParams());
        MethodBeat.o(1216);
    }


    /**
     * 进入页面时上报
     */
    private void isResumedState() {
        MethodBeat.i(1217);
        EventTracker.reportPageView("ring_category");
        MethodBeat.o(1217);
    }

    private void initPresenter() {

        MethodBeat.i(1218);
        // The presenter is created once and attached only if not already attached, so rebuilding
        // the views doesn't attach it twice.
        if (presenter == null) {
            presenter = new RingListPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
        MethodBeat.o(1218);
    }

    /**
     * 初始化信息
     */
    private void loadData() {
        MethodBeat.i(1219);
        // Guards against a call before initPresenter has run.
        if (presenter != null) {
            presenter.loadCategories();
        }
        MethodBeat.o(1219);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(1220);
        super.onInvisible();
        // Leaving the page closes the open time-on-page interval.
        reportUseTime();
        MethodBeat.o(1220);
    }

    private void reportUseTime() {
        MethodBeat.i(1221);
        // Reports only while an interval is open; resetting to 0 stops a second onInvisible from
        // reporting the same interval again.
        if (visibleStartTime > 0) {
            // The start timestamp itself is passed, not an elapsed length.
            EventTracker.reportDuration("ring_category", "page_use_time", visibleStartTime);
            visibleStartTime = 0;
        }
        MethodBeat.o(1221);
    }

    @Override
    public void onVisibleStateChanged(boolean isVisible, boolean requestIfResumed) {
        MethodBeat.i(1222);
        super.onVisibleStateChanged(isVisible, requestIfResumed);
        // The start time is taken on every state change, whether the page is becoming visible or
        // not.
        visibleStartTime = SystemClock.elapsedRealtime();
        MethodBeat.o(1222);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        MethodBeat.i(1223);
        // The container's notifyPageVisible always passes false, so this loads the first time the
        // container makes this tab current.
        if (!isVisible && !hasLazyLoaded) {
            loadData();
            hasLazyLoaded = true;
        }
        MethodBeat.o(1223);
    }

    @Override
    public void showRings(List<CommonDetailModel> models, int lastId) {
        //需要在list中显示的帖子信息相关
    }

    @Override
    public void showCategories(List<RingCategoryModel> categories) {
        MethodBeat.i(1224);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // A refresh replaces the rows and scrolls to the top; any other delivery appends to what
        // is shown.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            recyclerView.scrollToPosition(0);
            adapter.setNewData(categories);
        } else {
            refreshLayout.finishLoadMore();
            adapter.addData((Collection) categories);
        }

        MethodBeat.o(1224);
    }

    @Override
    public void showLoadingView() { //加载进度相关
        MethodBeat.i(1225);
        // Loading hides both the list and the error view.
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        MethodBeat.o(1225);
    }

    @Override
    public void showEmptyView(String msg) {
        //空视图相关，不需要

    }

    @Override
    public void showNormalView() {
        //显示正常视图，不需要

    }

    @Override
    public void showExceptionView(String msg) {

        MethodBeat.i(1226);
        // An error hides the list and the loading view and shows only the error view.
        loadingView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        MethodBeat.o(1226);
    }

    @Override
    public Activity getHostActivity() {
        MethodBeat.i(1227);
        // getActivity returns null while the fragment isn't attached to an activity.
        Activity activity = getActivity();
        MethodBeat.o(1227);
        return activity;
    }
}
