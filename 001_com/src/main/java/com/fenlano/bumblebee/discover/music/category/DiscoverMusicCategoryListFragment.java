/*
 * Shows a paged list of songs that one fragment serves for several sources, chosen by the key_page
 * argument, and ties each row to a shared music player. initViews reads the arguments, registers
 * with three observer singletons, binds views, builds the adapter and layout manager, attaches a
 * RingPresenter and starts ring-config and exposure tracking; EventBus registration happens
 * earlier, in onCreate. Pages arrive from AccountInfoService.loadPage in updateCategory, which
 * appends or replaces rows, advances pageNum and may auto-play once. Player callbacks redraw the
 * matching row's play view, while like and ring results are rebroadcast through
 * CommonDetailDataManager. onDestroy undoes both kinds of registration.
 */
package com.fenlano.bumblebee.discover.music.category;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylelix.innosdk.pb.InnoMain;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.LoginEvent;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.fenlano.bumblebee.common.observer.CommonDetailDataManager;
import com.fenlano.bumblebee.common.medal.BumblebeeMedalModel;
import com.fenlano.bumblebee.common.medal.MedalBubbleListener;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.model.StringTriple;
import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.common.ring.RingToastInfo;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.MusicOrderCallback;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.superlink.SuperlinkProduct;
import com.fenlano.bumblebee.common.superlink.SuperlinkReporter;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.CommonNoContentView;
import com.fenlano.bumblebee.common.widgets.visibility.ItemVisibilityHelper;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.adapter.MusicCategoryAdapter;
import com.fenlano.bumblebee.discover.music.category.widgets.HeadedDataWidget;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicCategoryPlayView;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicListHeaderView;
import com.fenlano.bumblebee.discover.music.datamanager.LuckyRedAdManager;
import com.fenlano.bumblebee.discover.music.list.DiscoverSongOrderDetailHeadView;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;
import com.fenlano.bumblebee.discover.music.notify.MusicChangeNotifier;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.player.report.ReportView;
import com.fenlano.bumblebee.discover.music.player.ring.RingContract;
import com.fenlano.bumblebee.discover.music.player.ring.RingPresenter;
import com.fenlano.bumblebee.discover.widgets.StickyLinearLayoutManager;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐分类列表,支持发现页、歌单详情、日报与我的收藏
 */
@Route("qkan://app/fragment/discover/music_category_list")
public class DiscoverMusicCategoryListFragment extends SupportVisibleListenFragment implements CommonDetailDataManager.DetailActionListener, MusicChangeNotifier.ChangeListener, MusicPlayNotifier.PlayListener, RingContract.RingView, ReportView {
  /**
   * Reset to 1 on pull-to-refresh and incremented after every page result, empty ones included, so
   * the next loadPage asks for the following page.
   */
  private int pageNum = 1;//页码
  private String categoryId;//分类ID
  /**
   * Chooses the data source, the header widget, the layout manager and the stat page name; it
   * stays null when the fragment has no arguments bundle.
   */
  private String pageSource;//discover mine_like music_order_list_detail music_daily_list
  private String categoryName;//名称

  private BumblebeeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private HeadedDataWidget headerView;
  private MusicCategoryAdapter categoryAdapter;

  /**
   * When true, the first page result starts playback and the flag is then cleared, so auto-play
   * happens at most once per fragment.
   */
  private boolean autoPlayFlag;//自动播放标志
  /**
   * Static, so it is shared by every instance of this fragment: a song reported from one list is
   * not reported again from another until a different song has been reported in between.
   */
  private static String lastReportedId;//上次上报播放时长的歌曲ID
  private LinearLayoutManager layoutManager;
  /**
   * Set by onBackToListFromMv and consumed on the next visible state, where it triggers
   * startPlaybackTracking exactly once.
   */
  private boolean needRefreshOnResume;
  /**
   * Row that is waiting to be set as a ring; a StringTriple event fills it, and the next visible
   * state applies it and clears it.
   */
  private CommonDetailModel pendingRingModel;
  /**
   * Created lazily in initPlayer and kept for the fragment's lifetime, so repeated initViews calls
   * reuse one presenter.
   */
  private RingPresenter playerPresenter;
  private CommonNoContentView noContentView;

  /**
   * Layout resource for this fragment; bindViews looks up refresh_layout, recycler_view and
   * view_no_content inside rootView.
   */
  @Override
  protected int initialize() {
    return R.layout.discover_fragment_music_category_list;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Each method brackets its body with MethodBeat.i and MethodBeat.o using the same id, and
    // every early return also calls o first.
    MethodBeat.i(107);
    super.onCreate(savedInstanceState);
    // EventBus throws if a subscriber registers twice, so registration is guarded; it delivers the
    // RingToastInfo, LoginEvent and StringTriple events handled below.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    MethodBeat.o(107);
  }

  @Override
  protected void initViews() {
    MethodBeat.i(108);
    // Order matters: pageSource must be read before initRecyclerView picks the layout manager,
    // bindViews must set recyclerView before the adapter binds to it, and the exposure helper
    // attaches to the already configured recycler view.
    readArguments();
    registerBuses();
    bindViews();
    initRecyclerView();
    initPlayer();
    loadTaskInfo();
    initExposureListener();
    MethodBeat.o(108);
  }

  private void loadTaskInfo() {
    MethodBeat.i(109);
    // Also rerun two seconds after a ring is set and two seconds after a login event.
    ServiceLocator.get(AccountInfoService.class).loadRingConfig();
    MethodBeat.o(109);
  }

  /**
   * 解析参数
   */
  private void readArguments() {
    MethodBeat.i(110);
    // Without a bundle, categoryId, categoryName and pageSource stay null and autoPlayFlag stays
    // false.
    Bundle bundle = getArguments();
    if (null != bundle) {
      this.categoryId = bundle.getString("key_category_id", "");
      this.categoryName = bundle.getString("key_category_name", "");
      this.pageSource = bundle.getString("key_page", "discover");
      this.autoPlayFlag = bundle.getBoolean("key_auto_play_flag", false);
    }
    MethodBeat.o(110);
  }

