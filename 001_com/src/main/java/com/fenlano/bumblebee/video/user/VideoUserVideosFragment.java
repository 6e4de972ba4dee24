/*
 * Shows a member's videos in a paged, pull-to-refresh list under a profile header, and opens the
 * detail page when a video is tapped. Arguments set the member and source. bindViews wires up the
 * refresh layout, adapter and header, and a refresh or retry resets paging and calls requestData,
 * which loads the header and asks VideoListPresenter for a page. The presenter answers through the
 * VideoListContract.View callbacks: showVideos adds items and advances pageNum, and showLoadFailed
 * rolls pageNum back after a failed refresh. The refreshing flag decides whether a result replaces
 * the list or extends it, and the signed-in member's own page uses loadPage while other members
 * use loadVideos.
 */
package com.fenlano.bumblebee.video.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.Router;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlano.bumblebee.common.publish.PublishNavigator;
import com.fenlano.bumblebee.common.publish.PublishSuccessEvent;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.FilletBtView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.user.adapter.UserMomentAdapter;
import com.fenlano.bumblebee.video.user.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.user.model.VideoUserVideosList;
import com.fenlano.bumblebee.video.user.presenter.VideoListContract;
import com.fenlano.bumblebee.video.user.presenter.VideoListPresenter;
import com.fenlano.bumblebee.video.user.widgets.VideoUserHeadView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoUserVideosFragment extends BaseFragment implements View.OnClickListener
        , OnLoadMoreListener, OnRefreshListener, VideoListContract.View {

    private static final String TAG;

    /**
     * Set in onAttach and cleared in onDetach; getHostActivity casts it, so it returns null
     * outside that span.
     */
    private Context context;
    private VideoListPresenter presenter;

    private BumblebeeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView emptyContentText;
    private View networkErrorView;
    private ImageView backButton;
    private FilletBtView publishButton;
    /**
     * The adapter's header row; requestData asks it to load the member's profile.
     */
    private VideoUserHeadView headView;

    private LinearLayoutManager layoutManager;
    private UserMomentAdapter adapter;

    /**
     * From the member_id argument, empty if that key is absent. requestData does nothing while it
     * is empty, and comparing it with UserSession.getUid() selects the own-page behaviour.
     */
    private String memberId;
    /**
     * Set to "song" only when arg_source is "source_mv_list", otherwise null; passed to the
     * header's loadUser.
     */
    private String source;
    /**
     * Handed to UserMomentAdapter. Emptiness checks in this class read this list, while new items
     * go in through adapter.addData.
     */
    private List<RecyclerBaseModel> models;

    /**
     * pageNum is the next page to request. It starts at 1, goes up by one after each non-empty
     * page, and goes back to initialPageNum when a refresh fails.
     */
    private int pageNum;
    /**
     * The value pageNum returns to after a failed refresh; set to 1 in the constructor and
     * assigned nowhere else.
     */
    private int initialPageNum;
    /**
     * True from resetPaging until the next showVideos or showLoadFailed; while true, a successful
     * result clears the old items first.
     */
    private boolean refreshing;

    static {
        MethodBeat.i(2227);
        TAG = VideoUserVideosFragment.class.getSimpleName();
        MethodBeat.o(2227);
    }

    public VideoUserVideosFragment() {
        MethodBeat.i(2188);
        models = new ArrayList<>();
        pageNum = 1;
        initialPageNum = 1;
        MethodBeat.o(2188);
    }

    @Override public void onAttach(Context context) {
        MethodBeat.i(2189);
        super.onAttach(context);
        this.context = getContext();
        MethodBeat.o(2189);
    }

    /**
     * Parses as soon as arguments arrive, so memberId and source are ready before any load; the
     * parent fragment calls this from its initViews.
     */
    @Override public void setArguments(@Nullable Bundle args) {
        MethodBeat.i(2190);
        super.setArguments(args);
        parseArguments();
        MethodBeat.o(2190);
    }

    /**
     * With null arguments both fields keep their earlier values. Otherwise member_id defaults to
     * empty and any arg_source other than source_mv_list sets source to null.
     */
    private void parseArguments() {
        MethodBeat.i(2191);
        Bundle arguments = getArguments();
        if (arguments != null) {
            memberId = arguments.getString("member_id", "");
            if ("source_mv_list".equals(arguments.getString("arg_source", ""))) {
                source = "song";
            } else {
                source = null;
            }
        }
        MethodBeat.o(2191);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(2192);
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Created and attached here; onDestroy cancels its requests and detaches it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        MethodBeat.o(2192);
    }


    public void registerEventBus() {
        MethodBeat.i(2193);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(2193);
    }

    public void unregisterEventBus() {
        MethodBeat.i(2194);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(2194);
    }

    private VideoListPresenter createPresenter() {
        MethodBeat.i(2195);
        VideoListPresenter videoListPresenter = new VideoListPresenter();
        MethodBeat.o(2195);
        return videoListPresenter;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(2196);
        super.onViewCreated(view, savedInstanceState);
        // autoRefresh runs through the registered refresh listener, so onRefresh resets paging and
        // requests page 1; refreshLayout is still null if bindViews returned early.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        MethodBeat.o(2196);
    }

    @Override public void onResume() {
        MethodBeat.i(2197);
        super.onResume();
        if (isHidden() || !getUserVisibleHint()) {
            // Early returns call MethodBeat.o with the method's number first, so each i is matched
            // by an o on every exit.
            MethodBeat.o(2197);
            return;
        }
        if (presenter != null) {
            presenter.onResume();
        }
        MethodBeat.o(2197);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodBeat.i(2198);
        super.setUserVisibleHint(isVisibleToUser);
        MethodBeat.o(2198);
    }

    @Override public void onPause() {
        MethodBeat.i(2199);
        super.onPause();
        // Unlike onResume, only isHidden is checked here, so a fragment whose visible hint is
        // false still forwards onPause.
        if (isHidden()) {
            MethodBeat.o(2199);
            return;
        }
        if (presenter != null) {
            presenter.onPause();
        }
        // Closes an unfinished refresh animation; the refreshing field stays true, so the next
        // result still replaces the list.
        if (refreshing) {
            refreshLayout.finishRefresh();
        }
        MethodBeat.o(2199);
    }

    @Override protected int initialize() {
        return R.layout.munity_fragment_user_videos;
    }

    @Override protected void initViews() {
        MethodBeat.i(2200);
        bindViews();
        MethodBeat.o(2200);
    }

    /**
     * Returns without binding when rootView is null, which leaves every view field null.
     */
    private void bindViews() {
        MethodBeat.i(2201);
        if (rootView == null) {
            MethodBeat.o(2201);
            return;
        }
        refreshLayout = (BumblebeeRefreshLayout) rootView.findViewById(R.id.taskcenter_swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.taskcenter_rv);
        networkErrorView = rootView.findViewById(R.id.view_network_error);
        emptyView = rootView.findViewById(R.id.view_empty);
        // The empty-state text lives inside emptyView, so emptyView must be found first.
        emptyContentText = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        // Both overlays start hidden; showEmptyState and showExceptionView reveal them, and
        // tapping either one retries through onClick.
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        publishButton = (FilletBtView) rootView.findViewById(R.id.tv_publish);

        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        networkErrorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        setupAdapter();
        if (presenter != null) {
            presenter.initialize();
        }
        MethodBeat.o(2201);
    }

    /**
     * The header sits above the items through setHeaderView, and item clicks reach
     * onItemChildClick through VideoUserItemClickListener.
     */
    private void setupAdapter() {
        MethodBeat.i(2202);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserMomentAdapter(models);
        headView = new VideoUserHeadView(getContext());
        adapter.setHeaderView(headView);
        adapter.setOnItemClickListener(new VideoUserItemClickListener(this));
        recyclerView.setAdapter(adapter);
        MethodBeat.o(2202);
    }

    /**
     * Ignores positions outside the adapter's data, then opens the detail page only for items
     * whose itemType is 5; other types do nothing.
     */
    final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MethodBeat.i(2226);
        if (baseQuickAdapter.getData() == null || i < 0 || i >= baseQuickAdapter.getData().size()) {
            MethodBeat.o(2226);
            return;
        }
        RecyclerBaseModel recyclerBaseModel = (RecyclerBaseModel) baseQuickAdapter.getData().get(i);
        if (recyclerBaseModel.itemType == 5) {
            openVideoDetail(recyclerBaseModel);
        }
        MethodBeat.o(2226);
    }

    /**
     * Publish shows only on the signed-in member's own page, visibility is changed only when it
     * differs, and the null check covers calls made before bindViews.
     */
    private void updatePublishButton() {
        MethodBeat.i(2203);
        if (publishButton != null) {
            if (TextUtils.equals(this.memberId, UserSession.getUid())) {
                if (publishButton.getVisibility() != View.VISIBLE) {
                    publishButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (publishButton.getVisibility() != View.GONE) {
                    publishButton.setVisibility(View.GONE);
                }
            }
        }
        MethodBeat.o(2203);
    }

    /**
     * true forces a pull-to-refresh from page 1; false loads only while the list is empty, as in
     * the parent's first load after view creation.
     */
    public void onVisibilityChanged(boolean visibility) {
        MethodBeat.i(2204);
        updatePublishButton();
        if (visibility) {
            refreshLayout.autoRefresh();
        } else {
            if (models == null || models.size() <= 0) {
                requestData();
            }
        }
        MethodBeat.o(2204);
    }

    /**
     * Requests the current pageNum, so callers reset paging first to get page 1. The header
     * reloads on every call, but onLoadMore calls the presenter directly, so later pages do not
     * reload it.
     */
    public void requestData() {
        MethodBeat.i(2205);
        if (TextUtils.isEmpty(memberId)) {
            MethodBeat.o(2205);
            return;
        }

        if (headView != null) {
            headView.loadUser(memberId, source);
        }
        if (presenter != null) {
            if (TextUtils.equals(memberId, UserSession.getUid())) {
                presenter.loadPage(pageNum);
            } else {
                presenter.loadVideos(pageNum, memberId, 1);
            }
        }
        MethodBeat.o(2205);
    }

    @Override
    public void showLoadingView() {

    }

    /**
     * Only shows the message as a toast; the empty overlay comes from showEmptyState.
     */
    @Override public void showEmptyView(String message) {
        MethodBeat.i(2206);
        QkToast.show(getContext(), message);
        MethodBeat.o(2206);
    }

    @Override public void showNormalView() {
        MethodBeat.i(2207);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        MethodBeat.o(2207);
    }

    /**
     * Hides the empty overlay and shows the network error overlay. Load-more is turned off only
     * when nothing is listed, so a failure with items on screen leaves it available.
     */
    @Override public void showExceptionView(String s) {
        MethodBeat.i(2208);
        emptyView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.VISIBLE);
        if (models == null || models.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        }
        MethodBeat.o(2208);
    }

    @Override public Activity getHostActivity() {
        return (Activity) context;
    }

    /**
     * Example: after two loaded pages pageNum is 3. A refresh sets it to 1, marks refreshing and
     * requests page 1, and that result then replaces the list.
     */
    @Override public void onRefresh(RefreshLayout refreshLayout) {
        MethodBeat.i(2209);
        resetPaging();
        requestData();
        MethodBeat.o(2209);
    }

    @Override public void onDestroy() {
        MethodBeat.i(2210);
        super.onDestroy();
        unregisterEventBus();
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.detachView();
        }
        MethodBeat.o(2210);
    }

    @Override public void onDetach() {
        MethodBeat.i(2211);
        super.onDetach();
        if (context != null) {
            context = null;
        }
        MethodBeat.o(2211);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodBeat.i(2212);
        super.onActivityResult(requestCode, resultCode, data);
        MethodBeat.o(2212);
    }

    /**
     * Scrolls to the top and sets pageNum straight to 1, not to initialPageNum. The refreshing
     * flag makes the next showVideos clear the old items, or makes showLoadFailed restore
     * initialPageNum.
     */
    private void resetPaging() {
        MethodBeat.i(2213);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        pageNum = 1;
        refreshing = true;
        MethodBeat.o(2213);
    }

    /**
     * Requests the current pageNum, which showVideos already moved past the last loaded page.
     * Unlike requestData, it does not check memberId or reload the header.
     */
    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        MethodBeat.i(2214);
        if (presenter != null) {
            if (TextUtils.equals(memberId, UserSession.getUid())) {
                presenter.loadPage(pageNum);
            } else {
                presenter.loadVideos(pageNum, memberId, 1);
            }
        }
        MethodBeat.o(2214);
    }

    /**
     * Ends the refresh animation whatever value loading has.
     */
    @Override
    public void setLoading(boolean loading) {
        MethodBeat.i(2215);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        MethodBeat.o(2215);
    }

    /**
     * Picks the own-page or other-member message by comparing memberId with the signed-in uid, and
     * turns load-more off until showVideos receives a non-empty page.
     */
    public void showEmptyState() {
        MethodBeat.i(2216);
        emptyView.setVisibility(View.VISIBLE);
        if (TextUtils.equals(memberId, UserSession.getUid())) {
            emptyContentText.setText(getResources().getString(R.string.munity_user_empty_content));
        } else {
            emptyContentText.setText(getResources().getString(R.string.munity_user_other_people_empty_content));
        }
        networkErrorView.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        MethodBeat.o(2216);
    }

    @Override
    public void showLoadFailed() {
        MethodBeat.i(2217);
        // A failed refresh restores the first page; a failed load-more keeps pageNum, so the
        // next load-more asks for the same page again.
        if (refreshing) {
            pageNum = initialPageNum;
        }
        refreshing = false;
        // The error overlay appears only when nothing is listed; with items on screen only the
        // load-more spinner stops.
        if (models.isEmpty()) {
            showExceptionView("");
        }
        refreshLayout.finishLoadMore();
        MethodBeat.o(2217);
    }

    /**
     * Example: refreshing with 10 items listed, a 5-item first page clears models, adds the 5
     * items and moves pageNum from 1 to 2. A later empty page with items listed ends load-more
     * with no more data and keeps pageNum.
     */
    @Override
    public void showVideos(List<RecyclerBaseModel> list, int page, int pageSize, String type) {
        MethodBeat.i(2218);
        // Results that arrive after the fragment is detached are dropped.
        if (isDetached()) {
            MethodBeat.o(2218);
            return;
        }
        refreshLayout.finishLoadMore();
        if (refreshing) {
            refreshing = false;
            if (!models.isEmpty()) {
                models.clear();
                // Notifying right after the clear keeps the adapter from showing removed rows
                // before new items are added.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (list == null || list.size() <= 0) {
            if (models.isEmpty()) {
                showEmptyState();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                showNormalView();
            }
            MethodBeat.o(2218);
            return;
        }
        showNormalView();
        // pageNum moves only on a non-empty page, so the next load-more asks for the page after
        // this one.
        pageNum++;
        refreshLayout.setEnableLoadMore(true);
        adapter.addData((Collection) list);
        MethodBeat.o(2218);
    }

    /**
     * Routes to the detail page with the playable list and this item's index in it. UGC items pass
     * getUgcId and "user_ugc"; others pass getResolvedId and "user_video". pageNum minus one is
     * the last loaded page: after pages 1 and 2 pageNum is 3, so 2 is passed.
     */
    public void openVideoDetail(RecyclerBaseModel model) {
        MethodBeat.i(2219);
        if (model == null || model.getSquareModel() == null) {
            MethodBeat.o(2219);
            return;
        }
        CommonDetailModel detailModel = model.getSquareModel();
        Router.build("/community_short_video_detail")
                .with("post_id", detailModel.isUgc() ? detailModel.getUgcId() : detailModel.getResolvedId())
                .with("arg_source", detailModel.isUgc() ? "user_ugc" : "user_video")
                .with("member_id", detailModel.getMemberId())
                .with("arg_reference", "video_detail")
                .with("key_cur_model_list", buildVideoList())
                .with("pageNum", Integer.valueOf(pageNum - 1))
                .with("key_cur_models_position", Integer.valueOf(indexInVideoList(model)))
                .go(getHostActivity());

        // The click report uses the same id choice as the route, with the resolved id turned into
        // a string.
        EventTracker.reportClickEvent("personal_zone", "feed_click", StringJsonBuilder.create()
                .put("subject_id", detailModel.isUgc() ? detailModel.getUgcId() : String.valueOf(detailModel.getResolvedId()))
                .put("type", "post_click").getParams());
        MethodBeat.o(2219);
    }

    /**
     * Keeps every UGC item and every non-UGC item that has an .mp4 resource, and sets that URL as
     * the item's video URL; other items are left out. With nothing kept, setUserWorks is not
     * called. indexInVideoList must apply the same filter so the passed position matches this
     * list.
     */
    private VideoUserVideosList buildVideoList() {
        MethodBeat.i(2220);
        List<CommonDetailModel> detailModels = new ArrayList<>();
        if (adapter != null) {
            List<RecyclerBaseModel> baseModels = adapter.getData();
            if (baseModels != null) {
                for (RecyclerBaseModel recyclerBaseModel : baseModels) {
                    CommonDetailModel detailModel = recyclerBaseModel.getSquareModel();
                    if (!detailModel.isUgc()) {
                        String videoUrl = pickVideoUrl(detailModel.getResources());
                        if (!TextUtils.isEmpty(videoUrl)) {
                            detailModel.setVideoUrl(videoUrl);
                            detailModels.add(detailModel);
                        } else if (detailModel.isUgc()) {
                            detailModels.add(detailModel);
                        }
                    } else {
                        detailModels.add(detailModel);
                    }

                }
            }
        }

        VideoUserVideosList videosList = new VideoUserVideosList();
        if (!detailModels.isEmpty()) {
            videosList.setUserWorks(detailModels);
        }

        MethodBeat.o(2220);
        return videosList;
    }

    /**
     * Example: for items A (UGC), B (no .mp4) and C (.mp4), clicking C returns 1 because B is not
     * counted. Returns -1 when the model is not in models; matching uses RecyclerBaseModel.equals.
     */
    private int indexInVideoList(RecyclerBaseModel model) {
        // Counts only the items that buildVideoList keeps.
        int position = 0;
        for (RecyclerBaseModel item : models) {
            if (model.equals(item)) {
                return position;
            }
            CommonDetailModel detailModel = item.getSquareModel();
            if (detailModel.isUgc() || !TextUtils.isEmpty(pickVideoUrl(detailModel.getResources()))) {
                position++;
            }
        }
        return -1;
    }

    /**
     * Returns the first non-empty resource ending in ".mp4", compared case-sensitively, or null
     * for a null or empty list or when none matches.
     */
    private String pickVideoUrl(List<String> resources) {
        MethodBeat.i(2221);
        if (resources != null && !resources.isEmpty()) {
            for (String resource : resources) {
                if (!TextUtils.isEmpty(resource) && resource.endsWith(".mp4")) {
                    MethodBeat.o(2221);
                    return resource;
                }
            }
        }
        MethodBeat.o(2221);
        return null;
    }

    /**
     * Both overlays retry from page 1, back finishes the host activity, and publish calls
     * PublishNavigator.openAlbum.
     */
    @Override public void onClick(View v) {
        MethodBeat.i(2222);
        if (v.getId() == R.id.view_network_error) {
            resetPaging();
            requestData();
        } else if (v.getId() == R.id.view_empty) {
            resetPaging();
            requestData();
        } else if (v.getId() == R.id.iv_back) {
            goBack();
        } else if (v.getId() == R.id.tv_publish) {
            openPublish();
        }
        MethodBeat.o(2222);
    }

    private void openPublish() {
        MethodBeat.i(2223);
        // The navigator is looked up through ServiceLocator on each click, then the click is
        // reported.
        ServiceLocator.getService(PublishNavigator.class).openAlbum(getActivity());
        EventTracker.reportEvent("personal_zone", "publish_click");
        MethodBeat.o(2223);
    }

    public void goBack() {
        MethodBeat.i(2224);
        // Does nothing when the fragment is detached or the activity is already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        MethodBeat.o(2224);
    }

    /**
     * A successful publish reloads the list from page 1, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccess(PublishSuccessEvent event) {
        MethodBeat.i(2225);
        resetPaging();
        requestData();
        MethodBeat.o(2225);
    }
}
