/*
 * Shows a vertically paged feed of detail items (videos, rings, songs) in a PagerView and moves
 * one shared player onto whichever page is current. The source string parsed from the arguments
 * decides where items come from: the passed list, a service, or DetailPresenter, whose View2
 * callbacks such as showDetailList feed handleDataResult and the adapter. Each settled page runs
 * onPageScrolled, then loadMoreIfNeeded, then onVideoPageReady and attachPlayer. attachPlayer
 * picks the video or audio player and sets its URI, controller and listener, while
 * loadMoreIfNeeded asks for the next page near the end of the list. Visibility callbacks and
 * EventBus events start, pause and time playback, and play progress is reported each time the page
 * changes.
 */
package com.fenlano.bumblebee.video.detail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.multidown.tools.StringUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.player.AudioPlayerService;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.open.qbase.videoplayer.QkPlayer;
import com.norvarel.open.qbase.videoplayer.player.PlayerConfig2;
import com.norvarel.open.qbase.videoplayer.core.PlayerListener;
import com.norvarel.open.qbase.videoplayer.core.EmptyVideoListener;
import com.norvarel.open.qbase.videoplayer.util.UriUtils;
import com.norvarel.platform.log.Logger;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.cydarex.hoststate.HostStateManager;
import com.norvarel.cydarex.hoststate.sequence.IdSequence;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.observer.CommonDetailDataManager;
import com.fenlano.bumblebee.common.popup.ResultCallback;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.model.CommonDetail;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.player.VideoPlayerPool;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.common.ring.RingToastInfo;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.CoinService;
import com.fenlano.bumblebee.common.service.DetailListCallback;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.videofeed.model.VideoFeedEvent;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.music.MusicCoverView;
import com.fenlano.bumblebee.ring.model.EmptyRingModel;
import com.fenlano.bumblebee.ring.ring.RingSetManager;
import com.fenlano.bumblebee.ring.widgets.RingSetAdDialog;
import com.fenlano.bumblebee.ring.widgets.RingSetRingGuideCoverView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.comment.CommunityCommentFragment;
import com.fenlano.bumblebee.video.comment.model.CommentModel;
import com.fenlano.bumblebee.video.detail.adapter.CommonDetailAdapter;
import com.fenlano.bumblebee.video.detail.adapter.DetailAdapter;
import com.fenlano.bumblebee.video.detail.model.DetailStateEvent;
import com.fenlano.bumblebee.video.detail.presenter.Contract;
import com.fenlano.bumblebee.video.detail.presenter.DetailPresenter;
import com.fenlano.bumblebee.video.detail.widgets.CommunityShortVideoController;
import com.fenlano.bumblebee.video.detail.widgets.CommunityDetailStatusView;
import com.norvarel.feed.video.detail.widgets.pagerview.PageChangeListener;
import com.norvarel.feed.video.detail.widgets.pagerview.PagerView;
import com.fenlano.bumblebee.video.user.model.VideoUserVideosList;
import com.fenlano.bumblebee.video.util.CountFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each interface feeds a part of the page: View.OnClickListener handles the back, reload and
 * play/pause views, Contract.View2 receives presenter results, DetailActionListener receives model
 * updates from CommonDetailDataManager, DoubleClickListener turns a double tap into a like, and
 * PageChangeListener drives player attachment and paging.
 */