  private boolean isMineLikePage() {
    MethodBeat.i(111);
    // Calling equals on the constant keeps this false rather than throwing when pageSource is
    // null.
    boolean isMineLike = "mine_like".equals(this.pageSource);
    MethodBeat.o(111);
    return isMineLike;
  }

  private boolean isOrderListPage() {
    MethodBeat.i(112);
    // Order detail and daily list are treated alike: both get the sticky layout manager and the
    // song-order header.
    boolean isOrder = "music_order_list_detail".equals(this.pageSource) || "music_daily_list".equals(this.pageSource);
    MethodBeat.o(112);
    return isOrder;
  }

  private String getStatPage() {
    MethodBeat.i(113);
    String pageName;
    // Traces: null returns null, "discover" returns "discover", and either
    // "music_order_list_detail" or "music_daily_list" returns "songs_detail_page".
    if (this.pageSource == null || !"music_order_list_detail".equals(this.pageSource) && !"music_daily_list".equals(this.pageSource)) {
      pageName = this.pageSource;
      MethodBeat.o(113);
      return pageName;
    }
    pageName = "songs_detail_page";
    MethodBeat.o(113);
    return pageName;
  }

  private void initPlayer() {
    MethodBeat.i(114);
    if (this.playerPresenter == null) {
      this.playerPresenter = new RingPresenter();
    }
    // attachView is skipped when a view is already attached, but initialize runs on every call.
    if (!this.playerPresenter.isViewAttached()) {
      this.playerPresenter.attachView(this);
    }
    this.playerPresenter.initialize();
    MethodBeat.o(114);
  }

  /**
   * 事件注册
   */
  private void registerBuses() {
    MethodBeat.i(115);
    // The contains checks make registration idempotent, so calling it again never adds this
    // fragment twice to any notifier.
    if (!MusicPlayNotifier.getInstance().containsObserver(this)) {
      MusicPlayNotifier.getInstance().addObserver(this);
    }
    if (!CommonDetailDataManager.getInstance().containsObserver(this)) {
      CommonDetailDataManager.getInstance().addObserver(this);
    }
    if (!MusicChangeNotifier.getInstance().containsObserver(this)) {
      MusicChangeNotifier.getInstance().addObserver(this);
    }
    MethodBeat.o(115);
  }

  /**
   * 事件反注册
   */
  private void unregisterBuses() {
    MethodBeat.i(116);
    // Mirrors registerBuses for the same three singletons, and removes only what is still
    // registered.
    if (MusicPlayNotifier.getInstance().containsObserver(this)) {
      MusicPlayNotifier.getInstance().removeObserver(this);
    }
    if (CommonDetailDataManager.getInstance().containsObserver(this)) {
      CommonDetailDataManager.getInstance().removeObserver(this);
    }
    if (MusicChangeNotifier.getInstance().containsObserver(this)) {
      MusicChangeNotifier.getInstance().removeObserver(this);
    }
    MethodBeat.o(116);
  }


  /**
   * 加载分类列表
   */
  private void loadCategoryList() {
    MethodBeat.i(117);
    // The request uses pageNum as it is right now; only updateCategory advances it, after the
    // result arrives. The result comes back through two callbacks: the song page goes to
    // updateCategory and a header item goes to setHeaderData.
    ServiceLocator.get(AccountInfoService.class).loadPage(this.pageSource, this.categoryId, this.pageNum, new MusicOrderCallback() {
      /**
       * 加载分类完成
       */
      @Override
      public void onSongsLoaded(List<CommonDetailModel> list) {
        MethodBeat.i(100);
        super.onSongsLoaded(list);
        DiscoverMusicCategoryListFragment.this.updateCategory(list);
        MethodBeat.o(100);
      }

      /**
       * 头部加载完成
       */
      @Override
      public void onItemLoaded(ItemData itemData) {
        MethodBeat.i(101);
        super.onItemLoaded(itemData);
        DiscoverMusicCategoryListFragment.this.setHeaderData(itemData);
        MethodBeat.o(101);
      }
    });
    MethodBeat.o(117);
  }

  /**
   * 加载头部
   */
  private void loadHeaderData() {
    MethodBeat.i(118);
    // Only the discover source loads its header through a separate category-list call; the other
    // sources receive header data through onItemLoaded of the page request.
    if ("discover".equals(this.pageSource)) {
      ServiceLocator.get(AccountInfoService.class).loadCategoryList(this.categoryId, new ListDataCallback(this));
    }
    MethodBeat.o(118);
  }

  /**
   * 接入头部数据
   */
  final void applyHeaderList(List list) {
    // Forwards the raw list to the generic setHeaderData, which hands it unchanged to the header
    // widget's setData.
    MethodBeat.i(172);
    DiscoverMusicCategoryListFragment.this.setHeaderData(list);
    MethodBeat.o(172);
  }

  /**
   * 绑定视图
   */
  private void bindViews() {
    MethodBeat.i(119);
    this.noContentView = (CommonNoContentView) this.rootView.findViewById(R.id.view_no_content);
    this.refreshLayout = (BumblebeeRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
    this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);

    // Load-more reports direction "up" and fetches the next page with the current pageNum; refresh
    // reports "down" and restarts from page 1.
    this.refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout layout) {
        MethodBeat.i(102);
        EventTracker.reportEventWithExtras("discover", "music_refresh", StringJsonBuilder.create().put("type", "up").put("category_id", DiscoverMusicCategoryListFragment.this.categoryId).put("channel_id", DiscoverMusicCategoryListFragment.this.categoryId).getParams());
        DiscoverMusicCategoryListFragment.this.loadCategoryList();
        MethodBeat.o(102);
      }

