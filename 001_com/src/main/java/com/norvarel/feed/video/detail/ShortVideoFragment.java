/*
 * Shows a vertically paged feed of short-video and other items, loading batches through a
 * VideoListPresenter and drawing them with a CommunityVideoAdapter inside a pull-to-refresh
 * layout. When a page settles, the PageChangeListener callbacks do several things: they report
 * events for the item being left, move the one shared PlayerViewHost into the new page's video
 * container, preload neighbouring videos, and ask the presenter for more data when three or one
 * items remain. Route, position, collection and source values are read from a ShortVideoActivity
 * host when there is one, and otherwise from cached fields. Batches that arrive before the views
 * exist are buffered in items and become the adapter's first data in initViews. EventBus
 * subscriptions and a weakly referencing Handler drive play and pause requests, comment-count
 * updates and stopping the timer service.
 */
package com.norvarel.feed.video.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.CommunityCommentFragment;
import com.norvarel.feed.video.common.widgets.CommonStatusView;
import com.norvarel.feed.video.compatibleApi.midu.MiduPlayerAdapter;
import com.norvarel.feed.video.compatibleApi.player.PlaybackState;
import com.norvarel.feed.video.compatibleApi.player.PlayerEventListener;
import com.norvarel.feed.video.compatibleApi.player.PlayerViewHost;
import com.norvarel.feed.video.compatibleApi.player.VideoControlPanel;
import com.norvarel.feed.video.compatibleApi.qtt.QttPlayerAdapter;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.adapter.CommunityVideoAdapter;
import com.norvarel.feed.video.detail.adapter.VideoAdapterBase;
import com.norvarel.feed.video.detail.c.ListContract;
import com.norvarel.feed.video.detail.c.VideoListPresenter;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.detail.widgets.ShortVideoRefreshFooter;
import com.norvarel.feed.video.detail.widgets.pagerview.PageChangeListener;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.timer.service.VideoTimerService;
import com.norvarel.feed.video.utils.DialogUtil;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.IntentLauncher;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.norvarel.feed.video.utils.SharedDataStore;
import com.norvarel.feed.video.utils.TimerRewardEvent;
import com.norvarel.feed.video.utils.VideoChangeEvent;
import com.norvarel.feed.video.widgets.BumblebeeRefreshLayout;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.log.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's list view, the pager's page listener, the control panel's callback and
 * the click listener for the retry and back buttons.
 */
