/*
 * Shows a scrolling list of community posts in one of three modes chosen by the host_page
 * argument: one member's posts, the moments list, or the moments feed. Pull-to-refresh and
 * load-more both end in requestData. In the member mode that asks the presenter for a numbered
 * page of that member's posts; in the other modes it asks for posts anchored on a post id and a
 * direction. The presenter answers through the MomentView callbacks. These merge results into
 * dataList, which the adapter and item decorations read by position, and switch the empty and
 * error views. Taps route to detail or web screens, and EventBus events remove a deleted post or
 * clear the list after a login event.
 */
package com.fenlano.bumblebee.video.moment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.platform.log.Logger;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.cydarex.ui.refresh.CustomRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.fenlano.bumblebee.common.utils.SchemeUtils;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.model.CommunityDeleteModel;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;
import com.fenlano.bumblebee.video.detail.model.CommunityVideoDurationModel;
import com.fenlano.bumblebee.video.main.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.main.model.RedEnvelopeModel;
import com.fenlano.bumblebee.video.main.presenter.CommunityMomentContract;
import com.fenlano.bumblebee.video.main.presenter.CommunityMomentPresenter;
import com.fenlano.bumblebee.video.user.adapter.CommunityMomentAdapter;
import com.fenlano.bumblebee.video.user.model.CommunityUserFollowModel;
import com.fenlano.bumblebee.video.user.widgets.CommunityUserMomentDetailView;
import com.fenlano.bumblebee.video.user.widgets.DateItemDecoration;
import com.fenlano.bumblebee.video.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityMomentFragment extends BaseFragment implements OnLoadMoreListener,
        OnRefreshListener, CommunityMomentContract.MomentView {
    /**
     * host_page values compared against the parsed argument; exactly one of the isMoments checks
     * below can be true, or none when the argument is missing or different.
     */
    private static final String HOST_PAGE_MOMENT = "moments";
    private static final String HOST_PAGE_MOMENT_FEED = "moments_feed";
    private static final String HOST_PAGE_MOMENT_USER = "moments_user";
    /**
     * arg_source values sent to detail screens: user from the member mode, moments from every
     * other mode.
     */
    private static final String MOMENT_SOURCE_USER = "user";
    private static final String MOMENT_SOURCE_MOMENT = "moments";
    public static final String TAG = CommunityMomentFragment.class.getSimpleName();

    private CommunityMomentAdapter adapter;
    private String argSource;
    private TextView emptyContentText;
    private View emptyView;
    private String hostPage;
    private boolean fromFeedMsg;
    /**
     * Set by resetPaging and cleared after a load result. While true, a failure rolls page back to
     * firstPage, and in the member mode the next success empties the old list before adding the
     * new one.
     */
    private boolean refreshing;
    /**
     * Anchor for non-member requests: the newest valid post on refresh, the oldest valid post on
     * load more, or 0 when refreshing an empty list.
     */
    private int lastPostId;
    private String memberId;
    private View networkErrorView;
    /**
     * One-based page number used only by member-mode requests; it advances only after a non-empty
     * member result.
     */
    private int page;
    private CommunityMomentPresenter presenter;
    private String pendingSource;
    private RecyclerView recyclerView;
    private CustomRefreshLayout refreshLayout;
    /**
     * Elapsed-realtime stamp of the last visible start, reset to 0 on pause; never set in the
     * member mode.
     */
    private long resumeTimeMillis;
    /**
     * Passed to the adapter's constructor. The code also edits it directly and then notifies the
     * adapter, so both sides are expected to describe the same items.
     */
    private List<RecyclerBaseModel> dataList;
    /**
     * "down" after a refresh, so new posts go to the top; "up" for load more, so they are
     * appended.
     */
    private String loadDirection;
    private String sourceValue;
    private int firstPage;

    public CommunityMomentFragment() {
        dataList = new ArrayList<>();
        page = 1;
        firstPage = 1;
        loadDirection = "up";
        sourceValue = null;
    }

    private boolean isMomentsUser() {
        return HOST_PAGE_MOMENT_USER.equals(hostPage);
    }

    private boolean isMoments() {
        return HOST_PAGE_MOMENT.equals(hostPage);
    }

    private boolean isMomentsFeed() {
        return HOST_PAGE_MOMENT_FEED.equals(hostPage);
    }

    /**
     * Parsing here, not in onCreate, fills the mode fields as soon as arguments are given, before
     * any view or adapter setup reads them.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        parseArguments();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached and started only when not already attached; onDestroy cancels
        // its requests and detaches it.
        presenter = createPresenter();
        if (null != presenter) {
            if (null != presenter && !presenter.isViewAttached()) {
                presenter.attachView(this);
                presenter.start();
            }
        }
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys default to an empty string, so the mode checks simply fail rather than
            // throw. sourceValue is read without a default and can be null.
            memberId = arguments.getString("member_id", "");
            argSource = arguments.getString("arg_source", "");
            pendingSource = argSource;
            hostPage = arguments.getString("host_page", "");
            sourceValue = arguments.getString("arg_source");
            // fromFeedMsg is true only for this one arg_source value; it suppresses the automatic
            // first refresh and the hidden-page timing in onResume.
            fromFeedMsg = "soure_from_feed_msg".equals(sourceValue);
        }
    }

    private CommunityMomentPresenter createPresenter() {
        return new CommunityMomentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.munity_fragment_user_moment;
    }

    @Override
    protected void onInitView() {
        // initViews creates the adapter and views that the load callbacks and event handlers use
        // later.
        initViews();
        registerEventBus();
        Logger.d(TAG, "onCreateView: ");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // autoRefresh fires onRefresh through the listener set in initViews, which makes the first
        // request for every entry except the feed-message one.
        if (!fromFeedMsg && null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A feed-message page that is not yet visible to the user does not start its timing.
        if (fromFeedMsg && !getUserVisibleHint()) {
            return;
        }
        markResumeTime();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(CommunityMomentFragment.this)) {
            EventBus.getDefault().register(CommunityMomentFragment.this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(CommunityMomentFragment.this)) {
            EventBus.getDefault().unregister(CommunityMomentFragment.this);
        }
    }

    private void initViews() {
        refreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.state_recycler_view);
        networkErrorView = rootView.findViewById(R.id.view_network_error);
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyContentText = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        // showLoadingView only hides the empty and error views, so the list area shows while the
        // first request runs.
        showLoadingView();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // These two listeners route pull gestures to onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        initRecyclerView();
    }

    /**
     * The recycler always gets a bottom-gap decoration. Only the member mode also gets date
     * headers, whose callbacks read dataList by adapter position.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommunityMomentAdapter(dataList);
        adapter.setArgSource(argSource);
        adapter.setHostPage(hostPage);

        recyclerView.setAdapter(adapter);
        if (isMomentsUser()) {
            recyclerView.addItemDecoration(new DateItemDecoration(new DateItemDecoration.Callback() {
                /**
                 * 通过position获取日期
                 */
                @Override
                public String getDateText(int position) {
                    // Returns null when the position is out of range or the item has no post
                    // model.
                    String dateFormat = null;
                    if (null != dataList && position >= 0 && position < dataList.size()) {
                        if (null != dataList && null != dataList.get(position)
                                && null != dataList.get(position).getSquareModel()) {
                            dateFormat = TimeFormatter.formatDate(dataList.get(position).getSquareModel().getCreatedAt());
                        }
                    }
                    return dateFormat;
                }

                @Override
                public boolean isToday(int position) {
                    // Defaults to true when the position is out of range or the item lacks a post
                    // model.
                    boolean isSameDayAd = true;
                    if (null != dataList && position >= 0 && position < dataList.size()) {
                        if (null != dataList && null != dataList.get(position)
                                && null != dataList.get(position).getSquareModel()) {
                            isSameDayAd = TimeFormatter.isToday(dataList.get(position).getSquareModel().getCreatedAt());
                        }
                    }
                    return isSameDayAd;
                }
            }));
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last item gets the 20dp gap. For example, with 5 items only position 4
                // matches size - 1.
                if (parent.getChildAdapterPosition(view) == (dataList.size() - 1)) {
                    outRect.bottom = ScreenUtil.dp2px(20.0F);
                }
            }
        });
        // Child-view taps go to onItemChildClick, while whole-moment and topic taps come through
        // the ActionCallback below.
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        adapter.setActionCallback(new CommunityUserMomentDetailView.ActionCallback() {
            @Override
            public void onMomentClick(CommunitySquareModel model) {
                openDetail(model);
            }

            @Override
            public void onTopicClick(CommunitySquareModel model) {
                openWebView(model);
            }
        });
    }

    /**
     * The avatar view opens the poster's home screen; any other child view opens the post detail
     * for the same item.
     */
    final void onItemChildClick(BaseQuickAdapter adapter,
                                View view,
                                int position) {

        if (position < 0 || (null != dataList && position > dataList.size())) {
            return;
        }

        if (view.getId() == R.id.iv_user_avatar) {
            openUserHome(dataList.get(position).getSquareModel().getMemberId());
        } else {
            openDetail(dataList.get(position).getSquareModel());
        }
    }


    private void openWebView(CommunitySquareModel model) {
        // Nothing opens and nothing is tracked when the topic URL is empty.
        if (null != model && !TextUtils.isEmpty(model.topicJumpUrl)) {
            QWebViewActivity.start(getContext(), model.topicJumpUrl);
            trackClick(model);
        }
    }

    /**
     * 跳转用户主页
     */
    private void openUserHome(int memberId) {
        // Navigation is skipped when the activity is finishing or the member id is zero or
        // negative. The id is sent as a string under member_id.
        if (ActivityUtils.isFinishing(getActivity())) {
            return;
        }
        if (memberId <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("member_id", String.valueOf(memberId));
        Router.build("/video/user_home").with(bundle).go(this);
    }

    /**
     * Routing order: a non-empty agreement is opened as a scheme first. Otherwise genre 1 goes to
     * the post detail and genre 2 to the video detail, and genre 3 goes to the short-video detail,
     * which also receives the member id. For example, a model with an empty agreement and genre 2,
     * shown in the moments mode, opens the video detail with arg_source moments and host_page
     * moments.
     */
    private void openDetail(CommunitySquareModel model) {
        if (null == model) {
            return;
        }

        String string = MOMENT_SOURCE_MOMENT;
        if (isMomentsUser()) {
            string = MOMENT_SOURCE_USER;
        }
        // This local shadows the field and stays empty when the field matches none of the three
        // modes.
        String hostPage = "";
        if (isMomentsUser()) {
            hostPage = HOST_PAGE_MOMENT_USER;
        } else if (isMoments()) {
            hostPage = HOST_PAGE_MOMENT;
        } else if (isMomentsFeed()) {
            hostPage = HOST_PAGE_MOMENT_FEED;
        }
        if (isNotEmpty(model.getAgreement())) {
            if (null != model) {
                SchemeUtils.open(getContext(), model.getAgreement());
            }
        } else if (1 == model.getGenre()) {
            Router.build("qkan://app/community_detail").with("post_id", model.getPostId())
                    .with("account_type", model.getAccountType())
                    .with("arg_source", string).with("host_page", hostPage).go(getContext());
        } else if (2 == model.getGenre()) {
            Router.build("qkan://app/community_video_detail").with("post_id", model.getPostId())
                    .with("account_type", model.getAccountType())
                    .with("arg_source", string).with("host_page", hostPage).go(getContext());
        } else if (isNotEmpty(model.getAgreement())) {
            if (null != model) {
                SchemeUtils.open(getContext(), model.getAgreement());
            }
        } else if (3 == model.getGenre()) {
            Router.build("qkan://app/community_short_video_detail")
                    .with("post_id", model.getPostId())
                    .with("account_type", model.getAccountType())
                    .with("arg_source", string)
                    .with("member_id", model.getMemberId())
                    .with("host_page", hostPage)
                    .go(getHostActivity());
        }
        // The click is tracked even when no branch matched, for example for a genre outside 1 to
        // 3.
        trackClick(model);
    }


    private void trackClick(CommunitySquareModel item) {
        if (null == item) {
            return;
        }
        // Only items with no agreement that are not ads report a click, keyed by their genre.
        if (!isNotEmpty(item.getAgreement()) && !isAd(item)) {
            TimeFormatter.reportClick(item.getGenre());
        }
        if (isNotEmpty(item.getAgreement())) {
            String.valueOf(item.getMemberId());
        } else if (isNotEmpty(item.getAdId())) {
            String.valueOf(item.getPostId());
        }
    }

    private boolean isNotEmpty(String agreement) {
        return !TextUtils.isEmpty(agreement);
    }

    /**
     * && binds tighter than ||, so an item is an ad when its adId is neither empty nor "0", or
     * when contentType is 1. For example, adId "0" with contentType 2 is not an ad.
     */
    private boolean isAd(CommunitySquareModel item) {
        return !"0".equals(item.getAdId()) && !TextUtils.isEmpty(item.getAdId())
                || item.contentType == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment is skipped because onHiddenChanged already stopped its timing when it
        // was hidden.
        if (isHidden()) {
            return;
        }
        markPauseTime();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // resetPaging must run first so that requestData sends page 1, the newest anchor and the
        // down direction.
        resetPaging();
        requestData();
        reportLoadState("0");
    }

    private void reportLoadState(String status) {
        if (!isMomentsUser()) {
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (null != dataList && dataList.size() > 0) {
            // Scans from the end for the oldest valid post. For example, [ad, post 12, post 9, ad]
            // gives lastPostId 9. If no item qualifies, the previous anchor is kept.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (null != dataList.get(i) && null != dataList.get(i).getSquareModel()
                        && isValidPost(dataList.get(i).getSquareModel())) {
                    lastPostId = dataList.get(i).getSquareModel().getPostId();
                    break;
                }
            }
        }
        // page is not changed here. The member mode moves its page forward in onMomentsLoaded, and
        // the other modes page by anchor and direction.
        loadDirection = "up";
        requestData();
        reportLoadState("up_loading");
    }

    /**
     * Restarts the timing. A successful reload runs a full refresh; a failed one repeats the
     * request with the current paging, except in the member mode when items are already shown.
     */
    @Override
    public void onReload(boolean success) {
        markPauseTime();
        markResumeTime();
        if (success) {
            if (null != refreshLayout) {
                refreshLayout.autoRefresh();
            }
        } else {
            if (null != dataList && dataList.size() > 0) {
                if (!isMomentsUser()) {
                    requestData();
                }
            } else {
                requestData();
            }
        }
    }

    /**
     * Scrolls to the top and prepares a newest-first request. With items present, the first valid
     * post from the top becomes the anchor; if none is valid, the previous anchor stays. An empty
     * list resets the anchor to 0.
     */
    private void resetPaging() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
        page = 1;
        refreshing = true;
        if (null != dataList && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (null != dataList.get(i) && null != dataList.get(i).getSquareModel()
                        && isValidPost(dataList.get(i).getSquareModel())) {
                    lastPostId = dataList.get(i).getSquareModel().getPostId();
                    break;
                }
            }
        } else {
            lastPostId = 0;
        }
        loadDirection = "down";
    }

    /**
     * 是否是有效的
     */
    private boolean isValidPost(CommunitySquareModel model) {
        if (null != model) {
            if (model.getPostId() > 0
                    && model.contentType != 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Member mode sends the page and member id. Other modes send page, lastPostId and
     * loadDirection, which onRefresh and onLoadMore set first.
     */
    public void requestData() {
        if (null != presenter) {
            if (isMomentsUser()) {
                presenter.loadUserMoments(page, memberId);
            } else {
                presenter.loadMoments(page, lastPostId, loadDirection);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onInitView. Cancelling before
        // detaching stops replies from reaching this view.
        unregisterEventBus();
        if (null != presenter) {
            presenter.cancelRequests();
            presenter.detachView();
        }
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        if (null != refreshLayout) {
            // Ends only the refresh animation; load-more animations are finished in
            // onMomentsLoaded and onLoadFailed.
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onVideoDurationLoaded(CommunityVideoDurationModel data) {
    }

    /**
     * On a failed refresh paging falls back to the first page, and the error view appears only
     * when there is nothing to show instead.
     */
    @Override
    public void onLoadFailed() {
        if (refreshing) {
            page = firstPage;
        }
        refreshing = false;
        if (dataList.isEmpty()) {
            showExceptionView("");
        }
        // The load-more spinner is stopped whether or not the error view was shown.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onMomentsLoaded(List<RecyclerBaseModel> list, int total, int isEnd, String options) {
        // Results arriving after the fragment is detached are dropped before any view is touched.
        if (isDetached()) {
            return;
        }
        refreshLayout.finishLoadMore();
        // Member-mode refresh replaces the list: old items are cleared here, then the new page is
        // appended below.
        if (refreshing && isMomentsUser()) {
            refreshing = false;
            if (!dataList.isEmpty()) {
                dataList.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (null != list && list.size() > 0) {
            hideStatusViews();
            if (isMomentsUser()) {
                // The member mode always appends and opens the next page. For example, after page
                // 1 returns posts, the next request asks for page 2.
                page++;
                refreshLayout.setEnableLoadMore(true);
                adapter.addData(list);
            } else if ("down".equals(loadDirection)) {
                // A down load puts newer posts above the existing ones and scrolls back to the top
                // to show them.
                adapter.addData(0, list);
                recyclerView.scrollToPosition(0);
            } else if ("up".equals(loadDirection)) {
                adapter.addData(list);
            }
        } else {
            // An empty reply shows the empty view only when nothing is listed. Otherwise an up
            // load is marked as having no more data, which stops further load-more.
            if (dataList.isEmpty()) {
                showEmptyView("");
            } else {
                if ("up".equals(loadDirection)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                hideStatusViews();
            }
        }
    }

    @Override
    public void onMessage(String str) {

    }

    @Override
    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(String msg) {
        // isAdded guards the getActivity resource lookups. The member's own list and another
        // member's list get their own texts, and the non-member modes also zero the empty view's
        // top margin.
        if (isAdded()) {
            if (TimeFormatter.isCurrentUser(memberId)) {
                emptyContentText.setText(getActivity().getResources().getString(R.string.munity_user_empty_content));
            } else {
                if (isMomentsUser()) {
                    emptyContentText.setText(getActivity().getResources().getString(R.string.munity_user_other_people_empty_content));
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    emptyView.setLayoutParams(layoutParams);
                    emptyContentText.setText(getActivity().getResources().getString(R.string.munity_follow_moment_empty_content));
                }
            }
        }
        emptyView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        refreshLayout.finishLoadMore();
        // Load-more stays off until something re-enables it, as a non-empty member-mode result
        // does.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onExtraItemsLoaded(List<Object> object) {

    }

    @Override
    public void onItemsLoaded(List<Object> object) {

    }

    public void hideStatusViews() {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showExceptionView(String msg) {
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        // The error view is shown whenever this runs, but load-more is disabled only when there is
        // nothing listed to page from.
        if (null == dataList || dataList.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRedEnvelopesLoaded(List<RedEnvelopeModel> data) {

    }

    @Override
    public void onUserFollowLoaded(CommunityUserFollowModel data) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Timing follows visibility: showing the fragment starts it and hiding it stops it.
        if (!isHidden()) {
            markResumeTime();
        } else {
            markPauseTime();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // The first time a member-mode page becomes visible, the pending source is cleared, so
            // this happens once per argument set.
            if (!TextUtils.isEmpty(pendingSource) && isMomentsUser()) {
                pendingSource = "";
            }
        }
    }

    private void markResumeTime() {
        if (isMomentsUser()) {
            return;
        }
        resumeTimeMillis = SystemClock.elapsedRealtime();
    }

    private void markPauseTime() {
        // In the member mode both timing methods do nothing, so resumeTimeMillis stays 0 there.
        if (isMomentsUser()) {
            return;
        }
        if (resumeTimeMillis > 0) {
            resumeTimeMillis = 0;
        }
    }


    public Activity getHostActivity() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEventThread(CommunityDeleteModel model) {
        // Only the current user's own list reacts to deletions.
        if (!TimeFormatter.isCurrentUser(memberId)) {
            return;
        }
        if (null != model && null != dataList && dataList.size() > 0) {
            String postId = model.getPostId();
            if (TextUtils.isEmpty(postId)) {
                return;
            }
            int size = dataList.size();
            int itemPostId = 0;
            try {
                // An unparsable id leaves itemPostId at 0, which matches no item because only ids
                // above 0 are compared.
                itemPostId = Integer.parseInt(model.getPostId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Removes the first item whose id matches and then stops, so the index shift after
            // removal never affects the loop. For example, "42" removes the item with postId 42.
            for (int i = 0; i < size; i++) {
                if (null != dataList.get(i) && null != dataList.get(i).getSquareModel()
                        && dataList.get(i).getSquareModel().getPostId() > 0) {
                    if (itemPostId == dataList.get(i).getSquareModel().getPostId()) {
                        dataList.remove(dataList.get(i));
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (null != event) {
            // For type 2 the list is cleared before resetPaging, so the anchor falls to 0 and the
            // next refresh starts from scratch; no request is made here.
            if (event.type == 2) {
                if (null != dataList) {
                    dataList.clear();
                }
                resetPaging();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