      @Override
      public void onRefresh(@NonNull RefreshLayout layout) {
        MethodBeat.i(103);
        // Rows already counted by the lucky red manager are about to be replaced, so their count
        // is subtracted first; for example, three envelope rows give addRedCount(-3).
        if (DiscoverMusicCategoryListFragment.this.categoryAdapter != null) {
          LuckyRedAdManager.getInstance().addRedCount(DiscoverMusicCategoryListFragment.this.categoryAdapter.getLuckyRedCount() * -1);
        }
        // With pageNum back at 1, updateCategory sees the Refreshing state and replaces the list
        // instead of appending to it.
        DiscoverMusicCategoryListFragment.this.pageNum = 1;
        EventTracker.reportEventWithExtras("discover", "music_refresh", StringJsonBuilder.create().put("type", "down").put("category_id", DiscoverMusicCategoryListFragment.this.categoryId).put("channel_id", DiscoverMusicCategoryListFragment.this.categoryId).getParams());
        DiscoverMusicCategoryListFragment.this.loadCategoryList();
        // Refreshing also reloads the header, but loadHeaderData issues a request only on the
        // discover page.
        DiscoverMusicCategoryListFragment.this.loadHeaderData();
        MethodBeat.o(103);
      }
    });
    MethodBeat.o(119);
  }

  /**
   * 显示列表时的监听
   */
  private void initExposureListener() {
    MethodBeat.i(120);
    // Only entry events are used, each one producing one show report; exits are ignored.
    ItemVisibilityHelper exposeHelper = new ItemVisibilityHelper();
    exposeHelper.attachTo(this.recyclerView);
    exposeHelper.setListener(new ItemVisibilityHelper.ItemVisibilityListener() {
      @Override
      public void onItemEnter(int position) {
        MethodBeat.i(104);
        Logger.error("DiscoverMusicCategoryListFragment onSelectEnterPosition = " + position);
        DiscoverMusicCategoryListFragment.this.reportItemShow(position);
        MethodBeat.o(104);
      }

      @Override
      public void onItemExit(int position) {
      }
    });
    MethodBeat.o(120);
  }

  private void reportItemShow(int position) {
    MethodBeat.i(121);
    // Item type 2 is reported as a lucky red envelope show and every other type as a music_show
    // carrying the song and channel ids; negative positions and null items report nothing.
    if (position >= 0 && this.categoryAdapter != null) {
      CommonDetailModel model = this.categoryAdapter.getItem(position);
      if (model != null && model.getItemType() != 2) {
        EventTracker.reportShowWithExtras(getStatPage(), "music_show", StringJsonBuilder.create().put("subject_id", model.getSongId()).put("category_id", model.getCategoryId()).put("channel_id", this.categoryId).getParams());
      }
      if (model != null && model.getItemType() == 2) {
        EventTracker.reportShowWithExtras("discover", "lucky_red_enveloped", StringJsonBuilder.create().put("type", "show").getParams());
      }
    }
    MethodBeat.o(121);
  }

  private void initRecyclerView() {
    MethodBeat.i(122);
    // Starts with no data; rows arrive through updateCategory or onBackToListFromMv.
    this.categoryAdapter = new MusicCategoryAdapter(null);
    this.categoryAdapter.bindToRecyclerView(this.recyclerView);
    this.categoryAdapter.setOnItemChildClickListener(new ItemClickCallback(this));
    this.categoryAdapter.setOnItemClickListener(new ItemChildClickCallback(this));
    // Adds a 21 dp top gap above the first data row only: with a header the header count is its
    // layout position, for example 1 for one header view, otherwise position 0.
    this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodBeat.i(105);
        int position = parent.getChildLayoutPosition(view);
        int adapterPosition = DiscoverMusicCategoryListFragment.this.categoryAdapter.getHeaderLayoutCount();
        if ((DiscoverMusicCategoryListFragment.this.headerView != null && position == adapterPosition) || (DiscoverMusicCategoryListFragment.this.headerView == null && position == 0)) {
          outRect.top = ScreenUtil.dp2px(21.0f);
        }
        MethodBeat.o(105);
      }
    });
    // Must be assigned before createHeaderView runs, because the order-list header registers
    // itself as the sticky host of a StickyLinearLayoutManager.
    this.layoutManager = isOrderListPage() ? new StickyLinearLayoutManager(getContext()) : new LinearLayoutManager(getContext());
    this.recyclerView.setLayoutManager(this.layoutManager);
    this.recyclerView.setAdapter(this.categoryAdapter);
    MethodBeat.o(122);
  }

  final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    MethodBeat.i(171);
    // Stale or out-of-range positions are ignored; for example, position 5 on a five-item list
    // returns without acting.
    if (adapter == null || adapter.getData() == null || view == null || position < 0 || position >= adapter.getData().size()) {
      MethodBeat.o(171);
    } else {
      handleItemClick(view, (CommonDetailModel) adapter.getData().get(position));
      MethodBeat.o(171);
    }
  }

  final void onItemPlayClick(BaseQuickAdapter adapter, View view, int position) {
    MethodBeat.i(170);
    // Same guard as onItemChildClick; a valid row goes straight to playModel without the
    // fast-click check that handleItemClick applies.
    if (adapter == null || adapter.getData() == null || view == null || position < 0 || position >= adapter.getData().size()) {
      MethodBeat.o(170);
    } else {
      playModel((CommonDetailModel) adapter.getData().get(position));
      MethodBeat.o(170);
    }
  }

  @Override
  public void onVisibleStateChanged(boolean isVisible, boolean isFirstVisible) {
    MethodBeat.i(123);
    // The task popup controller learns about hiding as well as showing, so this call comes before
    // the early return for the invisible case.
    ServiceLocator.get(TaskPopupController.class).setVisible(isVisible);
    if (!isVisible) {
      MethodBeat.o(123);
      return;
    }
    // An empty list on show triggers autoRefresh, which runs onRefresh and loads page 1 and the
    // header; this is where the first load happens.
    if (this.categoryAdapter != null && (this.categoryAdapter.getData() == null || this.categoryAdapter.getData().isEmpty())) {
      this.refreshLayout.autoRefresh();
    }
    if (this.needRefreshOnResume) {
      startPlaybackTracking();
      this.needRefreshOnResume = false;
    }
    // My-likes reports a fixed type "music", while the other pages report the category name and id
    // under the stat page name.
    if (isMineLikePage()) {
      EventTracker.reportShowWithExtras("mine_like", "view_page", StringJsonBuilder.create().put("type", "music").getParams());
    } else {
      EventTracker.reportShowWithExtras(getStatPage(), "view_page", StringJsonBuilder.create().put("type", this.categoryName).put("songs_id", this.categoryId).getParams());
    }
    // The pending ring is applied only once it carries a download url, and is then cleared so it
    // cannot be applied a second time.
    if (this.pendingRingModel != null && !TextUtils.isEmpty(this.pendingRingModel.getDownLoadUrl())) {
      Logger.error("DiscoverMusiceCategoryList onResume setRing");
      applyRing(this.pendingRingModel);
      this.pendingRingModel = null;
    }
    MethodBeat.o(123);
  }

  @Override
  public void onInvisible() {
    MethodBeat.i(124);
    super.onInvisible();
    MethodBeat.o(124);
  }

  @Override
  public void onDestroy() {
    MethodBeat.i(125);
    super.onDestroy();
    // Teardown releases the presenter first, then detaches from the three notifiers, then leaves
    // EventBus.
    releasePlayer();
    unregisterBuses();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    MethodBeat.o(125);
  }

  private void releasePlayer() {
    MethodBeat.i(126);
    if (this.playerPresenter != null) {
      this.playerPresenter.registerRequests();
    }
    MethodBeat.o(126);
  }

  /**
   * 设置内容区头部
   */
  private <T> void setHeaderData(T data) {
    MethodBeat.i(127);
    // Null data leaves any existing header untouched.
    if (data == null) {
      MethodBeat.o(127);
    } else {
      // The header widget is built once; later calls only feed it new data. When createHeaderView
      // returns null the field stays null and the next call tries again.
      if (this.headerView == null) {
        this.headerView = createHeaderView();
        if (!(this.headerView == null || this.categoryAdapter == null)) {
          // Removing the head view before setting it keeps the adapter from holding the same view
          // twice.
          this.categoryAdapter.removeHeaderView(this.headerView.getHeadView());
          this.categoryAdapter.setHeaderView(this.headerView.getHeadView());
        }
      }
      if (this.headerView != null) {
        this.headerView.setData(data);
      }
      MethodBeat.o(127);
    }
  }

  /**
   * 更新分类
   */
  public void updateCategory(List<CommonDetailModel> categoryList) {
    MethodBeat.i(128);
    Logger.error("updateCategory start");
    // The Refreshing state means this result answers a pull-to-refresh, so the rows are replaced
    // even by a null or empty list; otherwise only a non-empty list is appended.
    if (this.refreshLayout.getState() == RefreshState.Refreshing) {
      this.refreshLayout.finishRefresh();
      if (this.categoryAdapter != null) {
        this.categoryAdapter.setNewData(categoryList);
      }
    } else if (!(this.categoryAdapter == null || categoryList == null || categoryList.size() <= 0)) {
      this.categoryAdapter.addData((Collection) categoryList);
    }

    // A null or empty page marks the end of the data, which stops further load-more, while any
    // other page just finishes the current load-more.
    if (categoryList == null || categoryList.size() == 0) {
      this.refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      this.refreshLayout.finishLoadMore();
    }

    // The empty view depends on the merged adapter contents, not on this page alone, so an empty
    // later page keeps existing rows visible.
    if (this.categoryAdapter == null || this.categoryAdapter.getData() == null || this.categoryAdapter.getData().size() == 0) {
      this.noContentView.setVisibility(View.VISIBLE);
    } else {
      this.noContentView.setVisibility(View.GONE);
    }
    // Runs for empty pages too, so pageNum keeps rising even after the end of the data.
    this.pageNum++;
    Logger.error("updateCategory end");
    if (this.autoPlayFlag) {
      // With no current song, the first playable row starts after the stored superlink is
      // reported; with a current song, the player resumes if paused and takes this adapter's list
      // as its playlist.
      if (MusicPlayerManager.getInstance().getCurrentSong() == null) {
        reportSuperlink();
        playModel(findPlayableModel(0));
      } else {
        if (!MusicPlayerManager.getInstance().isPlaying()) {
          MusicPlayerManager.getInstance().replay();
        }
        MusicPlayerManager.getInstance().setPlaylist(this.categoryAdapter.getData());
      }
      this.autoPlayFlag = false;
    }
    MethodBeat.o(128);
  }

  //找到一个可播放的音乐
  private CommonDetailModel findPlayableModel(int i) {
    MethodBeat.i(129);
    Logger.error("*********** i = " + i);
    // Scans forward recursively, skipping null rows and rows of item type 1 or 2; for types [1, 2,
    // song] and i = 0 it skips index 0 and 1 and returns index 2. Recursion depth equals the
    // number of rows skipped.
    if (i < 0) {
      MethodBeat.o(129);
      return null;
    }
    CommonDetailModel detailModel;
    if (this.categoryAdapter == null || this.categoryAdapter.getData() == null || i >= this.categoryAdapter.getData().size()) {
      MethodBeat.o(129);
      return null;
    }
    detailModel = this.categoryAdapter.getData().get(i);
    if ((detailModel == null || detailModel.getItemType() == 1 || detailModel.getItemType() == 2) && i < this.categoryAdapter.getData().size() - 1) {
      detailModel = findPlayableModel(i + 1);
    }
    MethodBeat.o(129);
    return detailModel;
  }

  //上报超链真实展示
  private void reportSuperlink() {
    MethodBeat.i(130);
    // The stored product is reported only when it exists and the list has rows, but the key is
    // removed in every case, so each stored value leads to at most one report.
    SuperlinkProduct superlinkProduct = SharedPrefs.getInstance().getObject("key_superlink", SuperlinkProduct.class);
    Logger.error("discover superlinkProduct = " + superlinkProduct);
    if (superlinkProduct != null && this.categoryAdapter.getData() != null && !this.categoryAdapter.getData().isEmpty()) {
      HashMap<String, String> params = new HashMap<>();
      params.put("tuid", superlinkProduct.getTuid());
      params.put("category_id", superlinkProduct.getCategoryId());
      params.put("product_id", superlinkProduct.getProductId());
      params.put("extension_id", superlinkProduct.getExtensionId());
      params.put("device", superlinkProduct.getDevice());
      params.put("oaid", superlinkProduct.getOaid());
      params.put("android_id", superlinkProduct.getAndroidId());
      params.put("version", superlinkProduct.getVersion());
      // The tk value comes from InnoMain.loadInfo for the application context and is sent along
      // with the stored product fields.
      params.put("tk", InnoMain.loadInfo(BaseApplication.getInstance()));
      EventTracker.reportEventWithExtras("unkown", "superlink_real_show", params);
      SuperlinkReporter.reportRealShow(superlinkProduct.getCategoryId(), superlinkProduct.getProductId());
    }
    SharedPrefs.getInstance().remove("key_superlink");
    MethodBeat.o(130);
  }

  /**
   * The presenter's loading, empty, normal and exception hooks have empty bodies, so presenter
   * requests change no view state here.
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

  @Override
  public Activity getHostActivity() {
    MethodBeat.i(131);
    // Returns null when the fragment is not attached; createHeaderView checks for that before
    // building a header.
    FragmentActivity activity = getActivity();
    MethodBeat.o(131);
    return activity;
  }

  @Override
  public void onChangeToNew(CommonDetailModel currentSong) {
    MethodBeat.i(132);
    // Preloads the next page only when the player's playlist is this adapter's own list object (an
    // identity check) and the new song sits in the last three rows; with 20 rows, index 17
    // satisfies 17 >= 17. A song missing from the list gives -1 and loads nothing.
    if (this.categoryAdapter.getData() != null && this.categoryAdapter.getData() == MusicPlayerManager.getInstance().getPlaylist() && this.categoryAdapter.getData().indexOf(currentSong) >= this.categoryAdapter.getData().size() - 3) {
      loadCategoryList();
    }
    MethodBeat.o(132);
  }

  /**
   * 开始播放
   */
  @Override
  public void onPlay(CommonDetailModel model) {
    MethodBeat.i(133);
    // Each player callback redraws only the row view found for the model and skips the view update
    // when findPlayView returns null.
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.showPlaying();
    }
    startPlaybackTracking();
    handleNeedPause(model);
    MethodBeat.o(133);
  }

  private void handleNeedPause(CommonDetailModel currentSong) {
    MethodBeat.i(134);
    Logger.error("ddddd needPause");
    Activity topActivity = BaseApplication.getInstance().getTaskTop();
    // Only when the top activity is DateActivity does it post ModelUpdateTask, 500 ms later, on a
    // Handler bound to the current thread's looper.
    if (topActivity == null || !"com.fenlano.bumblebee.ui.DateActivity".equals(topActivity.getClass().getName())) {
    } else {
      Logger.error("ddddd className = " + topActivity.getClass().getName());
      new Handler().postDelayed(new ModelUpdateTask(this, currentSong), 500);
    }
    MethodBeat.o(134);
  }

  final void stopPlayback(CommonDetailModel model) {
    MethodBeat.i(169);
    // Unbinds the notification, then goes through the same row update and tracking stop as a
    // normal pause.
    MusicPlayerManager.getInstance().unbindNotification(getContext());
    onPause(model);
    MethodBeat.o(169);
  }

  @Override
  public void onPause(CommonDetailModel model) {
    MethodBeat.i(135);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.showPaused();
    }
    stopPlaybackTracking();
    MethodBeat.o(135);
  }

  @Override
  public void onUpdatePlayDuration(CommonDetailModel model, long position, long duration) {
    MethodBeat.i(136);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.updateProgress(position, duration);
    }
    // Runs on every progress update, so reportPlayTime deduplicates per song.
    reportPlayTime(model);
    MethodBeat.o(136);
  }

  private void reportPlayTime(CommonDetailModel model) {
    MethodBeat.i(137);
    if (model == null) {
      MethodBeat.o(137);
    } else {
      String subjectId = model.getSongId();
      // lastReportedId is updated before the activity check, so a song first reported while
      // another activity is on top is not reported later for that song id.
      if (lastReportedId == null || !lastReportedId.equals(subjectId)) {//每首歌只上报一次
        lastReportedId = subjectId;
        Activity topActivity = BaseApplication.getInstance().getTaskTop();
        // Reported only when MainActivity or MyFavouriteActivity is on top; the value sent is the
        // player's total duration, not the playback position.
        if (!(model == null || topActivity == null || topActivity.getClass() == null || !("com.fenlano.bumblebee.ui.MainActivity".contains(topActivity.getClass().getName()) || "com.fenlano.bumblebee.discover.music.favourite.MyFavouriteActivity".contains(topActivity.getClass().getName())))) {
          EventTracker.reportClickEvent(getStatPage(), "music_time", StringJsonBuilder.create().put("subject_id", model.getSongId()).put("music_time", "" + MusicPlayerManager.getInstance().getDuration()).getParams());
        }
      }
      MethodBeat.o(137);
    }
  }

  @Override
  public void onCompletion(CommonDetailModel model) {
    MethodBeat.i(138);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.onPlaybackEnd();
    }
    if (this.playerPresenter != null) {
      // After completion the presenter is asked for requestCommon with the finished song id, and
      // the finished click is reported only under the same two activities as reportPlayTime.
      this.playerPresenter.requestCommon(model.getSongId());
    }
    stopPlaybackTracking();
    Activity topActivity = BaseApplication.getInstance().getTaskTop();
    if (!(topActivity == null || topActivity.getClass() == null || !("com.fenlano.bumblebee.ui.MainActivity".contains(topActivity.getClass().getName()) || "com.fenlano.bumblebee.discover.music.favourite.MyFavouriteActivity".contains(topActivity.getClass().getName())))) {
      reportMusicClick("finished", model.getSongId(), model.getCategoryId());
    }
    MethodBeat.o(138);
  }

  @Override
  public void onError(CommonDetailModel model, int what, String msg) {
    MethodBeat.i(139);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.onLoadFailed(what, msg);
    }
    stopPlaybackTracking();
    MethodBeat.o(139);
  }

  @Override
  public void onDestroy(CommonDetailModel model) {
    MethodBeat.i(140);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.resetPlayback();
    }
    stopPlaybackTracking();
    MethodBeat.o(140);
  }

  @Override
  public void onPrepared(CommonDetailModel model) {
    MethodBeat.i(141);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(model);
    if (playView != null) {
      playView.onPlaybackStart();
    }
    MethodBeat.o(141);
  }

  @Override
  public void onBackToListFromMv(List<CommonDetailModel> playlist, CommonDetailModel model, String categoryId, int pageNum) {
    MethodBeat.i(142);
    // Applies only when the MV page returns for this same category: pageNum is restored so paging
    // continues where the MV page stopped, the MV playlist replaces the rows, and the returned
    // song plays.
    if (TextUtils.equals(this.categoryId, categoryId)) {
      this.pageNum = pageNum;
      if (!(this.categoryAdapter == null || playlist == null || playlist.isEmpty())) {
        this.categoryAdapter.setNewData(playlist);
        playModel(model);
        // Set only when the playlist was applied, so the next visible state calls
        // startPlaybackTracking.
        this.needRefreshOnResume = true;
      }
    }
    MethodBeat.o(142);
  }

  @Override
  public void onTimeTick(CommonDetailModel currentSong, long duration) {
    MethodBeat.i(143);
    // The ring animation starts only on the tick whose value is exactly 10; every other tick does
    // nothing.
    if (duration == 10) {
      MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(currentSong);
      if (playView != null) {
        playView.startRingAnimation();
      }
    }
    MethodBeat.o(143);
  }

  /**
   * 条目内各按钮的点击处理
   */
  private void handleItemClick(View viewId, CommonDetailModel model) {
    MethodBeat.i(144);
    // A fast repeated click is dropped before the clicked view id is dispatched.
    if (ClickUtil.isFastClick()) {
      MethodBeat.o(144);
      return;
    }
    int id = viewId.getId();
    if (id == R.id.iv_music_play) {
      playModel(model);
    } else if (id == R.id.music_action_download) {
      reportDownload(model);
    } else if (id == R.id.music_action_like) {
      toggleLike(model);
    } else if (id == R.id.music_action_set_ring) {
      // Set-ring rows with isMiguVideo true go straight to presenter.applyRing with false; other
      // rows go through the login check and task dialog in applyRing. The cailing button calls
      // presenter.applyRing with true.
      if (model == null || !model.isMiguVideo()) {
        applyRing(model);
      } else if (this.playerPresenter != null) {
        this.playerPresenter.applyRing(model, false);
      }
    } else if (id == R.id.music_action_watch_mv) {
      openMvPage(model);
    } else if (id == R.id.music_action_cailing) {
      applyCailing(model);
    } else if (id == R.id.tv_coin) {
      openRedEnvelope(model);
    }
    MethodBeat.o(144);
  }

  private void openRedEnvelope(CommonDetailModel model) {
    // A null model does nothing; otherwise the click is reported and LuckyRedAdManager shows the
    // ad for that row in the host activity.
    MethodBeat.i(145);
    if (model == null) {
      MethodBeat.o(145);
    } else {
      EventTracker.reportClickEvent("discover", "lucky_red_enveloped", StringJsonBuilder.create().put("type", "click").getParams());
      LuckyRedAdManager.getInstance().showRedAd(model, getHostActivity());
      MethodBeat.o(145);
    }
  }

  private void reportMusicClick(String type, String subjectId, String categoryId) {
    MethodBeat.i(146);
    EventTracker.reportClickEvent(getStatPage(), "music_click", StringJsonBuilder.create().put("subject_id", subjectId).put("type", type).put("category_id", categoryId).put("channel_id", this.categoryId).getParams());
    MethodBeat.o(146);
  }

  private void applyCailing(CommonDetailModel model) {
    MethodBeat.i(147);
    if (this.playerPresenter != null) {
      this.playerPresenter.applyRing(model, true);
    }
    MethodBeat.o(147);
  }

  private void openMvPage(CommonDetailModel model) {
    MethodBeat.i(148);
    if (model == null) {
      MethodBeat.o(148);
    } else {
      MusicPlayerManager.getInstance().unbindNotification(getContext());
      // The MV page receives this list's pageNum, categoryId and page source, which it hands back
      // through onBackToListFromMv.
      Router.build("/community_short_video_detail").with("arg_source", "music").with("pageNum", Integer.valueOf(this.pageNum)).with("categoryId", this.categoryId).with("mv_page", this.pageSource).go(getContext());
      reportMusicClick("mv", model.getSongId(), model.getCategoryId());
      MethodBeat.o(148);
    }
  }

  private void applyRing(CommonDetailModel model) {
    MethodBeat.i(149);
    // When AccountHelper.tryLogin returns true the ring action stops at once.
    if (AccountHelper.tryLogin(getContext()) || model == null) {
      MethodBeat.o(149);
      return;
    }
    if (model == null) {
      MethodBeat.o(149);
      return;
    }
    // Prefers the download url and falls back to the voice url when the download url is empty.
    String ringUrl = (model == null || TextUtils.isEmpty(model.getDownLoadUrl())) ? model.getVoiceUrl() : model.getDownLoadUrl();
    reportMusicClick("ring", model.getSongId(), model.getCategoryId());
    MusicPlayerManager.getInstance().unbindNotification(getContext());
    String phoneNumber = com.fenlano.bumblebee.common.util.AccountHelper.getUserPhone();
    // With no stored phone number, or for isMiguVideo rows, the plain task dialog is shown;
    // otherwise the extended dialog receives the phone number as well.
    if (TextUtils.isEmpty(phoneNumber) || model.isMiguVideo()) {
      ServiceLocator.get(TaskPopupController.class).showTaskDialog(getHostActivity(), null, ringUrl, model.getSongId(), "discover");
    } else {
      ServiceLocator.get(TaskPopupController.class).showTaskDialogWithExtra(getActivity(), "discover", model.getSongId(), phoneNumber, "", ringUrl, "discover");
    }
    MethodBeat.o(149);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RingToastInfo info) {
    MethodBeat.i(150);
    // Acts only for a song that is in this list: it asks the presenter for requestSetRing, reloads
    // the ring config two seconds later, and reports ring_finished only when the event's source is
    // "discover".
    CommonDetailModel targetModel = findModelById(info.songId);
    if (!(this.playerPresenter == null || targetModel == null)) {
      this.playerPresenter.requestSetRing(info.songId);
      Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new TimerTickConsumer(this));
      if (info.source != null && "discover".equals(info.source)) {
        reportMusicClick("ring_finished", info.songId, targetModel.getCategoryId());
      }
    }
    MethodBeat.o(150);
  }

  final void onTimerTickRefresh(Long aLong) throws Exception {
    MethodBeat.i(168);
    loadTaskInfo();
    MethodBeat.o(168);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginEvent loginEvent) {
    MethodBeat.i(151);
    if (loginEvent != null) {
      // A login event schedules one ring-config reload two seconds later.
      Observable.timer(2000, TimeUnit.MILLISECONDS).subscribe(new DurationConsumer(this));
    }
    MethodBeat.o(151);
  }

  final void onTimerRefresh(Long aLong) throws Exception {
    MethodBeat.i(167);
    loadTaskInfo();
    MethodBeat.o(167);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StringTriple string) {
    MethodBeat.i(152);
    // first carries the download url and second the song id; the matching row receives the url and
    // waits in pendingRingModel until the next visible state. A song not in the list sets
    // pendingRingModel to null.
    if (!(string == null || TextUtils.isEmpty(string.first))) {
      this.pendingRingModel = findModelById(string.second);
      if (this.pendingRingModel != null) {
        this.pendingRingModel.setDownLoadUrl(string.first);
      }
    }
    MethodBeat.o(152);
  }

  private CommonDetailModel findModelById(String songId) {
    MethodBeat.i(153);
    if (this.categoryAdapter == null || this.categoryAdapter.getData() == null) {
      MethodBeat.o(153);
      return null;
    }
    // Linear search returning the first row with an equal song id; TextUtils.equals also treats
    // two null ids as equal.
    for (CommonDetailModel model : this.categoryAdapter.getData()) {
      if (model != null && TextUtils.equals(songId, model.getSongId())) {
        MethodBeat.o(153);
        return model;
      }
    }
    MethodBeat.o(153);
    return null;
  }

  private void toggleLike(CommonDetailModel model) {
    MethodBeat.i(154);
    // Liking needs a logged-in user; the request sends the inverted like state, and the result
    // returns through updateLike.
    if (AccountHelper.tryLogin(getContext())) {
      MethodBeat.o(154);
      return;
    }
    if (model == null) {
      MethodBeat.o(154);
      return;
    }
    if (this.playerPresenter != null) {
      this.playerPresenter.likeSong(model.getSongId(), !model.isLike());
    }
    reportMusicClick("like", model.getSongId(), model.getCategoryId());
    MethodBeat.o(154);
  }

  /**
   * Only reports the download click; no download is started here.
   */
  private void reportDownload(CommonDetailModel model) {
    MethodBeat.i(155);
    reportMusicClick("download", model.getSongId(), model.getCategoryId());
    MethodBeat.o(155);
  }

  /**
   * 播放模型
   */
  private void playModel(CommonDetailModel model) {
    MethodBeat.i(156);
    if (model == null) {
      MethodBeat.o(156);
    } else {
      // The player is given this adapter's rows as its playlist only when needsReload says the
      // model requires it.
      if (MusicPlayerManager.getInstance().needsReload(model)) {
        MusicPlayerManager.getInstance().setPlaylist(this.categoryAdapter.getData());
      }
      CommonDetailModel currentSong = MusicPlayerManager.getInstance().getCurrentSong();
      // Reports "off" only when the clicked song is the current one and is playing, otherwise
      // "on"; in both cases the model is then passed to play.
      if (currentSong == null || !MusicPlayerManager.getInstance().isSameSongId(model)) {
        reportMusicClick("on", model.getSongId(), model.getCategoryId());
      } else if (MusicPlayerManager.getInstance().isPlaying()) {
        reportMusicClick("off", model.getSongId(), model.getCategoryId());
      } else {
        reportMusicClick("on", model.getSongId(), model.getCategoryId());
      }
      MusicPlayerManager.getInstance().play(model);
      MethodBeat.o(156);
    }
  }

  /**
   * 更新点赞
   */
  @Override
  public void updateLike(CommonDetailModel model) {
    // Presenter results are rebroadcast through CommonDetailDataManager, so every list registered
    // there, this one included, is notified.
    MethodBeat.i(157);
    CommonDetailDataManager.getInstance().dispatchLike(model);
    MethodBeat.o(157);
  }

  @Override
  public void updateDownload(CommonDetailModel currentSong) {
    MethodBeat.i(158);
    CommonDetailDataManager.getInstance().dispatchDownload(currentSong);
    MethodBeat.o(158);
  }

  /**
   * 处理铃声设置
   */
  @Override
  public void updateSetRing(DiscoverMusicRingApplyModel model) {
    MethodBeat.i(159);
    CommonDetailModel targetModel = null;
    // The matching row gets the new set count and the ring flag; any other row still flagged is
    // cleared and redrawn at data index plus header count, so with one header an old ring at index
    // 4 redraws item 5. The matched row gets no notifyItemChanged here.
    if (this.categoryAdapter.getData() != null) {
      for (CommonDetailModel detail : this.categoryAdapter.getData()) {
        if (TextUtils.equals(model.getSongId(), detail.getSongId())) {
          detail.setSetCnt(model.getSetCnt());
          detail.setSetAsRing(true);
          targetModel = detail;
        } else if (detail.isSetAsRing()) {
          detail.setSetAsRing(false);
          this.categoryAdapter.notifyItemChanged(this.categoryAdapter.getData().indexOf(detail) + this.categoryAdapter.getHeaderLayoutCount());
        }
      }
    }
    // targetModel stays null when no row matches the song id, and null is what is dispatched then.
    CommonDetailDataManager.getInstance().dispatchSetRing(targetModel);
    showMedal(model.getMedalBubble());
    MethodBeat.o(159);
  }

  private void showMedal(BumblebeeMedalModel bumblebeeMedalModel) {
    MethodBeat.i(160);
    // A null medal shows nothing.
    if (bumblebeeMedalModel != null) {
      ServiceLocator.get(MedalBubbleListener.class).onMedalReceived(bumblebeeMedalModel);
    }
    MethodBeat.o(160);
  }

  @Override
  public void onLike(CommonDetailModel model) {
    MethodBeat.i(161);
    if (this.categoryAdapter != null) {
      this.categoryAdapter.updateItem(model);
    }
    MethodBeat.o(161);
  }

  @Override
  public void onDownload(CommonDetailModel currentSong) {
  }

  @Override
  public void onSetRing(CommonDetailModel currentSong) {
    MethodBeat.i(162);
    MusicCategoryPlayView playView = this.categoryAdapter.findPlayView(currentSong);
    if (playView != null) {
      // Pushes both the set count and the ring flag into the row's play view.
      playView.setRingState(currentSong.getSetCnt(), currentSong.isSetAsRing());
    }
    MethodBeat.o(162);
  }

  private void startPlaybackTracking() {
    MethodBeat.i(163);
    // Page show and hide on the notification manager are driven by playback starting and stopping
    // rather than by fragment visibility.
    ServiceLocator.get(MusicNotificationManager.class).onPageShow();
    MethodBeat.o(163);
  }

  private void stopPlaybackTracking() {
    MethodBeat.i(164);
    ServiceLocator.get(MusicNotificationManager.class).onPageHide();
    MethodBeat.o(164);
  }

  /**
   * 从列表中移除对应条目
   */
  @Override
  public void onChanged(CommonDetailModel model) {
    MethodBeat.i(165);
    if (!(this.categoryAdapter == null || this.categoryAdapter.getData() == null)) {
      // indexOf relies on the model's equals; every removal decrements the lucky red count by one,
      // whatever the removed row's type.
      int index = this.categoryAdapter.getData().indexOf(model);
      if (index > -1 && index < this.categoryAdapter.getData().size()) {
        this.categoryAdapter.remove(index);
        LuckyRedAdManager.getInstance().addRedCount(-1);
      }
    }
    MethodBeat.o(165);
  }

  public HeadedDataWidget createHeaderView() {
    MethodBeat.i(166);
    HeadedDataWidget headedDataWidget;
    try {
      // Discover gets MusicListHeaderView, the order and daily pages get the song-order header,
      // and every other source, a missing host activity or any exception during construction
      // yields null, so no header is added.
      if ("discover".equals(this.pageSource) && getHostActivity() != null) {
        headedDataWidget = new MusicListHeaderView(getHostActivity(), this.categoryId);
        MethodBeat.o(166);
        return headedDataWidget;
      } else if ("music_order_list_detail".equals(this.pageSource) || "music_daily_list".equals(this.pageSource)) {
        if (getHostActivity() != null) {
          DiscoverSongOrderDetailHeadView headView = new DiscoverSongOrderDetailHeadView(getHostActivity());
          headView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              MethodBeat.i(106);
              // Play-all starts the first playable row and reports the click with the current list
              // id.
              EventTracker.reportClickEvent(DiscoverMusicCategoryListFragment.this.getStatPage(), "songs_playall", StringJsonBuilder.create().put("songs_id", DiscoverMusicCategoryListFragment.this.categoryId).getParams());
              DiscoverMusicCategoryListFragment.this.playModel(DiscoverMusicCategoryListFragment.this.findPlayableModel(0));
              MethodBeat.o(106);
            }
          });
          if (!(this.layoutManager == null || !(this.layoutManager instanceof StickyLinearLayoutManager))) {
            ((StickyLinearLayoutManager) this.layoutManager).setStickyHost(headView);
          }
          headedDataWidget = headView;
          MethodBeat.o(166);
          return headedDataWidget;
        }
        MethodBeat.o(166);
        return null;
      } else {
        MethodBeat.o(166);
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
      MethodBeat.o(166);
      return null;
    }
  }
}