@Route("qkan://app/fragment/feed/video_container")
public class ShortVideoFragment extends SupportVisibleListenFragment implements
        View.OnClickListener, VideoControlPanel.ControlPanelCallback,
        ListContract.ListView2, PageChangeListener {

    private static final String TAG = ShortVideoFragment.class.getSimpleName();
    /**
     * Last page index reported by onPageScrolled; onFlingToOtherPage and onVisibilityChanged
     * compare it against the adapter to decide whether to touch the player.
     */
    private int selectedIndex;
    /**
     * Set back to 0 in showVideoList whenever a non-empty batch arrives.
     */
    private int emptyRetryCount;   // 当前已经重试的次数
    private CommonStatusView statusView; // 页面状态的切换
    private CommunityCommentFragment commentFragment;
    /**
     * FragmentHandler answers this message by calling showErrorState, but only while the fragment
     * is still reachable.
     */
    private static final int WHAT_SHOW_ERROR = 1005;
    private BumblebeeRefreshLayout refreshLayout;
    private PagerView pagerView;
    private CommunityVideoAdapter adapter;

    private ShortVideoRefreshFooter refreshFooter;
    /**
     * Delayed message that stops VideoTimerService. Each sender removes any pending copy first, so
     * at most one is queued at a time.
     */
    private static final int WHAT_STOP_TIMER = 1004;
    private int maxRetry = 3;   // 最大重试次数
    /**
     * elapsedRealtime taken each time attachPlayer binds a video; it is handed to the player with
     * the item.
     */
    private long playStartTime;
    private PlayerViewHost player; // 用来展示VideoView
    /**
     * A value of 1 disables pull-to-refresh, shows the back arrow and makes the first loaded batch
     * scroll to the host's stored position.
     */
    private int sourceType = 0;   //短视频来源类型，页面来源
    private long collectionId;
    /**
     * The first invisible visibility change only requests a page. Every later one may release the
     * player instead.
     */
    private boolean hasPausedOnce;
    private boolean showCollection; //是否展示合集
    /**
     * Counts page preparations; the current count is passed to the player on each bind.
     */
    private int switchCount = 0;
    /**
     * When true, pull-up load-more finishes at once without asking the presenter. It is set from
     * the last shared item's expanded flag.
     */
    private boolean reachedEnd;

    private int page; //页数
    private View rootView;
    /**
     * Last position read from the host. It is kept so getCurrentPosition still answers once no
     * host is attached.
     */
    private long currentPosition;
    private PlaybackState playerConfig;
    private Context context;
    /**
     * uptimeMillis at which a type-0 item became current. Non-zero means a "1305" report is still
     * owed for that item; every path that sends the report resets it to 0.
     */
    private long itemStartTime;
    private FragmentHandler handler; // 本类用了handler target需要静态

    /**
     * Holds either batches buffered before the views existed or the list taken from
     * SharedDataStore. The adapter is built with it, so it may still be null at that point.
     */
    private List<ShortVideoItemModel> items = null;
    private VideoListPresenter presenter;
    /**
     * Set in onAttach for source type 1 with a non-zero position. The first non-empty
     * showVideoList consumes it, because the pager has nothing to scroll to until then.
     */
    private boolean needSeekOnAttach;
    private ShortVideoActivity activity;
    /**
     * Last non-null current item, updated at the end of onPageScrolled. Leave reports therefore
     * refer to the item being left, and pause and back reports still have an item after the page
     * changes.
     */
    private ShortVideoItemModel currentItem;

    /**
     * showCollection defaults to bit 1 of the time offset. For example, an offset of 6 (binary
     * 110) gives true and 5 (binary 101) gives false; setArguments can override it.
     */
    public ShortVideoFragment() {
        this.selectedIndex = 0;
        this.showCollection = (FeedConfig.getTimeOffset() & 2) != 0;
    }

    /**
     * The bundle overrides showCollection and sourceType, falling back to false and 0 when a key
     * is missing. A null bundle keeps the constructor defaults.
     */
    @Override
    public void setArguments(@Nullable Bundle arguments) {
        super.setArguments(arguments);
        if (arguments != null) {
            showCollection = arguments.getBoolean("FEED_NEED_SHOW_COLLECTION", false);
            sourceType = arguments.getInt("FEED_SHORT_VIDEO_SOURCES", 0);
        }
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber registers
     * twice, for example when onCreate runs again for a reused instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initArguments(savedInstanceState); // args预先处理
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Caches the host if it is a ShortVideoActivity and readies the presenter before any load can
     * be requested. A page index of -1 means the presenter keeps its own index.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof ShortVideoActivity) {
            this.activity = (ShortVideoActivity) context;
        }
        this.context = getContext();
        ensurePresenter();
        if (getPage() != -1) {
            presenter.setPageIndex(getPage());
        }

        // Without a shared data address, this first invisible call only triggers requestPage(4).
        // That path touches no views, which do not exist yet at attach time.
        if (getDataAddress() == null) {
            onVisibilityChanged(false);
        }

        //来源为1时，需要跳到currentPosition
        if (getSourceType() == 1 && getCurrentPosition() != 0) {
            needSeekOnAttach = true;
        }
    }

    /**
     * Each getter below copies the host's current value into its field when a ShortVideoActivity
     * is attached, and otherwise returns the last cached value.
     */
    public long getCurrentPosition() {
        return activity != null ? (currentPosition = activity.getCurrentPosition()) : currentPosition;
    }

    public long getCollectionId() {
        return activity != null ? (collectionId = activity.getCollectionId()) : collectionId;
    }

    public int getSourceType() {
        return activity != null ? (sourceType = activity.getSourceType()) : sourceType;
    }

    public int getPage() {
        return activity != null ? (page = activity.getPage()) : page;
    }

    /**
     * Key into SharedDataStore for a list prepared by the host. It is null without a host, and the
     * fragment then loads its own first page.
     */
    public String getDataAddress() {
        return activity != null ? activity.getDataAddress() : null;
    }


    private void initData() {
    }

    private void initArguments(Bundle arguments) {

    }

    /**
     * Created lazily, then initialized and attached only when no view is attached, so repeated
     * onAttach calls do not attach twice.
     */
    private void ensurePresenter() {
        if (presenter == null) {
            presenter = new VideoListPresenter();
        }

        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
    }

    /**
     * Becomes a no-op once onDestroy has released the presenter and cleared the field.
     */
    public void requestPage(int page) {
        if (presenter != null) {
            presenter.loadMore(getSourceType(), getCollectionId(), page);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.feed_fragment_short_video;
    }

    /**
     * 获取播放器类型
     *
     * @return 能加载 PlayerAttachListManager 时为 2，否则为 1
     */

    private int detectPlayerType() {
        // Returns 2 if the named class loads and its no-argument constructor succeeds; any
        // exception (missing class, no accessible constructor, failing constructor) gives 1. The
        // created instance is discarded.
        try {
            Class<?> klass = Class.forName("com.lechuan.midunovel.videoplayer.PlayerAttachListManager");
            klass.newInstance();
            return 2;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    protected void initViews() {
        // -1 from config means the type is detected at runtime. After that, 1 selects
        // QttPlayerAdapter and every other value selects MiduPlayerAdapter.
        int type = FeedConfig.getPlayerType();
        if (type == -1) {
            type = detectPlayerType();
        }
        if (type == 1) {
            player = new QttPlayerAdapter();
        } else {
            player = new MiduPlayerAdapter();
        }
        // Shared PlaybackState; updateAspectRatio writes its state just before attachPlayer binds
        // it.
        playerConfig = new PlaybackState();
        player.attachContext(getHostActivity());
        initViews4();
        // Runs after initViews4 because it needs refreshLayout and the content view's back arrow.
        setupRefreshMode();
    }

    private void initViews4() {
        rootView = mContentView;
        refreshLayout = rootView.findViewById(R.id.community_refresh_layout);
        pagerView = rootView.findViewById(R.id.community_recycler_view);
        statusView = rootView.findViewById(R.id.community_detail_status);
        refreshFooter = rootView.findViewById(R.id.short_video_refresh_footer);
        // Any batch buffered before view creation only gets its ads scheduled here; the "88001"
        // report records status 0 when such a batch existed and 1 otherwise.
        if (items != null) {
            setItems(items);
            EventReporter.sendReport("1", "88001", ParamsBuilder.create().putInt("status", 0).getParams());
        } else {
            EventReporter.sendReport("1", "88001", ParamsBuilder.create().putInt("status", 1).getParams());
        }
        statusView.findViewById(R.id.feed_common_error_view_retry).setOnClickListener(this);
        String hashCode = getDataAddress();
        if (hashCode != null) {
            // A host-supplied list replaces any buffered batch. The last item's expanded flag
            // decides whether the list has already reached its end.
            items = (List<ShortVideoItemModel>) SharedDataStore.getInstance().get(hashCode);
            if (items != null) {
                reachedEnd = items.get(items.size() - 1).isExpanded();
            }
            // The status view starts hidden because the data comes from the host rather than from
            // a load.
            statusView.setVisibility(View.GONE);
        }
        if (reachedEnd) {
            refreshFooter.showNoMoreState();
        }
        // The adapter takes items as its initial data, so a null list starts the pager empty until
        // showVideoList adds data.
        adapter = new CommunityVideoAdapter(items);
        adapter.setShowSeries(showCollection);
        adapter.setDisplayMode(getSourceType());
        adapter.bindToRecyclerView(pagerView);
        adapter.requestAllAds();
        pagerView.setPageChangeListener(this);
        refreshLayout.setEnableLoadMore(true); //设置刷新功能是否可用
        refreshLayout.setEnableAutoLoadMore(false); //设置是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//设置在内容不满一页时是否开启上拉加载功能
        refreshLayout.setEnableHeaderTranslationContent(false);//打开该开关之后下拉Header和上拉Footer就不会改变Translation ，而是直接改变视图的高度
        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);//设置是否在全部加载完成时显示没有更多数据
        // Load-more finishes immediately when the end is reached or when presenter.loadMore
        // returns false. Otherwise the footer keeps loading until finishRefresh runs from
        // showVideoList.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (reachedEnd) {
                    refreshLayout.finishLoadMore();
                } else {
                    if (presenter != null && !presenter.loadMore(getSourceType(), getCollectionId(), 0)) {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.refreshVideos(getSourceType(), getCollectionId(), 1);
            }
        });
        adapter.setOnItemChildClickListener(new ShortVideoItemClickListener(this));
        // Only a host-supplied list has data at this point, so the initial scroll to the host
        // position is done here; other cases wait for needSeekOnAttach.
        if (getDataAddress() != null) {
            pagerView.scrollToPosition((int) getCurrentPosition());
        }
    }

    /**
     * The position is only range-checked against the clicked adapter's data; the item acted on is
     * this adapter's current page item. Clicks flagged by ClickUtil as fast doubles are dropped.
     */
    final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter == null || adapter == null || adapter.getData() == null
                || position < 0 || adapter.getData().size() <= position) {
            return;
        }

        ShortVideoItemModel item = this.adapter.getCurrentItem();
        if (item == null) {
            return;
        }

        if (ClickUtil.isFastDoubleClick()) {
            Logger.debug(TAG, "isFastDoubleClick");
            return;
        }
        onItemChildClick(view, item);
    }

    /**
     * Source type 1 turns off pull-to-refresh and shows the back arrow, whose click onClick
     * handles. Every other source keeps refresh enabled.
     */
    private void setupRefreshMode() {
        if (getSourceType() == 1) {
            refreshLayout.setEnableRefresh(false);
            mContentView.findViewById(R.id.feed_icon_arrow_go_back).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.feed_icon_arrow_go_back).setOnClickListener(this);
        } else {
            refreshLayout.setEnableRefresh(true);
        }
    }


    @Override
    public void onFragmentInvisible() {
        if (currentItem != null) {
            FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, currentItem.preloaded, currentItem.failed);
        } else {
            FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_PAUSE, null, false, false);
        }

        if (player != null) {
            player.onRecycle();
        }
        //cpc上报
        if (EventReporter.reportPlaybackEvent("1305", currentItem, 0, 0, itemStartTime) == 1) {
            itemStartTime = 0;
        }
        EventReporter.reportPlaybackEvent("1102", currentItem, PlayerEventListener.positionSec, 0, 0);
        EventReporter.reportPlaybackEvent("1103", currentItem, PlayerEventListener.positionSec, PlayerEventListener.durationSec, 0);

        EventReporter.reportPlaybackEvent("1201", currentItem, PlayerEventListener.positionSec, 0, 0);
    }


    @Override
    public void onFragmentVisible(boolean firstVisible, boolean viewCreated) {
        if (!isFragmentVisible()) {
            Logger.debug(TAG, "onFragmentResume Fragment is not Visible");
            return;
        }

        if (adapter == null) {
            return;
        }

        Logger.debug(TAG, "isFirst:" + firstVisible + ";isViewDestroyed:" + viewCreated);

        if (currentItem != null) {
            FeedConfig.sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), currentItem.preloaded, currentItem.failed);
        } else {
            FeedConfig.sendFeedStatus(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_RESUME, null, getActivity(), false, false);
        }

        if (currentItem != null && currentItem.getItemType() == 0) {
            itemStartTime = SystemClock.uptimeMillis();
        }

        if (adapter.hasMatchingChild(selectedIndex, player)) {
            if (player != null) {
                player.onHide();
            }
        } else {
            attachPlayer(adapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.FRAGMENT_DESTROY, null, false, false);
        if (player != null) {
            player.onShow();
        }
        if (presenter != null) {
            presenter.release();
        }
        presenter = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_control_panel_container) {
            if (!FeedConfig.isAutoPlay() && player.isPlaying()) {
                player.onResume();
            }
        } else if (v.getId() == R.id.imv_pause) {
            if (!player.isPlaying() && isFragmentVisible()) {
                player.release();
            }
        } else if (v.getId() == R.id.feed_common_error_view_retry) {
            presenter.refreshVideos(getSourceType(), getCollectionId(), 3);
            statusView.showLoading();
        } else if (v.getId() == R.id.feed_icon_arrow_go_back) {
            if (getBaseActivity() instanceof ShortVideoActivity) {
                getBaseActivity().finish();
                ParamsBuilder builder = ParamsBuilder.create();
                if (currentItem != null) {
                    builder.putLong("gid", currentItem.getGroupId());
                    builder.putLong("collection_id", currentItem.getCollectionId());
                }
                EventReporter.reportWithLocation("1", "3101", 10, builder.getParams());
            }
        }
    }

    /**
     * Routes child clicks by id. Comment opens the dialog, like toggles the like, the collection
     * view opens the collection list and reports location 3, and the make-same image passes the
     * model as JSON to the host before reporting.
     */
    private void onItemChildClick(View view, ShortVideoItemModel model) {
        int id = view.getId();
        if (id == R.id.feed_video_comment) {
            openComment(model);
        } else if (id == R.id.tv_like) {
            toggleLike(model);
        } else if (id == R.id.feed_bottom_collection_view) {
            IntentLauncher.openFeedCollectionList(getContext(), model.getCollectionId(), model.getCollectionName());
            ParamsBuilder builder = ParamsBuilder.create();
            if (model != null) {
                builder.putLong("gid", model.getGroupId());
                builder.putLong("collection_id", model.getCollectionId());
            }
            EventReporter.reportWithLocation("1", "3101", 3, builder.getParams());
        } else if (id == R.id.make_same_img) {
            FeedConfig.reportActivityModel(getBaseActivity(), JSONUtils.toJSON(model));
            EventReporter.reportVideoEvent("1", "1401", model, null);
        }
    }


    /**
     * Shows the comment dialog only while the fragment is visible; this relies on the host being
     * an AppCompatActivity for the cast.
     */
    private void openComment(ShortVideoItemModel model) {
        if (!isFragmentVisible()) {
            return;
        }

        ensureCommentFragment(model);
        DialogUtil.showDialogFragment((AppCompatActivity) getHostActivity(), commentFragment, "root_comment");
    }

    /**
     * One comment fragment is kept for the whole lifetime and refreshed with each new model
     * instead of being recreated.
     */
    private CommunityCommentFragment ensureCommentFragment(ShortVideoItemModel model) {
        if (commentFragment == null) {
            commentFragment = CommunityCommentFragment.newInstance(model, sourceType);
        } else {
            CommunityCommentFragment.refreshFragment(model, commentFragment, false);
        }

        return commentFragment;
    }

    /**
     * Does nothing in debug mode or for a null model, and changes nothing unless the like view is
     * found. For example, a liked item with 10 likes becomes unliked with 9, a white top icon and
     * "dislike" sent; an unliked one becomes 11, tinted, with "like" sent.
     */
    private void toggleLike(ShortVideoItemModel model) {
        if (FeedConfig.isDebugMode()) {
            return;
        }

        if (model == null) {
            return;
        }

        TextView likeTextView = (TextView) adapter.findItemView(R.id.tv_like);
        int count = model.getLikeCount();

        if (likeTextView != null) {
            if (model.isLiked()) {
                count--;
            } else {
                count++;
            }
            model.setLikeCount(count);
            model.setLiked(!model.isLiked());
            // Index 1 is the top compound drawable; mutate keeps the tint from spreading to other
            // views sharing the same drawable state.
            likeTextView.getCompoundDrawables()[1].mutate().setColorFilter(
                    model.isLiked() ? Color.parseColor("#FE2C55") : Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP);
            likeTextView.setText(FeedDisplayUtils.formatCount(count));
            presenter.sendLikeEvent(model.getGroupId(), model.isLiked() ? "like" : "dislike", getSourceType());
        }
    }


    /**
     * The contract's status callbacks do nothing here; status switching happens in showVideoList
     * and showErrorState.
     */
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

    /**
     * Casts the context captured in onAttach, so it is null before attach.
     */
    @Override
    public Activity getHostActivity() {
        return (Activity) context;
    }

    @Override
    public void showVideoList(List<ShortVideoItemModel> items, boolean isRefresh, int stateRefresh, boolean isEnd) {
        LogUtil.log("action:" + stateRefresh, this);
        if (statusView == null) {
            if (items == null || items.size() == 0) {
                if (handler == null) {
                    handler = new FragmentHandler(this);
                }
                handler.removeMessages(WHAT_STOP_TIMER);
                handler.sendEmptyMessageDelayed(WHAT_STOP_TIMER, 1000);
            } else {
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
                this.items.addAll(items);
            }
            return;
        }
        statusView.setVisibility(View.GONE);
        if (isEnd) {
            // 标记最后一条为尽头
            // 并展示noMore
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
                ((ShortVideoItemModel) adapter.getData().get(adapter.getData().size() - 1)).setExpanded(true);
            }

            if (refreshFooter != null) {
                refreshFooter.showNoMoreState();
            }
        }
        if (items == null || items.size() == 0) {
            // 当前列表中用来判断是否有视频
            boolean noVideo = adapter.getData() == null || adapter.getData().size() == 0;
            if (noVideo) {
                showErrorState();
                EventReporter.reportSubEvent("1", "88002", "showErrorView", null);
            }

            finishRefresh(stateRefresh);
        } else {
            // 恢复错误后重新发起的计数
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.removeMessages(WHAT_STOP_TIMER);
            emptyRetryCount = 0;
            if (pagerView != null) {
                pagerView.snapToCurrentPage();
            }

            setItems(items);
            // A pull refresh resets to the top, drops the attached page views and replaces the
            // data. The player is stopped because its container belonged to the old data.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                pagerView.scrollToPosition(0);
                pagerView.removeAllViews();
                adapter.setNewData(items);
                // 一旦Adapter被重新装入数据，需要立即停止Player
                player.onStop();
            } else {
                adapter.addData(items);
            }

            if (needSeekOnAttach) {
                needSeekOnAttach = false;
                pagerView.scrollToPosition((int) getCurrentPosition());
            }
            finishRefresh(stateRefresh);
        }

    }


    /**
     * Before the pager exists there is nowhere to show the error, so only a one-second timer stop
     * is scheduled.
     */
    private void showErrorState() {
        if (pagerView == null) {
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.removeMessages(WHAT_STOP_TIMER);
            handler.sendEmptyMessageDelayed(WHAT_STOP_TIMER, 1000);
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        statusView.showError();
    }

    /**
     * Ends both the load-more and the refresh animation whichever one was running.
     */
    private void finishRefresh(int stateRefresh) {
        refreshLayout.finishLoadMore(); //完成一次上拉事件
        refreshLayout.finishRefresh(); //完成一次下拉事件
    }

    /**
     * Only schedules ad loading for the batch; adding the items to the adapter is done by the
     * caller.
     */
    public void setItems(List<ShortVideoItemModel> items) {
        if (adapter != null) {
            adapter.loadAdsDelayed(items);
        }
    }

    /**
     * Preloads when on Wi-Fi or when config allows video otherwise. Only type-2 neighbours are
     * preloaded, at first visible position plus or minus one, with the final flag true for the
     * previous item.
     */
    private void preloadNeighbors() {
        boolean enoughNet = NetworkUtil.isWifiConnected(getActivity());
        if (!(!enoughNet && !FeedConfig.isVideoAllowed())) {
            if (adapter != null) {
                if (adapter.getNextItem() != null && adapter.getNextItem().getItemType() == 2) {
                    player.onStatusEventFlagged(adapter.getNextItem().getPlayUrl(), adapter.getFirstVisiblePosition() + 1, false);
                }

                if (adapter.getPrevItem() != null && adapter.getPrevItem().getItemType() == 2) {
                    player.onStatusEventFlagged(adapter.getPrevItem().getPlayUrl(), adapter.getFirstVisiblePosition() - 1, true);
                }
            }
        }
    }

    /**
     * The order matters: set the position, skip non-video items (null or type 0) but still
     * preload, size playerConfig from the container, bind state, announce the URL, and attach to
     * the fragment to get extras for bindVideoItem. Only then is the view placed into the
     * container.
     */
    private void attachPlayer(VideoAdapterBase adapter) {
        if (!isFragmentVisible()) {
            Logger.debug(TAG, "not attachPlayer-> when fragment is not Visible");
            return;
        }

        Logger.debug(TAG, "attachPlayer-> ");
        ShortVideoItemModel currentItem = adapter.getCurrentItem();
        int firstVisiblePosition = adapter.getFirstVisiblePosition();
        player.setPlayState(firstVisiblePosition);
        //非视频不attach
        if (currentItem == null || currentItem.getItemType() == 0) {
            preloadNeighbors();
            return;
        }
        View view = adapter.getVideoContainer();
        if (view == null) {
            return;
        }

        updateAspectRatio(currentItem, view);

        player.bindState(playerConfig);

        Logger.debug(TAG, "want to play Url:" + currentItem.getPlayUrl() + " positon: " + adapter.getFirstVisiblePosition());

        player.onStatusEvent(currentItem.getPlayUrl(), adapter.getFirstVisiblePosition());

        Object extras = player.attachToFragment(this, adapter);

        playStartTime = SystemClock.elapsedRealtime();

        player.bindVideoItem(adapter, currentItem, extras, firstVisiblePosition, switchCount, playStartTime);
        // 预加载
        preloadNeighbors();

        player.attachContainer((ViewGroup) view);
    }

    /**
     * State 1 when a size is unknown or the ratios differ by less than 0.15, else 0. For example,
     * a 720x1280 video in a 1080x1920 view gives 0.5625 against 0.5625, so 1; a 1280x720 video
     * gives 1.778 against 0.5625, a difference of 1.215, so 0.
     */
    private void updateAspectRatio(ShortVideoItemModel item, View view) {
        float videoWidth = item.getVideoWidth();
        float videoHeight = item.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            Logger.debug(TAG, "changeConfig error: GID:"+ item.getGroupId() + "viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight() + ";width: " + videoWidth + ";height:" + videoHeight);
            playerConfig.state = 1;
            return;
        }
        if (view.getHeight() == 0 || view.getWidth() == 0) {
            Logger.debug(TAG, "changeConfig error: GID:"+ item.getGroupId() + "viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight());
            playerConfig.state = 1;
            return;
        }

        float videoRatio = videoWidth / videoHeight;
        float viewRatio = (float) view.getWidth() / view.getHeight();
        Logger.debug(TAG, "changeConfig: GID:" + item.getGroupId() +"viewWidth: " + view.getWidth() + " ;viewHeight: " + view.getHeight() + ";width: " + videoWidth + ";height:" + videoHeight + ";-rate:" + (Math.abs((viewRatio - videoRatio))));
        if (Math.abs((viewRatio - videoRatio)) < 0.15f) {
            playerConfig.state = 1; //视图宽高比跟视频本身一致
        } else {
            playerConfig.state = 0; //视图宽高比跟视频本身不一致
        }
    }

    /**
     * Assumes adapter and its data are non-null.
     */
    private boolean isValidIndex(int position) {
        return position >= 0 && position < adapter.getData().size();
    }

    @Override
    public void onPageScrolled(int lastPosition, int position) {
        selectedIndex = position;
        ShortVideoItemModel item = adapter.getCurrentItem();
        EventReporter.reportPlaybackEvent("1002", item, 0, 0, 0);
        if (lastPosition == position) {  // 重新回弹到原位
            if (!adapter.hasMatchingChild(position, player)) {
                handlePageChange(position);
            }
        } else {
            EventReporter.reportPlaybackEvent("1102", currentItem, PlayerEventListener.positionSec, 0, 0);
            EventReporter.reportPlaybackEvent("1103", currentItem, PlayerEventListener.positionSec, PlayerEventListener.durationSec, 0);
            EventReporter.reportPlaybackEvent("1201", currentItem, PlayerEventListener.positionSec, 0, 0);
            // 对于CPC而言
            // 上一条如果有效，需要上报
            if (itemStartTime != 0 && isValidIndex(lastPosition)) {
                EventReporter.reportPlaybackEvent("1305", (ShortVideoItemModel) adapter.getItem(lastPosition), 0, 0, itemStartTime);
                itemStartTime = 0;
            }

            if (item == null || item.getItemType() == 0) {
                EventReporter.reportPlaybackEvent("1304", item, 0, 0, 0);
                itemStartTime = SystemClock.uptimeMillis();
            }

            // 重置上一条Item的状态
            if (isValidIndex(lastPosition) && adapter.getItem(lastPosition) != null) {
                ((ShortVideoItemModel) adapter.getItem(lastPosition)).resetState();
            }
            handlePageChange(position);
        }
        if (adapter != null && adapter.getCurrentItem() != null) {
            currentItem = adapter.getCurrentItem();
        }
    }


    /**
     * rest is the number of items from the current one to the end. With 10 items, position 7 gives
     * 3 and loads more; position 9 gives 1, which loads again or shows the no-more footer when the
     * last item is marked expanded.
     */
    private void handlePageChange(int position) {
        onPagePrepared(adapter);
        // 可以加载更多
        // 当3 时候提前通知
        // Notifies double times
        int rest = adapter.getData().size() - position;
        boolean canLoadMore = !((ShortVideoItemModel) adapter.getItem(adapter.getData().size() - 1)).isExpanded();
        if (rest == 1 && !canLoadMore) {
            refreshFooter.showNoMoreState();
        }

        if ((rest == 3 || rest == 1) && canLoadMore && presenter != null) {
            presenter.loadMore(getSourceType(), getCollectionId(), 2);
        }
        FeedConfig.clearCache();
    }

    /**
     * switchCount rises before attachPlayer so the bind carries the new count. With the timer
     * enabled, the pending stop is cancelled and the timer stopped. A type-0 item then resumes it
     * with a stop after 15 seconds, and type-0 and type-2 items send their own status with the
     * item as JSON.
     */
    private void onPagePrepared(VideoAdapterBase adapter) {
        switchCount++;
        // 1、页面切换时，Item数据和播放器切换
        attachPlayer(adapter);

        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        if (FeedConfig.isTimerEnabled()) {
            handler.removeMessages(WHAT_STOP_TIMER);
            ServiceLocator.getService(VideoTimerService.class).stopTimer();
        }

        if (hasCurrentItem()) {
            if (adapter.getCurrentItem().getItemType() == 0) {
                if (FeedConfig.isTimerEnabled()) {
                    ServiceLocator.getService(VideoTimerService.class).resumeTimer();
                    handler.sendEmptyMessageDelayed(WHAT_STOP_TIMER, 15_000);
                }
                FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_CPC_ITEM, JSONUtils.toJSON(adapter.getCurrentItem()), false, false);
            } else if (adapter.getCurrentItem().getItemType() == 2) {
                FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.GOTO_VIDEO_ITEM, JSONUtils.toJSON(adapter.getCurrentItem()), false, false);
            }
        }
    }

    @Override
    public void onFlingToOtherPage() {
        if (adapter != null) {
            if (selectedIndex != adapter.getItemCount() - 1) {
                player.onPause();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter.hasMatchingChild(position, player)) {
            player.onPause();
        }
    }

    @Override
    public void onPageViewChanged(int position, View view) {
        Logger.debug("******* onPageAttachedToWindow position = " + position + " currentPosition = " + this.selectedIndex);
    }

    @Override
    public void onDoubleClick() {

        if (hasCurrentItem()) {
            toggleLike(adapter.getCurrentItem());
        }
    }

    private boolean hasCurrentItem() {
        return adapter != null && adapter.getCurrentItem() != null;
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            refreshLayout.autoRefresh();  //调用此方法之后 = 下拉刷新事件回调
        } else {
            if (!hasPausedOnce) {
                requestPage(4);
                hasPausedOnce = true;
            } else {
                if (adapter.hasMatchingChild(selectedIndex, player) && player != null && isFragmentVisible()) {
                    player.release();
                }
            }
        }
    }

    /**
     * Acts only when a player exists, is not playing and the fragment is visible; the call made is
     * player.release().
     */
    public void startPlayback() {
        if (player != null && !player.isPlaying() && isFragmentVisible()) {
            Logger.debug(TAG, " call shortVideoPlay");
            player.release();
        }
    }

    /**
     * Acts only while the player is playing; the call made is player.onResume().
     */
    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            Logger.debug(TAG, " call shortVideoPause");
            player.onResume();
        }
    }

    /**
     * 根据事件播放或暂停视频
     *
     * @param timerRewardEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoController(TimerRewardEvent timerRewardEvent) {
        if (timerRewardEvent == null) {
            return;
        }
        if (timerRewardEvent.isPlay()) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * 当评论数据更新时，更新列表对应的条目
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shortVideoDataChanged(VideoChangeEvent event) {
        if (event == null) {
            return;
        }
        int index = (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) ? adapter.getData().indexOf(event.getItem()) : -1;
        if (isValidIndex(index)) {
            String commentCount = Integer.toString(((ShortVideoItemModel) adapter.getItem(index)).getCommentCount());
            ((TextView) adapter.getViewByPosition(index, R.id.feed_video_comment)).setText(commentCount);
        }
    }

    /**
     * Works only once a handler exists: cancels any pending stop and stops the timer now.
     */
    public void logVisibility(String lastTab) {
        if (handler != null) {
            LogUtil.log("tab:" + lastTab + ";remove TimerManager pauseTimer event, and stop QKServiceManager", this);
            handler.removeMessages(WHAT_STOP_TIMER);
            ServiceLocator.getService(VideoTimerService.class).stopTimer();

        }
    }


    /**
     * Static with a weak reference, so queued delayed messages do not hold the fragment in memory.
     */
    private static class FragmentHandler extends Handler {

        private final WeakReference<ShortVideoFragment> fragmentRef;

        FragmentHandler(ShortVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ShortVideoFragment fragment = fragmentRef.get();

            // Stopping the timer needs no fragment, so it still runs after the fragment is gone;
            // the error message needs the fragment and is dropped without it.
            if (msg.what == WHAT_STOP_TIMER && FeedConfig.isTimerEnabled()) {
                ServiceLocator.getService(VideoTimerService.class).stopTimer();
            } else if (msg.what == WHAT_SHOW_ERROR) {
                if (fragment == null) {
                    return;
                }
                fragment.showErrorState();
            }
        }
    }
}
