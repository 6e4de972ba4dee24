/*
 * Shows a two-column staggered list of ring posts: the newest or hottest feed inside the container
 * tabs, or one category's posts when opened with a categoryId argument. The arguments read in
 * initViews choose the list type, the adapter's page source, the header and the page name used for
 * reporting. Loading is paged: pull-to-refresh restarts at page 1, load-more asks for the next
 * page, and the first onVisibilityChanged(false) starts an automatic refresh. Results arrive in
 * showRings from the RingListPresenter attached in initViews. Taps open a post detail screen and
 * are reported, as are page views and time on page.
 */
package com.fenlano.bumblebee.ring.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.refresh.MaterialHeader;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.ring.adapter.RingPostAdapter;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.ring.presenter.RingListContract;
import com.fenlano.bumblebee.ring.presenter.RingListPresenter;
import com.fenlano.bumblebee.video.R;

import java.util.Collection;
import java.util.List;

/**
 * 铃声最新或热门页面
 */

@Route("qkan://app/fragment/ring_list")
public class RingHotFragment extends SupportVisibleListenFragment implements RingListContract.View2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout errorView;
    private RingPostAdapter adapter;
    private RingListPresenter presenter;
    /**
     * Shown for a category list and passed to the adapter as its category type.
     */
    private String categoryName;
    /**
     * Non-empty only for a category list; it then wins over pageName for the page source and page
     * name, and no header is added.
     */
    private String categoryId;
    /**
     * The arg_type value, new or hot from the container, passed to every loadRings call.
     */
    private String listType;
    private String pageName;
    /**
     * elapsedRealtime taken at the last visibility state change; 0 means no interval is open.
     */
    private long visibleStartTime;
    private boolean hasLazyLoaded;
    /**
     * Last page requested; 0 until the first refresh sets it to 1.
     */
    private int pageIndex;

    @Override
    protected int initialize() {
        return R.layout.fragment_ring_hot;
    }

    @Override
    protected void initViews() {

        MethodBeat.i(1248);
        // Without arguments every string stays null, which gives a non-category list whose page
        // name is null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
            categoryName = bundle.getString("categoryName");
            listType = bundle.getString("arg_type");
            pageName = bundle.getString("arg_page");
        }

        refreshLayout = rootView.findViewById(R.id.community_refresh_layout);
        recyclerView = rootView.findViewById(R.id.community_recycler_view);
        errorView = rootView.findViewById(R.id.ll_error);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new RingPostAdapter(null);
        if (!TextUtils.isEmpty(categoryId)) {
            adapter.setPageSource("ring_category_post_list");
            adapter.setCategoryType(categoryName);
        } else {
            adapter.setPageSource(pageName);
        }

        if (TextUtils.isEmpty(categoryId)) { //只有从主tab中点击进来才加
            // Same spacer as the category grid: the status bar height plus 60dp, placed above the
            // first post.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.view_head_tianchong, null);
            header.findViewById(R.id.view_tianchong).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight((Context) getActivity())
                    + (ScreenUtil.dp2px(60f))));
            adapter.addHeaderView(header);
        }

        // Bound after the header is added, so the header comes before the first post.
        adapter.bindToRecyclerView(recyclerView);
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(Color.parseColor("#313332"), Color.parseColor("#313332"), Color
                .parseColor("#313332"));
        // MaterialHeader is cast to the refresh layout's header type before being installed.
        refreshLayout.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) materialHeader);
        refreshLayout.setEnableRefresh(true);
        // Child clicks go to one shared listener instance; item clicks go to a listener holding
        // this fragment.
        adapter.setOnItemChildClickListener(RingHotStaticItemClickListener.INSTANCE);
        adapter.setOnItemClickListener(new RingHotItemClickListener(this));
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(1246);
                if (presenter != null) {
                    // Increments before the request; after a refresh at page 1, the first
                    // load-more asks for page 2.
                    pageIndex++;
                    presenter.loadRings(pageIndex, listType, categoryId);
                }
                MethodBeat.o(1246);
            }


            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(1247);
                if (presenter != null) {
                    // A refresh always restarts from page 1, whatever was loaded before.
                    pageIndex = 1;
                    presenter.loadRings(pageIndex, listType, categoryId);
                }
                MethodBeat.o(1247);
            }
        });

        initPresenter();

        MethodBeat.o(1248);
    }


    static final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Opens the detail screen with the whole model, arg_source ring and this page's name as the
     * reference; both the route and the report happen only when the position has an item.
     */
    final void onItemClick(BaseQuickAdapter adapter, final View view, int position) {

        MethodBeat.i(1260);
        CommonDetailModel feed = (CommonDetailModel) adapter.getItem(position);
        if (feed != null) {
            Router.build("/community_short_video_detail").with("model", feed).with("arg_source", "ring")
                    .with("arg_reference", getPageName()).go(getHostActivity());
            reportPostClick(feed);
        }
        MethodBeat.o(1260);
    }

    /**
     * 帖子点击时的上报
     */
    private void reportPostClick(CommonDetailModel model) {

        MethodBeat.i(1249);
        // The post's ring id goes out as subject, with type post_click.
        EventTracker.reportClickEvent(getPageName(), "feed_click", StringJsonBuilder.create().put("subject", model
                .getRingId()).put("type", "post_click").getParams());
        MethodBeat.o(1249);
    }

    /**
     * 页面展示的上报
     */
    private void isResumedState() {
        MethodBeat.i(1250);
        // The page name may be null when neither a category nor a known arg_page was given.
        EventTracker.reportPageView(getPageName());
        MethodBeat.o(1250);
    }

    /**
     * A category list always wins; otherwise only the two known arg_page values map to themselves,
     * and anything else returns null, for example a null pageName.
     */
    private String getPageName() {

        MethodBeat.i(1251);
        if (!TextUtils.isEmpty(categoryId)) {
            MethodBeat.o(1251);
            return "ring_category_post_list";
        } else if ("ring_newcontent".equals(pageName)) {
            MethodBeat.o(1251);
            return "ring_newcontent";
        } else if ("ring_hotcontent".equals(pageName)) {
            MethodBeat.o(1251);
            return "ring_hotcontent";
        }
        MethodBeat.o(1251);
        return null;
    }

    private void initPresenter() {

        MethodBeat.i(1252);
        // Created once and attached only if not already attached, so rebuilding the views doesn't
        // attach it twice.
        if (presenter == null) {
            presenter = new RingListPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
        MethodBeat.o(1252);
    }

    @Override
    public void onInvisible() {
        MethodBeat.i(1253);
        super.onInvisible();
        reportUseTime();
        MethodBeat.o(1253);
    }

    private void reportUseTime() {
        MethodBeat.i(1254);
        // Reports only while an interval is open and then resets to 0, so one interval is reported
        // once.
        if (visibleStartTime > 0) {
            EventTracker.reportDuration(getPageName(), "page_use_time", visibleStartTime);
            visibleStartTime = 0;
        }
        MethodBeat.o(1254);
    }

    @Override
    public void onVisibleStateChanged(boolean isVisible, boolean requestIfResumed) {

        MethodBeat.i(1255);
        super.onVisibleStateChanged(isVisible, requestIfResumed);
        // The timer restarts on every state change, but a page view is reported only when becoming
        // visible.
        visibleStartTime = SystemClock.elapsedRealtime();
        if (isVisible) {
            isResumedState();
        }
        MethodBeat.o(1255);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        MethodBeat.i(1256);
        // The container always passes false, so this runs when the tab is first made current.
        // autoRefresh puts the layout into the refreshing state and runs onRefresh, which loads
        // page 1; showRings then takes its replace branch.
        if (!isVisible && !hasLazyLoaded) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
            // Set even when the refresh layout is missing, so the automatic refresh is attempted
            // at most once.
            hasLazyLoaded = true;
        }
        MethodBeat.o(1256);
    }

    @Override
    public void showRings(List<CommonDetailModel> models, int lastId) {
        MethodBeat.i(1257);
        errorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // During a refresh the list is replaced and scrolled to the top; otherwise the page is
        // appended, and a null result adds nothing.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            recyclerView.scrollToPosition(0);
            adapter.setNewData(models);
        } else {
            refreshLayout.finishLoadMore();
            if (models != null) {
                adapter.addData((Collection) models);
            }
        }
        // Only the page just received is passed on, never the whole list.
        if (models!=null&&models.size()>0){
            adapter.filterItems(models);
        }
        MethodBeat.o(1257);
    }

    @Override
    public void showCategories(List<RingCategoryModel> categories) {
        //不需要使用

    }

    @Override
    public void showLoadingView() {
        //加载进度相关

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
        MethodBeat.i(1258);
        // An error hides the list and shows only the error view.
        errorView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        MethodBeat.o(1258);
    }

    @Override
    public Activity getHostActivity() {
        MethodBeat.i(1259);
        // getActivity returns null while the fragment isn't attached to an activity.
        Activity activity = getActivity();
        MethodBeat.o(1259);
        return activity;
    }

}