public class ShortVideoFragment extends SupportVisibleListenFragment
        implements View.OnClickListener,
        QKPageConfig.TargetViewKey, CommonDetailDataManager.DetailActionListener, Contract.View2,
        CommunityShortVideoController.DoubleClickListener, PageChangeListener {
    public static final String TAG = ShortVideoFragment.class.getSimpleName();
    /**
     * Drawn once per instance from IdSequence, so two of these fragments never share an id; the
     * same id goes to the adapter and to every HostStateManager dispatch so they address only this
     * page.
     */
    private final int hostState = IdSequence.next();
    /**
     * Plays pages that carry a video URL; song pages with only a voice URL use playerHelper
     * instead.
     */
    private QkPlayer videoPlayer;
    private VideoPlayerPool playerHelper;
    /**
     * The single playback front end: attachPlayer points it at videoPlayer or playerHelper for
     * each page, and every play, pause and stop in this class goes through it.
     */
    private PlayerDelegate playerController;
    /**
     * Built once in initPlayer and shared by all pages; applyPlayerConfig overwrites screenScale
     * and sourceType for each item before the player is attached.
     */
    private PlayerConfig2 playerConfig;
    /**
     * Created lazily by restartIdleTimer or the RingToastInfo handler and dropped in onDestroy
     * after its queue is cleared.
     */
    private FragmentHandler handler;
    private CommonDetailModel initialModel;
    private String source;
    private DetailAdapter adapter2;
    private PagerView pagerView;
    private BumblebeeRefreshLayout refreshLayout;
    private String categoryId;
    private CommonDetail commonDetail;
    private String memberId;
    /**
     * Counts onVideoPageReady calls; onPrepared uses it to decide when the ring guide (from 1) and
     * the double-click guide (from 5) may appear.
     */
    private int attachCount = 0;

    // #status view
    private CommunityDetailStatusView statusView;
    /**
     * Same view as the base fragment's inflated root; all findViewById lookups in bindViews go
     * through it.
     */
    private View rootView3;

    // #status handle
    private boolean requesting;

    // #data handle
    private String postId;
    /**
     * True when the arguments carried a non-empty post id; isResumedState and the reload button
     * then load that single post.
     */
    private boolean hasPostId;
    private DetailPresenter presenter;
    /**
     * Index of the item to open inside the list passed under "key_cur_model_list"; getInt gives 0
     * when the key is missing.
     */
    private int curPosition;

    // user ugc
    private boolean isUserVideo;
    /**
     * User-work sources load from the list in the arguments and page through
     * presenter.loadRingPage or onVisibilityChanged.
     */
    private boolean isUserUgc;

    private boolean isMusicSource;
    /**
     * Page number used by the next music or favourite-ring request; those callbacks increment it
     * after each page, and a refresh resets it to 1.
     */
    private int pageNum;
    private boolean isFavouriteRing;
    private String mvPage;
    /**
     * Created only for the music source, so every path that touches it sits behind isMusicSource;
     * it gathers the unfiltered pages so onBackClick can hand the whole list to playSongs.
     */
    private List<CommonDetailModel> musicModels;

    /**
     * Set by isResumedState and handed once to loadRingPage by loadMoreIfNeeded, which then clears
     * it, so only the first paging after a load passes true.
     */
    private boolean loaded;
    /**
     * Last page reported by onPageScrolled; visibility callbacks compare it with the adapter's
     * first visible position to choose between resuming playback and reattaching the player.
     */
    private int currentPosition = 0;

    private boolean isMiguVideo;
    private CommunityCommentFragment commentFragment;

    /**
     * Set after attachPlayer has given the player a URI; onPrepared stops its work early when it
     * is false.
     */
    private boolean playerAttached;
    /**
     * Latest config from the presenter; setRingTone reads its ad slot id and the RingToastInfo
     * handler marks the first ring as set.
     */
    private RingDetailConfig ringConfig;

    /**
     * Holds the newest sticky DetailStateEvent until it has been applied; resumePlayer uses a
     * collapsed one to pause right after prepare.
     */
    private DetailStateEvent pendingPlayEvent;
    private boolean isFromFeedRecommend;
    private boolean isRingSource;

    /**
     * Id of the item now in the player, chosen by type in attachPlayer; reportPlayProgress skips
     * the duration report when it is empty or "0".
     */
    private String playSubjectId;
    private RingSetAdDialog ringSetDialog;
    private View ringGuideCover; // the one-time guide over the activity: shown only with this page
    /**
     * Captured in onAttach and cast by getHostActivity, so it stays null until the fragment is
     * attached.
     */
    private Context context;
    private ImageView backView;
    private String reference;
    /**
     * Makes onVisibilityChanged(false) run isResumedState only on its first call.
     */
    private boolean initialized;
    /**
     * elapsedRealtime of the last onPageStart, or 0 after onPageStop has reported it.
     */
    private long pageStartTime;
    /**
     * Whole seconds, truncated from the player's millisecond position in onProgressChanged.
     */
    private long useTime; // 已经看的时间
    /**
     * Whole seconds from the player's reported duration; together with useTime it is flushed by
     * reportPlayProgress.
     */
    private long videoDuration; // 视频时间

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getContext() is stored instead of the parameter; getHostActivity casts this value to
        // Activity, so the host must be an Activity.
        this.context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is checked first because initViews registers again through
        // registerEventBus, and EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getHostActivity already works here because onAttach runs before onCreate and has set
        // context.
        RingSetManager.getInstance().attach(getHostActivity());
        // getPageName depends on the source flags, which setArguments has already parsed, so the
        // page view is logged under the right name.
        EventTracker.reportPageView(getPageName());
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Parsing on set makes the source flags and ids available before onCreate and initViews
        // read them.
        parseArguments(args);
    }

    private void parseArguments(Bundle args) {
        // With no bundle every flag stays false and postId null, so isResumedState falls through
        // to loadRingDetail(null, null).
        if (args == null) {
            return;
        }
        postId = args.getString("post_id");
        source = args.getString("arg_source");
        memberId = args.getString("member_id");
        commonDetail = (CommonDetail) args.getSerializable("source_data");
        initialModel = (CommonDetailModel) args.getSerializable("model");

        // Each flag compares the same source string with a different constant, so at most one is
        // true; a null or unknown source leaves all of them false.
        isFromFeedRecommend = "soure_from_feed_recommend".equals(source);
        isUserVideo = "user_video".equals(source);
        isUserUgc = "user_ugc".equals(source);
        isRingSource = "ring".equals(source);
        isMiguVideo = "migu_video".equals(source);
        isFavouriteRing = "favourite_ring".equals(source);
        isMusicSource = "music".equals(source);
        hasPostId = !TextUtils.isEmpty(postId);
        // An empty reference makes getPageName pick the "recommend" page names rather than the
        // "detail" ones.
        reference = args.getString("arg_reference", "");

        // getInt returns 0 when the key is absent, so pageNum starts at 0 unless the caller
        // supplies it.
        pageNum = args.getInt("pageNum");
        categoryId = args.getString("categoryId");
        mvPage = args.getString("mv_page");


        curPosition = args.getInt("key_cur_models_position");

        // Other sources leave musicModels null.
        if (isMusicSource) {
            musicModels = new ArrayList<>();
        }
    }

    @Override
    protected int initialize() {
        // Layout resource that the base fragment inflates into rootView before initViews runs.
        return R.layout.video_fragment_short_video;
    }

    @Override
    protected void initViews() {
        // Views are bound before the presenter attaches, because its View2 callbacks write to
        // statusView and adapter2; the ring config request then returns through showRingConfig.
        registerEventBus();
        initPlayer();
        bindViews();
        applyStatusBarMargin(backView);
        initPresenter();
        if (presenter != null) {
            presenter.requestRingConfig(null);
        }
    }

    private void initPresenter() {
        // The presenter is reused across calls, and initialize and attachView run only while no
        // view is attached, so a second initViews does not attach twice.
        if (presenter == null) {
            presenter = new DetailPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Makes this fragment an observer of CommonDetailDataManager, which calls onLike,
        // onDownload and onSetRing.
        if (!CommonDetailDataManager.getInstance().containsObserver(this)) {
            CommonDetailDataManager.getInstance().addObserver(this);
        }
    }

    private void unregisterEventBus() {
        // Called from onDestroy and undoes both registrations made in registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (CommonDetailDataManager.getInstance().containsObserver(this)) {
            CommonDetailDataManager.getInstance().removeObserver(this);
        }
    }

    /**
     * Despite its name, this picks the data source from the source flags and starts loading;
     * reload, pull-to-refresh and the first onVisibilityChanged(false) all come here. With no
     * presenter it does nothing and leaves loaded unchanged.
     */
    public void isResumedState() {
        // request for data to present
        if (presenter != null) {
            if (isRingSource) {
                presenter.setHiddenState(true);
            } else if (isUserUgc || isUserVideo) {
                if (adapter2 != null) {
                    adapter2.setHideActions(isUserUgc);
                }
                // A negative curPosition or missing arguments skip the passed list and request the
                // first page directly with true.
                if (curPosition >= 0 && getArguments() != null) {
                    VideoUserVideosList videoUserVideosList = (VideoUserVideosList) getArguments().getSerializable("key_cur_model_list");
                    if (videoUserVideosList != null && videoUserVideosList.getUserWorks() != null && !videoUserVideosList.getUserWorks().isEmpty()) {
                        // The passed list is shown at once and then scrolled to curPosition, so
                        // the user lands on the item they tapped.
                        handleDataResult(videoUserVideosList.getUserWorks(), pageNum);
                        pagerView.scrollToPosition(curPosition);
                        statusView.setVisibility(View.GONE);
                        presenter.selectItem(pageNum);
                        // 提前预判一下是否剩下三个，即将翻页
                        if (curPosition + 3 >= videoUserVideosList.getUserWorks().size()) {

                            // Reached when curPosition + 3 reaches the list size: with 10 works,
                            // index 7 or later asks for the next page and index 6 does not.
                            if (isUserVideo) { // 用户
                                presenter.loadRingPage(memberId, postId, false);
                            } else {
                                presenter.onVisibilityChanged(false);
                            }
                        }
                    }
                } else {
                    if (isUserVideo) {
                        presenter.loadRingPage(memberId, postId, true);
                    } else {
                        presenter.onVisibilityChanged(true);
                    }
                }
            } else if (hasPostId) { // 其他情况
                requesting = true;
                presenter.loadDetailPage(postId);
            } else if (isMusicSource) { // mv 列表数据
                requesting = true;

                // A Refreshing layout means pull-to-refresh, so the list restarts from page 1 and
                // the gathered songs are dropped; otherwise the song list held by
                // AccountInfoService is shown.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    pageNum = 1;
                    musicModels.clear();
                    loadMusicPage();
                } else {
                    List<CommonDetailModel> dataList = ServiceLocator.getService(AccountInfoService.class).getSongList();
                    if (adapter2 != null && dataList != null && !dataList.isEmpty()) {
                        // addAll copies the songs before filterInvalidModels removes contentType 2
                        // items from dataList in place, so musicModels keeps them while the
                        // adapter does not.
                        musicModels.addAll(dataList);
                        handleDataResult(filterInvalidModels(dataList), pageNum);
                        CommonDetailModel commonDetailModel = ServiceLocator.getService(AccountInfoService.class).getCurrentSong();
                        if (dataList != null && commonDetailModel != null) {
                            // indexOf runs on dataList after the in-place removals, so the index
                            // refers to the list handed to the adapter; an index outside the
                            // adapter's range leaves the scroll position alone.
                            int index = dataList.indexOf(commonDetailModel);
                            if (index >= 0 && index < adapter2.getItemCount()) {
                                pagerView.scrollToPosition(index);
                            }
                            statusView.setVisibility(View.GONE);
                        }
                        // requesting is cleared only when a song list was shown; with no list it
                        // stays true and the status view keeps its state.
                        requesting = false;
                    }
                }
            } else if (isFavouriteRing) {
                requesting = true;
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    pageNum = 1;
                    loadFavouriteRingPage();
                } else {
                    // Uses the CommonDetail passed in the arguments: its list is shown and
                    // mPosition is scrolled to only when it lies within the adapter's range.
                    if (adapter2 != null && commonDetail != null && commonDetail.mData != null && !commonDetail.mData.isEmpty()) {
                        handleDataResult(commonDetail.mData, pageNum);
                        if (commonDetail.mPosition >= 0 && commonDetail.mPosition < adapter2.getItemCount()) {
                            pagerView.scrollToPosition(commonDetail.mPosition);
                        }
                        statusView.setVisibility(View.GONE);
                        requesting = false;
                    }
                }
            } else if (isMiguVideo) {
                presenter.initViews();
            } else {
                // Fallback for every other source; postId is empty or null here because hasPostId
                // was false.
                presenter.loadRingDetail(postId, null);
                requesting = true;
            }
            // Set for every source once the presenter exists, and read by the next
            // loadMoreIfNeeded for user videos.
            loaded = true;
        }
    }

    public void reload() {
        // Reloads by running the same source selection again.
        isResumedState();
    }

    public void bindViews() {
        rootView3 = rootView;

        backView = (ImageView) rootView3.findViewById(R.id.iv_back);
        refreshLayout = (BumblebeeRefreshLayout) rootView3.findViewById(R.id.community_refresh_layout);
        pagerView = (PagerView) rootView3.findViewById(R.id.community_recycler_view);
        statusView = (CommunityDetailStatusView) rootView3.findViewById(R.id.community_detail_status);

        // 在page 里有back 键
        if (getHostActivity() instanceof CommunityShortVideoDetailActivity) {
            backView.setVisibility(View.VISIBLE);
        }
        initStatusViews();
        backView.setOnClickListener(this);
        statusView.setOnClickListener(this);

        // The adapter starts empty; items arrive later through setNewData and addData.
        adapter2 = new DetailAdapter(null);

        if (isMiguVideo) {
            adapter2.setRingFrom("ring_ringtone");
        }
        adapter2.setSourceFrom(reference);
        // Passing the same host state id lets the adapter's items react to the HostStateManager
        // dispatches made for this page.
        adapter2.setHostStateId(hostState());
        adapter2.bindToRecyclerView(pagerView);
        pagerView.setPageChangeListener(this);
        // Any scroll movement sends a paused state for this page's id, so items listening on it
        // can react as soon as the user drags.
        pagerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HostStateManager.getInstance().dispatchPaused(hostState());
            }
        });
        // Load-more is off; paging is triggered by loadMoreIfNeeded near the end of the list, and
        // pull-to-refresh reruns isResumedState, which sees the Refreshing state.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isResumedState();
            }
        });

        adapter2.setOnItemChildClickListener(
                (adapter, view, position) -> onItemChildClick(adapter, view, position)
        );
    }

    /**
     * The position is checked against the adapter data, but the action uses
     * adapter2.getCurrentModel(), the item on the visible page; fast repeated taps are dropped by
     * ClickUtil.
     */
    final void onItemChildClick(BaseQuickAdapter ba, View view, int position) {

        if (adapter2 == null || ba == null || ba.getData() == null ||
                position < 0 || ba.getData().size() <= position) {
            return;
        }

        CommonDetailModel model = adapter2.getCurrentModel();
        if (model == null) {
            return;
        }

        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        handleItemClick(view, model);
    }

    /**
     * Builds the loading, empty and error views that statusView switches between; the empty and
     * error layouts each carry their own back button because they cover the page's back view.
     */
    private void initStatusViews() {
        // loading
        View loadingView = LayoutInflater.from(getHostActivity()).inflate(R.layout.munity_comment_view_loading, null);
        View loadingText = loadingView.findViewById(R.id.textViewMessage);
        //移除loadingtext
        loadingText.setVisibility(View.GONE);

        // empty
        View emptyView = LayoutInflater.from(getHostActivity()).inflate(R.layout.munity_comment_view_empty, null);
        ImageView backView1 = (ImageView) emptyView.findViewById(R.id.iv_back);
        applyStatusBarMargin(backView1);
        backView1.setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_empty);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.imv_empry);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // getLayoutParams is cast to LinearLayout params, so the icon's parent in this layout must
        // be a LinearLayout; a 180 dp top margin moves the empty icon down the screen.
        layoutParams.topMargin = ScreenUtil.dp2px((float) 180);
        emptyText.setText(R.string.munity_no_content);

        // error
        View errorView = LayoutInflater.from(getHostActivity()).inflate(R.layout.munity_comment_view_error, null);
        ImageView backView2 = (ImageView) errorView.findViewById(R.id.iv_back);
        applyStatusBarMargin(backView2);
        TextView errorText = (TextView) errorView.findViewById(R.id.tv_error);

        ImageView imageView1 = (ImageView) errorView.findViewById(R.id.imv_error);
        TextView reloadText = (TextView) errorView.findViewById(R.id.tv_reload);

        errorText.setText(R.string.munity_detail_error);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        // The error icon gets a 140 dp top margin, set through the same LinearLayout cast.
        layoutParams1.topMargin = ScreenUtil.dp2px((float) 140);

        statusView.setProgressView(loadingView);
        statusView.setErrorView(errorView);
        statusView.setNoContent(emptyView);
        // The reload view and both back buttons share onClick, which tells them apart by view id.
        reloadText.setOnClickListener(this);
        backView1.setOnClickListener(this);
        backView2.setOnClickListener(this);
    }

    /**
     * On API 19 and later the view's top margin becomes the status bar height so it sits below the
     * status bar drawn over the page; only LinearLayout and FrameLayout parents are handled, and a
     * null view or other parent is left unchanged.
     */
    public void applyStatusBarMargin(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            if (view.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getHostActivity());
                }
            } else if (view.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getHostActivity());

                }
            }
        }
    }

    private void initPlayer() {
        // Two players are kept: QkPlayer for video pages and VideoPlayerPool for song pages that
        // have only an audio URL; the config built below is shared by both.
        videoPlayer = new QkPlayer(getHostActivity());
        playerHelper = new VideoPlayerPool(getHostActivity());
        playerController = new PlayerDelegate();
        playerConfig = new PlayerConfig2.Builder()
                .enableCache()
                .setAspectRatio(1)
                .enableLooping()
                .enableBackgroundPlay()
                .setSourceType("")
                .setMute(false).build();
    }

    private void onVideoPageReady(CommonDetailAdapter adapter) {
        // Runs for every settled page from loadMoreIfNeeded: it counts the attach, moves the
        // player, pushes the ring config to the new page and restarts the 1004 timer.
        attachCount++;
        attachPlayer(adapter);
        refreshRingConfig();
        restartIdleTimer();
    }

    private void restartIdleTimer() {
        if (handler == null) {
            handler = new FragmentHandler(this);
        }
        // Any pending 1004 is dropped first, so only the newest page's timer can fire.
        handler.removeMessages(1004);
        if (!hasCurrentModel()) {
            return;
        }
        // contentType 1 items are the ones handleDataResult removes in ad-pure mode; for them the
        // timer starts at once, whether or not a video is playing.
        if (adapter2.getCurrentModel().getContentType() == 1) {
            pauseDurationTracking();
            // 15秒后通过1004消息恢复计时
            handler.sendEmptyMessageDelayed(1004, 15000L);
        }
    }

    private void reportPlayProgress() {
        // Flushes the last progress values, and does nothing unless both are non-zero. Example:
        // position 29400 ms and duration 30000 ms give useTime 29 and videoDuration 30; 29 + 1
        // equals 30, so useTime becomes 30. trackPlayTime runs before that change and still
        // reports 29.
        if (useTime != 0 && videoDuration != 0) {
            trackPlayTime();
            if (useTime + 1 == videoDuration) {
                useTime = videoDuration;
            }
            // playType is "ring" for ring and migu items, "song" for songs, and "video" otherwise;
            // the presenter's answer comes back through showDurationReport.
            if (presenter != null && !TextUtils.isEmpty(playSubjectId) && !"0".equals(playSubjectId)) {
                String playType = "video";
                if (adapter2 != null && adapter2.getCurrentModel() != null) {
                    CommonDetailModel commonDetailModel = adapter2.getCurrentModel();
                    if (commonDetailModel.isRing() || commonDetailModel.isMiguVideo()) {
                        playType = "ring";
                    } else if (commonDetailModel.isSongType()) {
                        playType = "song";
                    }
                }
                presenter.reportDuration(playSubjectId, useTime, videoDuration, null, null, playType);
            }
        }
        // The counters are cleared only for a logged-in user; otherwise they are kept until new
        // progress overwrites them.
        if (UserSession.isLoggedIn()) {
            useTime = 0;
            videoDuration = 0;
        }
    }

    private void trackPlayTime() {
        // Ring sources report the ring id and all others the resolved id; it reads
        // adapter2.getCurrentModel() without a null check, so a current model must exist when the
        // counters are non-zero.
        EventTracker.reportEventWithExtras(getPageName(), "play_time", StringJsonBuilder.create()
                .put("subject_id", isRingSource ? adapter2.getCurrentModel().getRingId() : adapter2.getCurrentModel().getResolvedId())
                .put("video_duration", String.valueOf(videoDuration))
                .put("use_time", String.valueOf(useTime)).getParams());
    }

    private void attachPlayer(CommonDetailAdapter adapter) {
        // The counters still hold the previous page's values, so reporting them before
        // playSubjectId is reassigned below credits the time to the item that was actually
        // watched.
        reportPlayProgress();
        logDebug("attachPlayer");
        // Nothing is attached while the host activity is missing or a BaseActivity reports it is
        // not shown.
        if (getHostActivity() == null ||
                (getHostActivity() instanceof BaseActivity && !((BaseActivity) getHostActivity()).getActivityShow())) {
            return;
        }
        Logger.debug("QkVideoView", "attachPlayer-> ");
        CommonDetailModel model = adapter.getCurrentModel();

        if (model == null) {
            return;
        }
        // The ringtone show event is sent for every attached item, whatever its type, using its
        // ring id.
        reportRingtoneShow(model);

        // The subject id is chosen by type: ring and migu_video items use the ring id, songs the
        // song id, ugc the ugc id, and anything else the resolved id.
        if ("ring".equals(model.getType())) {
            playSubjectId = model.getRingId();
        } else if (model.isSongType()) {
            playSubjectId = model.getSongId();
        } else if ("ugc".equals(model.getType())) {
            playSubjectId = model.getUgcId();
        } else if ("migu_video".equals(model.getType())) {
            playSubjectId = model.getRingId();
        } else {
            playSubjectId = model.getResolvedId();
        }

        // Together these keep source only when it is the feed-recommend value: null becomes
        // "video_detail" and then null, and "music" becomes null. The flags parsed earlier are not
        // affected.
        if (source == null) {
            source = "video_detail";
        }

        if (!"soure_from_feed_recommend".equals(source)) {
            source = null;
        }
        // The header container hosts the player view; a page without one gets no player.
        ViewGroup headerContainer = adapter.getHeaderContainer();
        if (headerContainer == null) {
            return;
        }
        // The screen scale and source type must be set on the shared config before setPlayerConfig
        // passes it to the player.
        applyPlayerConfig(model, headerContainer);

        Uri uri = null;

        // 加载音乐layout
        if (model.isSongType() && TextUtils.isEmpty(model.getVideoUrl()) && !TextUtils.isEmpty(model.getVoiceUrl())) {
            // A song with no video URL but a voice URL plays as audio through playerHelper and
            // registers the page's MusicCoverView with the adapter; every other item plays its
            // video URL through videoPlayer.
            if (playerController != null) {
                playerController.setPlayer(playerHelper);
                uri = UriUtils.parse(model.getVoiceUrl());
                View musicCover = adapter.getItemView(R.id.musicCoverView);
                if (musicCover != null && musicCover instanceof MusicCoverView) {
                    adapter2.setMusicCover((MusicCoverView) musicCover);
                }
            }
        } else {
            if (playerController != null) {
                playerController.setPlayer(videoPlayer);
                uri = UriUtils.parse(model.getVideoUrl());
            }
        }
        // Called without a null check; initPlayer always creates playerController before any page
        // can attach.
        playerController.setPlayerConfig(playerConfig);
        playerController.setVideoUri(uri);
        playerAttached = true;
        // add video controller
        final CommunityShortVideoController controller = new CommunityShortVideoController(getHostActivity());
        controller.setOnClickListener(this);
        controller.setOnDoubleClickListener(this);
        controller.setControlAttachView(adapter.getFooterContainer());
        // The listener set next captures this attach's model and adapter, so its callbacks refer
        // to the item that was attached.
        playerController.setVideoController(controller);
        // add play listener
        playerController.setPlayerListener(new EmptyVideoListener() {
            @Override
            public void onPrepared() {
                // A player that becomes ready while the host or this fragment is hidden is paused
                // at once instead of starting off screen.
                if (getHostActivity() == null ||
                        (getHostActivity() instanceof BaseActivity && !((BaseActivity) getHostActivity()).getActivityShow())) {
                    playerController.pause();
                    return;
                }
                if (!isFragmentVisible()) {
                    playerController.pause();
                    return;
                }
                // A collapsed DetailStateEvent that arrived before preparation pauses the player
                // here.
                resumePlayer();
                if (!playerAttached) { // 播放器已经释放则，不处理
                    return;
                }
                View cover = adapter.getItemView(R.id.imv_bg);
                if (cover != null) {
                    cover.setVisibility(View.GONE);
                }

                // showRingGuide also checks a saved flag, so the guide appears at most once even
                // though this runs on every prepare.
                if (attachCount >= 1) {
                    showRingGuide();
                }

                //第五次观看视频
                if (attachCount >= 5 && !isUserUgc
                        && !PreferenceUtil.getBoolean(BaseApplication.getInstance(), "key_community_short_video_double_guid")) {
                    // From the fifth attach on, and never for user_ugc, the double-click guide is
                    // shown once and its preference is then set to true.
                    if (controller != null) {
                        controller.showDoubleClickGuide();
                    }
                    PreferenceUtil.putObject(BaseApplication.getInstance(), "key_community_short_video_double_guid", Boolean.valueOf(true));
                }

                // Playback has begun, so the coin timer starts together with the music cover
                // rotation for songs.
                pauseDurationTracking();
                if (model.isSongType()) {
                    View musicCover = adapter.getItemView(R.id.musicCoverView);
                    if (musicCover != null && musicCover instanceof MusicCoverView) {
                        ((MusicCoverView) musicCover).startRotation();
                    }
                }
            }

            // A new URI shows the cover image again until the next prepare hides it; songs keep
            // their music cover instead.
            @Override
            public void onUriChanged(Uri uri) {
                // 显示封面图
                View cover = adapter.getItemView(R.id.imv_bg);
                if (cover != null && !model.isSongType()) {
                    cover.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(long position, long duration) {
                // Milliseconds become whole seconds by truncation, so 12999 ms counts as 12.
                useTime = position / 1000L;
                videoDuration = duration / 1000L;
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }

            public void onScreenModeChanged(int mode) {

            }

            // A resumed player restarts the timer and, for songs, the cover rotation.
            @Override
            public void onResume() {
                pauseDurationTracking();
                if (model.isSongType()) {
                    View musicCover = adapter.getItemView(R.id.musicCoverView);
                    if (musicCover != null && musicCover instanceof MusicCoverView) {
                        ((MusicCoverView) musicCover).startRotation();
                    }
                }
            }

            @Override
            public void onCompletion() {
                // The finished run is reported first, then the timer stops.
                reportPlayProgress();
                resumeDurationTracking();
            }

            @Override
            public void onPause() {
                // Pausing stops the timer and the cover rotation for songs.
                resumeDurationTracking();
                if (model.isSongType()) {
                    View musicCover = adapter.getItemView(R.id.musicCoverView);
                    if (musicCover != null && musicCover instanceof MusicCoverView) {
                        ((MusicCoverView) musicCover).stopRotation();
                    }
                }
            }

            // On stop the cover image returns (except for songs) and the pause icon is hidden; the
            // timer is stopped only while CoinService is not active.
            @Override
            public void onStop() {
                // 显示封面图
                View cover = adapter.getItemView(R.id.imv_bg);
                if (cover != null && !model.isSongType()) {
                    cover.setVisibility(View.VISIBLE);
                }
                View pauseView = adapter.getItemView(R.id.imv_pause);
                if (pauseView != null) {
                    pauseView.setVisibility(View.GONE);
                }
                if (!ServiceLocator.getService(CoinService.class).isActive()) {
                    resumeDurationTracking();
                }

            }

            @Override
            public void onRelease() {
                super.onRelease();
            }

            @Override
            public void onStart() {
                // Any audio playing through AudioPlayerService is stopped when this player starts.
                ServiceLocator.getService(AudioPlayerService.class).stopPlay();
            }

            @Override
            public void onError(int what, String message) {
                // Errors stop the timer as well, like a pause.
                super.onError(what, message);
                resumeDurationTracking();
            }
        });

        // The container is attached last, after the config, URI, controller and listener are in
        // place.
        playerController.attachContainer(headerContainer);
    }

    private void showRingGuide() {
        // The guide appears only when the current page's ring button exists and is not GONE and
        // the saved flag is unset.
        if (adapter2 == null) {
            return;
        }
        View ringView = adapter2.getItemView(R.id.tv_ring);
        boolean shown = SharedPrefs.getInstance().getBoolean("key_has_shown_seat_ring_guide");
        if (!shown && ringView != null && ringView.getVisibility() != View.GONE) {
            FragmentActivity activity = getActivity();
            ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
            if (container != null) {
                // Posting to the content view runs the cover after the pending layout pass; the
                // flag is saved at posting time, so if showRingGuideCover returns early the guide
                // is not offered again.
                container.post(() -> showRingGuideCover(activity, ringView, container));
                SharedPrefs.getInstance().putBoolean("key_has_shown_seat_ring_guide", true);
            }
        }
    }

    final void showRingGuideCover(FragmentActivity fragmentActivity, View ringView, ViewGroup container) {
        // The cover is added only while the activity is neither finishing nor destroyed and the
        // fragment still has a context.
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
            if (getContext() == null) {
                return;
            }
            final RingSetRingGuideCoverView coverView = new RingSetRingGuideCoverView(getContext());
            // A full-screen cover over the activity's content view points at the ring button, and
            // a tap on it removes it.
            coverView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverView.setItemView(ringView);
            coverView.setTipsText("点这里设置铃声！");
            coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    container.removeView(coverView);
                }
            });
            container.addView(coverView);
            // Kept so that onVisibleStateChanged can hide or show the cover with this page's
            // visibility.
            ringGuideCover = coverView;
        }
    }

    private void applyPlayerConfig(CommonDetailModel model, View videoSection) {
        float vw, vh;
        // Video dimensions take priority, and a zero width or height falls back to the cover's.
        if (model.getVideoWidth() == 0) {
            vw = model.getCoverWidth();
        } else {
            vw = model.getVideoWidth();
        }

        if (model.getVideoHeight() == 0) {
            vh = model.getCoverHeight();
        } else {
            vh = model.getVideoHeight();
        }

        // 使用默认
        if (vw == 0 || vh == 0) {
            // With no usable size the scale is 1 and the method returns before sourceType is set,
            // so sourceType keeps the value from the previous item.
            playerConfig.screenScale = 1;
            return;
        }
        // 规定误差为0.1f
        float eps = 0.1f;
        // The item's aspect ratio is compared with the container's, with 0.1 tolerance. Example: a
        // 1080x1920 container (0.5625) and a 720x1280 video (0.5625) differ by 0, giving
        // screenScale 1; a 1280x720 video (1.78) differs by about 1.22, giving 0.
        float ratio = (float) videoSection.getWidth() / videoSection.getHeight() - vw / vh;
        if (Math.abs(ratio) < eps) {
            playerConfig.screenScale = 1;
        } else {
            playerConfig.screenScale = 0;
        }
        if (model.isSongType()) {
            playerConfig.sourceType = "mv";
        } else if (model.isRing()) {
            playerConfig.sourceType = "ring";
        } else {
            playerConfig.sourceType = "video";
        }
    }

    @Override
    public void onClick(View view) {
        // The control panel click only pauses and the pause icon only starts playback; reload
        // shows progress and reloads either the post or the default detail.
        if (view.getId() == R.id.fl_control_panel_container) {

            if (playerController.isPlaying()) {
                playerController.pause();
            }
        } else if (view.getId() == R.id.imv_pause) {

            if (!playerController.isPlaying()) {
                playerController.start();
            }
        } else if (view.getId() == R.id.tv_reload) {
            if (statusView != null) statusView.showProgress();
            if (presenter != null) {
                if (hasPostId) {
                    presenter.loadDetailPage(postId);
                } else {
                    presenter.loadDetail(null, null);
                }
            }
        } else if (view.getId() == R.id.iv_back) {
            onBackClick();
        }
    }

    /**
     * Each branch acts first and then sends the click event with its own type string.
     */
    private void handleItemClick(View view, CommonDetailModel model) {
        int id = view.getId();
        if (id == R.id.imv_head_community_new) { // 作者
            openUserHome(model);
            reportPostClick(model, "headportrait");

        } else if (id == R.id.tv_comment) { // 评论
            showCommentDialog(getSubjectId(model));
            reportPostClick(model, "comment");
        } else if (id == R.id.tv_like) { // 点赞
            toggleLike(model);
            // The type is chosen from isLike after toggleLike has run, and for non-ring, non-song
            // items toggleLike has already flipped it.
            reportPostClick(model, model.isLike() ? "offlike" : "like");
        } else if (id == R.id.tv_ring || id == R.id.tv_ring_toast) { // 设置铃声
            // Migu videos open their ring page through the presenter; every other item goes
            // through setRingTone.
            if (model.isMiguVideo()) {
                openRingPage(model);
                reportRingtoneClick(model, "ringtone_set");
            } else {
                setRingTone(model);
                reportPostClick(model, "ring");
            }
        }
    }

    private String getSubjectId(CommonDetailModel model) {
        // The same choice attachPlayer makes for ring and ugc items, but songs and migu videos
        // fall through to the resolved id here.
        if ("ring".equals(model.getType())) {
            return model.getRingId();
        } else {
            if ("ugc".equals(model.getType())) {
                return model.getUgcId();
            } else {
                return model.getResolvedId();
            }
        }
    }

    public void openRingPage(CommonDetailModel model) {
        if (presenter != null) {
            presenter.openRingPage(model);
        }
    }

    private void setRingTone(CommonDetailModel model) {
        // A true result from tryLogin ends the action, and the same check opens openUserHome and
        // toggleLike.
        if (AccountHelper.tryLogin(getHostActivity())) {
            return;
        }
        if (model.isSetAsRing()) {
            QkToast.show(getContext(), "您已经设为了铃声了哦");
        } else {
            // When an ad slot id is configured and ad-pure mode is off, setting goes through
            // RingSetAdDialog shown by PopManager; otherwise RingSetManager sets the ring directly
            // with mode 0. The music source passes a null audio path in both paths.
            RingSetManager.getInstance().setMvSource(model.isSongType());
            if (ringConfig != null && !TextUtils.isEmpty(ringConfig.getRingAdSlotId()) && !AccountHelper.isAdPureEnabled()) {
                ringSetDialog = new RingSetAdDialog(getContext());
                ringSetDialog.setRingName(getPageName());
                String audioPath = model.getVideoUrl();
                String url = model.getVoiceUrl();
                //带mv id，不传递音频
                if (isMusicSource) {
                    audioPath = null;
                }
                ringSetDialog.setRingParams(ringConfig.getRingAdSlotId(), audioPath, url, model.getResolvedId());
                PopManager.show(getHostActivity(), ringSetDialog);
            } else {
                String audioPath = model.getVideoUrl();
                String url = model.getVoiceUrl();
                //带mv id，不传递音频
                if (isMusicSource) {
                    audioPath = null;
                }
                RingSetManager.getInstance().setRing(audioPath, url, model.getResolvedId(), getPageName(), 0);
            }
        }
    }

    private void toggleLike(CommonDetailModel model) {
        if (AccountHelper.tryLogin(getContext())) {
            return;
        }
        // Rings and songs send the inverted like state to the presenter; other items are updated
        // locally at once.
        if (model.isRing() || model.isSongType()) {
            if (presenter != null) {
                boolean value = !model.isLike();
                presenter.updateRingStatus(model, value);
            }
        } else {
            // Local update example: rewardNum 12 on a liked item becomes 11 and the item is marked
            // unliked. When the page has no like text view, neither the count nor the like flag
            // changes.
            TextView likeText = (TextView) adapter2.getItemView(R.id.tv_like);
            int likes = model.getRewardNum();
            if (likeText != null) {
                if (model.isLike()) {
                    likes -= 1;
                } else {
                    likes += 1;
                }
                model.setRewardNum(likes);
                model.setLike(!model.isLike());
                adapter2.setLikeIcon(likeText, model.isLike());
                likeText.setText(CountFormatter.formatCount(likes));
            }
        }
    }

    // 打开用户详情页
    private void openUserHome(CommonDetailModel model) {
        // Ring items and items with an empty member id open nothing.
        if (AccountHelper.tryLogin(getHostActivity())) {
            return;
        }
        if (model.isRing()) {
            return;
        }
        String id = model.getMemberId();
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("member_id", id);
        // The user page learns whether it was opened from the mv list or from a video detail.
        if (model.isSongType()) {
            bundle.putString("arg_source", "source_mv_list");
        } else {
            bundle.putString("arg_source", "video_detail");
        }

        Router.build("/video/user_home").with(bundle).go(getHostActivity());
    }

    // 埋点曝光
    private void reportRingtoneShow(CommonDetailModel model) {
        // The ring id is sent even for items that are not rings.
        EventTracker.reportShowWithExtras(getPageName(), "ringtone_show", StringJsonBuilder.create().put("subject_id", model.getRingId()).getParams());
    }

    private void reportRingtoneClick(CommonDetailModel model, String value) {
        EventTracker.reportClickEvent(getPageName(), "ringtone_detail_click_btn", StringJsonBuilder.create().put("subject_id", model.getRingId()).put("type", value).getParams());
    }

    private void reportPostClick(CommonDetailModel model, String value) {
        EventTracker.reportClickEvent(getPageName(), "post_detail_click_btn", StringJsonBuilder.create().put("subject_id", getSubjectId(model)).put("type", value).getParams());
    }

    /**
     * Despite its name, this builds the comment fragment once, with the first subject id; later
     * calls return the same instance and showCommentDialog switches its id through updatePostId.
     */
    private CommunityCommentFragment loadDetailPage(String subjectId) {
        if (commentFragment == null) {
            commentFragment = CommunityCommentFragment.newInstance(subjectId, "3");
            commentFragment.setCommentListener(model -> onCommentSent(model));
        }
        return commentFragment;
    }

    final void onCommentSent(CommentModel model) {
        updateCommentCount(model);
    }

    private void showCommentDialog(String subjectId) {
        if (AccountHelper.tryLogin(BaseApplication.getInstance())) {
            return;
        }
        loadDetailPage(subjectId);
        try {
            // A fragment that is still added is removed first so that show can add it again; the
            // host must be a BaseActivity, and any exception, including a failed cast, is caught
            // and printed.
            if (commentFragment.isAdded()) {
                FragmentTransaction transaction = ((BaseActivity) getHostActivity()).getSupportFragmentManager()
                        .beginTransaction();
                transaction.remove(commentFragment);
                transaction.commitAllowingStateLoss();
            }
            commentFragment.updatePostId(subjectId, "3");
            commentFragment.show(((BaseActivity) getHostActivity()).getSupportFragmentManager(), "comment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCommentCount(CommentModel model) {
        // Runs only for a comment with a non-zero comment id; the first item whose resolved id
        // equals the comment fragment's post id is incremented by one, and the count shown on the
        // current page is rewritten.
        if (model != null && model.getCommentItem().getCommentId() != 0 && commentFragment != null && !TextUtils.isEmpty(commentFragment.getPostId())) {
            String subjectIdId = commentFragment.getPostId();
            if (adapter2.getData() != null) {
                List<CommonDetailModel> models = adapter2.getData();
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getResolvedId().equals(subjectIdId)) {
                        models.get(i).setCommentCnt(models.get(i).getCommentCnt() + 1);
                        TextView commentText = (TextView) adapter2.getItemView(R.id.tv_comment);
                        if (commentText != null) {
                            commentText.setText(CountFormatter.formatCount(models.get(i).getCommentCnt()));
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * The weak reference lets a fragment with queued delayed messages be collected; only message
     * 1004 is handled, while posted runnables run through Handler's own dispatch.
     */
    private static class FragmentHandler extends Handler {

        private final WeakReference<ShortVideoFragment> fragmentRef;

        FragmentHandler(ShortVideoFragment baseFragment) {
            fragmentRef = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ShortVideoFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == 1004) {
                fragment.resumeDurationTracking();
            }
        }
    }

    @Override
    public void showLoadingView() {
        if (statusView != null) {
            statusView.showProgress();
        }
    }

    @Override
    public void showEmptyView(String message) {
        // Shown when the presenter reports no content; the message text is not used.
        statusView.showNoContent();
    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String message) {
        statusView.showError();
    }

    @Override
    public Activity getHostActivity() {
        // Returns the context captured in onAttach cast to Activity; before attach it returns
        // null.
        return ((Activity) context);
    }

    private void handleDataResult(List<CommonDetailModel> data, int pageNumber) {
        // Load-more and refresh are finished first, so the spinner stops even when the page is
        // empty.
        try {
            refreshLayout.finishLoadMore();
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }

            if (data == null || data.size() == 0) {
                return;
            }

            // In ad-pure mode, contentType 1 items are removed; this and the insert below change
            // the caller's own list.
            if (AccountHelper.isAdPureEnabled()) {
                Iterator<CommonDetailModel> iterator = data.iterator();
                while (iterator.hasNext()) {
                    CommonDetailModel model = iterator.next();
                    if (model != null) {
                        if (model.getContentType() == 1) {
                            iterator.remove();
                        }
                    }
                }
            }
            if (pagerView != null) {
                pagerView.snapToCurrentPage();
            }

            // For the ring source, the item the user opened goes in front of the first page.
            // Example: initialModel M with data [A, B] and an empty adapter gives [M, A, B].
            if (isRingSource && initialModel != null && adapter2.getItemCount() == 0) {
                data.add(0, initialModel);
            }
            // While the layout still reports Refreshing, the list is replaced and scrolled to the
            // top; otherwise the page is appended.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                pagerView.scrollToPosition(0);
                pagerView.removeAllViews();
                adapter2.setNewData(data);
            } else {
                adapter2.addData((Collection) data);
            }
            if (data != null && data.size() > 0) {
                appendList(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDetailList(List<CommonDetailModel> data, int pageNumber) {
        statusView.setVisibility(View.GONE);
        handleDataResult(data, pageNumber);
        // The list has come, so the next paging asks for the following page, not a refresh.
        requesting = false;
    }

    public void appendList(List<CommonDetailModel> data) {
        if (adapter2 != null) {
            // Each new page is passed to the adapter's loadAds.
            adapter2.loadAds(data);
        }
    }

    @Override
    public void showDurationReport(DurationReportModel model) {
        showMedal(model);
    }

    private void showMedal(DurationReportModel model) {
        // A medal bubble is passed to MedalBubbleListener only when it has a non-empty key.
        if (model != null) {
            BumblebeeMedalModel medal = model.getMedalBubble();
            if (medal != null && !TextUtils.isEmpty(medal.getKey())) {
                ServiceLocator.getService(MedalBubbleListener.class).onMedalReceived(medal);
            }
        }
    }

    @Override
    public void showRingConfig(RingDetailConfig config) {
        // Stored for setRingTone and for the RingToastInfo handler, then pushed to the current
        // page's ring toast.
        this.ringConfig = config;
        refreshRingConfig();
    }

    // 设置铃声config
    private void refreshRingConfig() {
        if (adapter2 != null) {
            adapter2.updateRingToast(ringConfig);
        }
    }

    @Override
    public void showDetail(CommonDetailModel model) {
        statusView.setVisibility(View.GONE);
        if (model != null) {
            if (pagerView != null) {
                pagerView.snapToCurrentPage();
            }
            List<CommonDetailModel> data = new ArrayList<>();
            data.add(model);
            adapter2.setNewData(data); // 覆盖数据
        }
    }

    @Override
    public void showRecommendation(CommonDetailModel value) {
        // Forwards the model to CommonDetailDataManager.dispatchLike.
        CommonDetailDataManager.getInstance().dispatchLike(value);
    }

    @Override
    public void onVisibleStateChanged(boolean visible, boolean fromOnResume) {
        setupStatusBar();
        if (ringGuideCover != null) {
            ringGuideCover.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (isFromFeedRecommend && !getUserVisibleHint()) {
            return;
        }
        if (!visible) {
            return;
        }
        onPageStart();
        if (adapter2 == null) {
            return;
        }
        // If the page under the player is still the visible one, playback resumes; otherwise the
        // player moves to the visible page.
        if (adapter2.getFirstVisiblePosition() == currentPosition) { // 如果position 不相等则不播放
            if (playerController != null) {
                playerController.start();
            }

        } else {
            attachPlayer(adapter2);
        }
        HostStateManager.getInstance().dispatchFlag(hostState(), true);
        if (visible) {
            // A ring-set result that waited while the page was hidden is handled once, with the
            // flag cleared first; otherwise the ring state is refreshed.
            if (RingSetManager.getInstance().pendingResult) {
                RingSetManager.getInstance().pendingResult = false;
                RingSetManager.getInstance().handlePendingResult();
            } else {
                RingSetManager.getInstance().refreshState();
            }
        }

        // Any pending detail state is dropped once the page is visible again.
        pendingPlayEvent = null;
        ServiceLocator.getService(CoinService.class).attach(getContext());
    }

    private void setupStatusBar() {
        // Status bar color 0 is fully transparent in ARGB.
        StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
        StatusBarUtils.setStatusBarColor2(getActivity(), 0);
    }

    private void resumePlayer() {
        // Called from onPrepared; only a pending collapsed event pauses, since expanded events are
        // consumed in the DetailStateEvent handler.
        if (pendingPlayEvent == null) { // 无需恢复，视频直接播放
            return;
        }
        if (pendingPlayEvent.isCollapsed() && playerController != null) {
            playerController.pause();
        }
    }

    private void onPageStart() {
        // elapsedRealtime is monotonic, so the page time is not affected by wall clock changes.
        pageStartTime = SystemClock.elapsedRealtime();
        startDurationTracking();
    }

    private void onPageStop() {
        // The page time is reported once, since pageStartTime resets to 0 afterwards.
        if (pageStartTime > 0) {
            EventTracker.reportDuration(getPageName(), "page_use_time", pageStartTime);
            pageStartTime = 0;
        }
        if (playerController != null) {
            // Playback is paused when it is running or has not yet advanced past position 0.
            if (playerController.getCurrentPosition() <= 0 || playerController.isPlaying()) {
                playerController.pause();
            }
        }
        stopDurationTracking();
    }

    private String getPageName() {
        String pageName;
        // Example: a ring source with an empty reference is "ring_recommend", and with a reference
        // "ring_detail"; video pages follow the same rule.
        if (isRingSource) {
            pageName = TextUtils.isEmpty(reference) ? "ring_recommend" : "ring_detail";
        } else if (isMiguVideo) {
            pageName = "ring_ringtone";
        } else {
            pageName = TextUtils.isEmpty(reference) ? "video_recommend" : "video_detail";
        }
        return pageName;
    }

    @Override
    public void onInvisible() {
        // Page timing and playback stop before the hidden state is sent for this page's id.
        onPageStop();
        HostStateManager.getInstance().dispatchState(hostState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress is flushed before the presenter is dropped, because the report goes
        // through it.
        reportPlayProgress();
        if (handler != null) {
            // Clearing the queue also removes the delayed stopPlayer and pauseAndRelease
            // runnables.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (playerController != null) {
            playerController.reset();
        }
        if (presenter != null) {
            presenter.onInvisible();
        }
        // With the presenter null, later stopPlayer, pauseAndRelease and presenter-based paging do
        // nothing.
        presenter = null;
        unregisterEventBus();
    }

    private void logDebug(String msg) {
    }

    private void loadMoreIfNeeded(int newPosition) {
        // The player moves to the new page before the paging check.
        onVideoPageReady(adapter2);
        int size = adapter2.getData().size();
        // num counts the items from this page to the end, and paging triggers only when it is
        // exactly 3 or 1. Example: with 10 items, positions 7 and 9 request a page and position 8
        // does not.
        int num = size - newPosition;
        // send request for loading more data
        if (num == 3 || num == 1) {
            if (isUserVideo) {
                if (presenter != null) {
                    // loaded is passed once and cleared, so only the first paging after
                    // isResumedState sends true.
                    presenter.loadRingPage(memberId, postId, loaded);
                    loaded = false;
                }

            } else if (isUserUgc) {
                if (presenter != null) {
                    presenter.onVisibilityChanged(false);
                }
            } else if (isRingSource) {
                if (presenter != null) {
                    presenter.setHiddenState(false);
                }
            } else if (isMiguVideo) {
                if (presenter != null) {
                    presenter.initViews();
                    requesting = false;
                }
            } else if (isMusicSource) {
                // While a first load is still marked as requesting, the music and favourite-ring
                // lists restart from page 1.
                if (requesting) {
                    pageNum = 1;
                }
                // mv 列表特殊处理
                loadMusicPage();

            } else if (isFavouriteRing) {
                if (requesting) {
                    pageNum = 1;
                }
                loadFavouriteRingPage();
            } else {
                if (presenter != null) {
                    // The default source uses loadDetail while a request is marked as pending and
                    // loadRingDetail otherwise, then clears the mark.
                    if (requesting) {
                        presenter.loadDetail(postId, null);
                    } else {
                        presenter.loadRingDetail(postId, null);
                    }
                    requesting = false;
                }
            }

        }
    }

    private void loadFavouriteRingPage() {
        // The callback shows the page under the current pageNum and increments it; the callback's
        // own page number is ignored.
        ServiceLocator.getService(ResultCallback.class).onResult(pageNum, new DetailListCallback() {
            @Override
            public void onPageLoaded(List<CommonDetailModel> list, int pageNumber) {
                ShortVideoFragment.this.showDetailList(list, pageNum);
                pageNum++;
                requesting = false;
            }
        });
    }

    private List<CommonDetailModel> filterInvalidModels(List<CommonDetailModel> dataList) {
        // contentType 2 items are removed in place and the same list is returned; a null or empty
        // list comes back unchanged.
        if (dataList != null && dataList.size() > 0) {
            Iterator<CommonDetailModel> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CommonDetailModel model = iterator.next();
                if (model != null) {
                    if (2 == model.getContentType()) {
                        iterator.remove();
                    }
                }
            }
        }
        return dataList;
    }

    private void loadMusicPage() {
        // Results arrive in appendPageData.
        ServiceLocator.getService(AccountInfoService.class).loadPage(mvPage, categoryId, pageNum,
                list -> appendPageData(list));
    }

    final void appendPageData(List dataList) {
        if (dataList != null) {
            // musicModels receives the raw page before filterInvalidModels runs.
            musicModels.addAll(dataList);
        }
        // A null page still finishes refresh and load-more through handleDataResult, and pageNum
        // advances even when nothing arrived.
        showDetailList(filterInvalidModels(dataList), pageNum);
        pageNum++;
        requesting = false;
    }


    /**
     * currentPosition is updated before anything else, because onFlingOtherPosition and the
     * visibility callbacks compare against it. When the position is unchanged, loading runs only
     * if the player is not yet on that page (the first page settling, or the adapter has moved).
     */
    @Override
    public void onPageScrolled(int oldPosition, int newPosition) {
        logDebug("*********onPageChanged:  newPosition = " + newPosition + "oldPosition = " + oldPosition);

        currentPosition = newPosition;
        if (oldPosition == newPosition) {
            if (!playerAttached || adapter2.getFirstVisiblePosition() != newPosition) {
                loadMoreIfNeeded(newPosition);
            }
        } else {
            // On a real page change, the previous holder is released before the player moves.
            if (adapter2.getCurrentHolder() != null) {
                adapter2.releaseHolder(adapter2.getCurrentHolder());
            }
            loadMoreIfNeeded(newPosition);
        }
        // Equal positions go to the else branch and count as "down"; only ring and migu items
        // report direction.
        if (adapter2 != null && adapter2.getCurrentModel() != null) {
            if (newPosition > oldPosition) {
                if ("ring".equals(adapter2.getCurrentModel().getType())) {
                    reportPostClick(adapter2.getCurrentModel(), "up");
                } else if ("migu_video".equals(adapter2.getCurrentModel().getType())) {
                    reportRingtoneClick(adapter2.getCurrentModel(), "up");
                }
            } else {
                if ("ring".equals(adapter2.getCurrentModel().getType())) {
                    reportPostClick(adapter2.getCurrentModel(), "down");
                } else if ("migu_video".equals(adapter2.getCurrentModel().getType())) {
                    reportRingtoneClick(adapter2.getCurrentModel(), "down");
                }
            }

        }
    }

    @Override
    public void onFlingToOtherPage() {
        logDebug("**********onFlingToOtherPosition: current = " + currentPosition);
        // On the last page the player keeps running. Example: with 5 items, position 4 is not
        // stopped.
        if (adapter2 == null || currentPosition == adapter2.getItemCount() - 1) {
            // 如果滑到了最后一页，不停止播放视频
            return;
        }
        logDebug("onFlingToOtherPosition: destroy()");
        playerController.stop();
    }

    @Override
    public void onPageSelected(int position) {
        logDebug("******** onPageDetachedFromWindow position = " + position);
        // Playback stops only when the page reported here is the adapter's first visible one.
        if (adapter2.getFirstVisiblePosition() == position) {
            logDebug("onPageDetachedFromWindow destroy() ");
            playerController.stop();
        }
    }

    @Override
    public void onPageViewChanged(int position, View view) {
        // logDebug has an empty body, so this callback has no effect.
        logDebug("******* onPageAttachedToWindow position = " + position + " currentPosition = " + currentPosition);
    }

    @Override
    public void onDoubleClick() {
        // A double tap likes or unlikes the current page through the same toggleLike as the like
        // button.
        if (hasCurrentModel()) {
            toggleLike(adapter2.getCurrentModel()); // 双击点赞
        }
    }

    private boolean hasCurrentModel() {
        return adapter2 != null && adapter2.getCurrentModel() != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            // Login event types 1 and 2 both ask for a new ring config, and type 1 also requires
            // the adapter; other types are ignored.
            if (loginEvent.type == 1) {
                if (adapter2 != null && presenter != null) {
                    presenter.requestRingConfig(null);
                }
            } else if (loginEvent.type == 2) {
                if (presenter != null) {
                    presenter.requestRingConfig(null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RingToastInfo info) {
        Log.d("tmk", "video:isMusic: " + info.isMusic + "\tid:" + info.ringId);
        // For music the config is requested again after one second; otherwise the adapter is first
        // updated so only the item with the matching ring id is marked as set.
        if (info.isMusic) {
            //延迟一秒刷新数据
            if (handler == null) {
                handler = new FragmentHandler(this);
            }
            handler.postDelayed(this::stopPlayer, 1000);
        } else {
            if (info != null && adapter2 != null) {
                for (CommonDetailModel model : adapter2.getData()) {
                    if (model != null && info.ringId.equals(model.getRingId())) {
                        model.setSetAsRing(true);
                    } else {
                        model.setSetAsRing(false);
                    }
                }
                if (ringConfig != null) {
                    // The first ring counts as set, and the ring toast and ring text are refreshed
                    // before the delayed config request.
                    ringConfig.setIsSetFirstRing(true);
                    refreshRingConfig();
                }
                //更新数据
                if (adapter2 != null) {
                    adapter2.refreshRingText();
                }
                if (handler == null) {
                    handler = new FragmentHandler(this);
                }
                handler.postDelayed(this::pauseAndRelease, 1000);
            }
        }
    }

    final void stopPlayer() {
        // Despite its name, this only asks the presenter for the ring config.
        if (presenter != null) {
            presenter.requestRingConfig(null);
        }
    }

    final void pauseAndRelease() {
        // Same as stopPlayer: requests the ring config, and does nothing after onDestroy has
        // dropped the presenter.
        if (presenter != null) {
            presenter.requestRingConfig(null);
        }
    }

    /**
     * Sticky, so an EmptyRingModel posted before registration is delivered as soon as this
     * fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyRingModel model) {
        // 非空模拟点击铃声按钮
        if (model != null && adapter2 != null) {
            // performClick runs whatever click listener the current page's ring button has, as if
            // the user had tapped it.
            if (adapter2.getItemView(R.id.tv_ring) != null) {
                View ringView = adapter2.getItemView(R.id.tv_ring);
                ringView.performClick();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFeedEvent(VideoFeedEvent event) {
        if (event == null || event.status == null) {
            return;
        }
        // PLAY starts and PAUSE pauses only when the player is in the opposite state; other states
        // are ignored.
        switch (event.status) {
            case PLAY:
                if (!playerController.isPlaying()) {
                    playerController.start();
                }
                break;
            case PAUSE:
                if (playerController.isPlaying()) {
                    playerController.pause();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetailStateEvent event) {
        // 可能为空
        if (event == null) {
            return;
        }
        // Stored before the player check so that a later onPrepared can still apply it through
        // resumePlayer.
        pendingPlayEvent = event;
        if (playerController == null) {
            return;
        }
        // 暂停播放
        if (pendingPlayEvent.isCollapsed() && playerController.isPlaying()) {
            // A collapsed event while playing pauses at once; if nothing is playing, the event
            // stays pending so the next prepare pauses instead.
            playerController.pause();
            return;
        }
        // 恢复播放
        if (pendingPlayEvent.isExpanded() && !playerController.isPlaying()) {
            // An expanded event starts playback only when the fragment is visible, but it is
            // consumed either way.
            if (isFragmentVisible()) {
                playerController.start();
            }
            pendingPlayEvent = null;
        }
    }

    public int hostState() {
        return hostState;
    }

    @Override
    public void onLike(CommonDetailModel model) {
        if (adapter2 != null) {
            // Replaces the matching model in the adapter with the updated one.
            adapter2.updateModel(model);
        }
    }

    @Override
    public void onDownload(CommonDetailModel model) {
    }

    @Override
    public void onSetRing(CommonDetailModel model) {

    }

    @Override
    public String getTargetViewKey() {
        // Fixed key that QKPageConfig uses to identify this page.
        return "community_detail";
    }

    public void onVisibilityChanged(boolean visible) {

        if (visible) {
            // autoRefresh puts the layout into the refreshing state and triggers onRefresh, so
            // isResumedState reloads from the start.
            refreshLayout.autoRefresh();
        } else {
            // The first hidden call loads the data once; after that each call restarts page timing
            // and resumes playback if the player is still on the visible page.
            if (!initialized) {
                isResumedState();
                initialized = true;
                return;
            }
            onPageStop();
            onPageStart();
            if (adapter2.getFirstVisiblePosition() == currentPosition) { // 如果position 不相等则不播放
                if (playerController != null) {
                    playerController.start();
                }

            }
        }
    }

    public void onBackClick() {
        // Before finishing, the music source hands every gathered song, the visible item,
        // categoryId and pageNum to playSongs, and a favourite-ring page posts its list, position
        // and page so the opener can resync.
        if (isMusicSource) {
            int currentPosition = adapter2.getFirstVisiblePosition();
            List<CommonDetailModel> models = adapter2.getData();
            if (models != null && currentPosition >= 0 && currentPosition < models.size()) {
                ServiceLocator.getService(AccountInfoService.class).playSongs(musicModels, models.get(currentPosition), categoryId, pageNum);
            }
        } else if (isFavouriteRing) {
            int currentPosition = adapter2.getFirstVisiblePosition();
            List<CommonDetailModel> models = adapter2.getData();
            if (models != null && currentPosition >= 0 && currentPosition < models.size()) {
                CommonDetail event = new CommonDetail(models, currentPosition, pageNum, CommonDetail.Type.FAVOURITE_RING);
                EventBus.getDefault().post(event);
            }
        }
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    private void startDurationTracking() {
        // Tells MusicNotificationManager that the activity is shown and which page name is the
        // source.
        ServiceLocator.getService(MusicNotificationManager.class).onActivityShow(getActivity());
        ServiceLocator.getService(MusicNotificationManager.class).onSourceChanged(getPageName());
    }

    private void stopDurationTracking() {
        // Called from onPageStop.
        ServiceLocator.getService(MusicNotificationManager.class).onPageDestroy();
    }

    // Called when a video plays (and for 15 s on an ad page): the coin timer runs (onPageShow);
    // resumeDurationTracking stops it when the video pauses, stops or ends.
    private void pauseDurationTracking() {
        ServiceLocator.getService(MusicNotificationManager.class).onPageShow();
    }

    private void resumeDurationTracking() {
        // Matches every pauseDurationTracking: pause, stop, error, completion and the 15-second
        // 1004 message all call it.
        ServiceLocator.getService(MusicNotificationManager.class).onPageHide();
    }

}
