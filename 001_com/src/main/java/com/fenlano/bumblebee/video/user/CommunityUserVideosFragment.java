/*
 * Shows one member's videos as a three-column grid under a user header, paging through them with a
 * pull-to-refresh layout and a VideoListPresenter. A refresh can come from onViewCreated's
 * autoRefresh, from a pull, or from a tap on the error or empty view. It calls resetPaging, which
 * sets page to 1 and marks shouldRefresh, and then requestVideos asks the presenter for that page.
 * onListLoaded clears the old rows only when shouldRefresh is set, appends the new rows and
 * advances page. memberId comes from setArguments, so without it no request is made. Delete events
 * from EventBus remove a matching post from the grid.
 */
package com.fenlano.bumblebee.video.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.model.CommunityDeleteModel;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;
import com.fenlano.bumblebee.video.detail.model.CommunityVideoDurationModel;
import com.fenlano.bumblebee.video.main.adapter.VideoListAdapter;
import com.fenlano.bumblebee.video.main.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.main.model.RedEnvelopeModel;
import com.fenlano.bumblebee.video.main.presenter.VideoListContract;
import com.fenlano.bumblebee.video.main.presenter.VideoListPresenter;
import com.fenlano.bumblebee.video.user.model.CommunityUserFollowModel;
import com.fenlano.bumblebee.video.user.widgets.GridSpacingItemDecoration;
import com.fenlano.bumblebee.video.user.widgets.VideoUserHeadViewV2;
import com.fenlano.bumblebee.video.util.UserUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityUserVideosFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener,
        VideoListAdapter.ItemClickCallback, VideoListContract.IView {

    private static final String TAG = CommunityUserVideosFragment.class.getSimpleName();
    private Context context;
    public View rootView;
    private BumblebeeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Rows backing the grid, given to the adapter when it is created. The load, empty and delete
     * handlers check this list to choose between replacing rows, appending rows and showing a
     * status view.
     */
    private List<RecyclerBaseModel> models = new ArrayList<>();
    private VideoListAdapter adapter;
    private VideoUserHeadViewV2 headView;
    private View errorView;
    private View emptyView;
    private TextView emptyContentView;
    /**
     * Next page to request. It is 1 after a reset and is incremented only when a page returns
     * rows.
     */
    private int page = 1;
    /**
     * Value that page falls back to when a refresh returns nothing.
     */
    private int initialPage = 1;
    private String memberId;
    private String source;

    /**
     * Set by resetPaging so that the next result replaces the rows instead of being appended.
     * onListLoaded and onEmptyView clear it.
     */
    private boolean shouldRefresh;
    private VideoListPresenter presenter;

    @Override
    public void onAttach(Context context) {
        MethodBeat.i(1292);
        super.onAttach(context);
        // Kept for getHostActivity and cleared in onDetach.
        this.context = getContext();
        MethodBeat.o(1292);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        MethodBeat.i(1293);
        super.setArguments(args);
        readArguments();
        MethodBeat.o(1293);
    }

    private void readArguments() {
        MethodBeat.i(1294);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys give empty strings, which requestVideos treats as no member and skips.
            memberId = args.getString("member_id", "");
            source = args.getString("arg_source", "");
        }
        MethodBeat.o(1294);
    }

    public CommunityUserVideosFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(1295);
        super.onCreate(savedInstanceState);
        // Created and attached before any view exists, so initViews can start it.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Lets onDeleteEventThread receive delete events until onDestroy unregisters.
        registerEventBus();
        com.norvarel.platform.log.Logger.debug(TAG, "onCreate:Videos ");
        MethodBeat.o(1295);
    }

    private VideoListPresenter createPresenter() {
        MethodBeat.i(1296);
        VideoListPresenter distributionPresent = new VideoListPresenter();
        MethodBeat.o(1296);
        return distributionPresent;
    }

    private void registerEventBus() {
        MethodBeat.i(1297);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MethodBeat.o(1297);
    }

    private void unregisterEventBus() {
        MethodBeat.i(1298);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(1298);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MethodBeat.i(1299);
        // The inflated view is kept across view recreations, and onInitView runs only on the first
        // inflation. On reuse the view is removed from its old parent first, because Android
        // refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(initialize(), container, false);
            onInitView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        View view = rootView;
        MethodBeat.o(1299);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(1300);
        super.onViewCreated(view, savedInstanceState);
        if (refreshLayout != null) {
            // Each view creation starts a refresh, which runs onRefresh and so fetches page 1.
            refreshLayout.autoRefresh();
        }
        MethodBeat.o(1300);
    }

    @Override
    public void onResume() {
        MethodBeat.i(1301);
        super.onResume();
        // The presenter resumes only when the fragment is shown and also marked visible to the
        // user.
        if (isHidden() || !getUserVisibleHint()) {
            MethodBeat.o(1301);
            return;
        }
        if (presenter != null) {
            presenter.resume();
        }
        MethodBeat.o(1301);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodBeat.i(1302);
        super.setUserVisibleHint(isVisibleToUser);
        MethodBeat.o(1302);
    }

    @Override
    public void onPause() {
        MethodBeat.i(1303);
        super.onPause();
        if (isHidden()) {
            MethodBeat.o(1303);
            return;
        }
        if (presenter != null) {
            presenter.pause();
        }
        // When a refresh is still waiting for its result, its indicator is stopped on pause.
        // shouldRefresh stays set, so the next result still replaces the list.
        if (shouldRefresh) {
            refreshLayout.finishRefresh();
        }
        MethodBeat.o(1303);
    }

    @Override
    protected int initialize() {
        return R.layout.munity_fragment_user_videos;
    }

    protected void onInitView() {
        MethodBeat.i(1304);
        initViews();
        MethodBeat.o(1304);
    }

    protected void initViews() {
        MethodBeat.i(1305);
        // Works only after onCreateView has inflated rootView.
        if (rootView == null) {
            MethodBeat.o(1305);
            return;
        }
        refreshLayout = (BumblebeeRefreshLayout) rootView.findViewById(R.id.taskcenter_swipe);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.taskcenter_rv);
        errorView = rootView.findViewById(R.id.view_network_error);
        emptyView = rootView.findViewById(R.id.view_empty);
        emptyContentView = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        // Both status views start hidden. They also act as retry buttons through onClick.
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        initRecyclerView();

        if (presenter != null) {
            presenter.start();
        }
        MethodBeat.o(1305);
    }

    private void initRecyclerView() {
        MethodBeat.i(1306);
        // Three columns with 1dp spacing between cells. The header added below sits in front of
        // the video cells.
        layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtil.dp2px(1f), false);
        recyclerView.addItemDecoration(decoration);

        adapter = new VideoListAdapter(models);
        adapter.setSource("user");
        // The header shows the member's profile and is reloaded by every requestVideos call.
        headView = new VideoUserHeadViewV2(getContext());
        headView.setCallback(new UserHeadCallback(this));
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MethodBeat.i(1289);
                super.onScrollStateChanged(recyclerView, newState);
                // Redraws the grid spacing once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CommunityUserVideosFragment.this.recyclerView.invalidateItemDecorations();
                }
                MethodBeat.o(1289);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MethodBeat.i(1290);
                super.onScrolled(recyclerView, dx, dy);
                MethodBeat.o(1290);
            }
        });
        MethodBeat.o(1306);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEventThread(CommunityDeleteModel deleteModel) {
        MethodBeat.i(1307);
        // Deletes are handled only on the page of the member UserUtil.isCurrentUser accepts, only
        // when the event names a post and only when rows are loaded.
        if (deleteModel != null && models != null && models.size() > 0
                && !TextUtils.isEmpty(deleteModel.getPostId()) && UserUtil.isCurrentUser(memberId)) {
            int size = models.size();
            int deletePostId = 0;
            try {
                // If the post id does not parse, deletePostId stays 0, and since only rows with a
                // positive post id can match, nothing is removed. For "42", the first row whose
                // square model has post id 42 is removed.
                deletePostId = Integer.parseInt(deleteModel.getPostId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < size; i++) {
                if (models.get(i) != null && models.get(i).getSquareModel() != null
                        && models.get(i).getSquareModel().getPostId() > 0
                        && deletePostId == models.get(i).getSquareModel().getPostId()) {
                    models.remove(models.get(i));
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Stops after the first match, so the loop never reads past the shortened
                    // list.
                    break;
                }
            }
        }
        MethodBeat.o(1307);
    }

    @Override
    public void loadData(boolean fromRefresh) {
        MethodBeat.i(1308);
        // A refresh request goes through autoRefresh and so through onRefresh. A plain load makes
        // a request only when no rows are loaded yet, so repeated calls keep what is already
        // shown.
        if (fromRefresh) {
            refreshLayout.autoRefresh();
        } else {
            if (models == null || models.size() <= 0) {
                requestVideos();
            }
        }
        MethodBeat.o(1308);
    }

    public void requestVideos() {
        MethodBeat.i(1309);
        // Without a member id there is nothing to fetch, so neither the header nor the list is
        // loaded.
        if (TextUtils.isEmpty(memberId)) {
            MethodBeat.o(1309);
            return;
        }
        if (null != headView) {
            headView.loadUser(memberId);
        }
        if (presenter != null) {
            // Asks for the current page, which advances only in onListLoaded.
            presenter.requestUserVideos(page, memberId, 1);
        }
        MethodBeat.o(1309);
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String emptyMessage) {
        MethodBeat.i(1310);
        // Shows the message only as a toast and leaves the empty and error views as they are.
        com.norvarel.qkui.toast.QkToast.show(getContext(), emptyMessage);
        MethodBeat.o(1310);
    }

    public void hideStatusViews() {
        MethodBeat.i(1311);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        MethodBeat.o(1311);
    }

    @Override
    public void showExceptionView(String emptyMessage) {
        MethodBeat.i(1312);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Load-more is turned off only when nothing has been loaded. If rows are already shown, it
        // stays on so the next page can still be tried.
        if (models == null || models.isEmpty()) {
            refreshLayout.setEnableLoadMore(false);
        }
        MethodBeat.o(1312);
    }

    public Activity getHostActivity() {
        // Casts the context saved in onAttach, which is null after onDetach.
        return (Activity) context;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        MethodBeat.i(1313);
        // Resetting first makes the request ask for page 1 and makes its result replace the
        // current rows.
        resetPaging();
        requestVideos();
        MethodBeat.o(1313);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(1314);
        super.onDestroy();
        // Unregisters from EventBus first, then stops, destroys and detaches the presenter in that
        // order.
        unregisterEventBus();
        if (presenter != null) {
            presenter.stop();
            presenter.destroy();
            presenter.detachView();
        }
        MethodBeat.o(1314);
    }

    @Override
    public void onDetach() {
        MethodBeat.i(1315);
        super.onDetach();
        if (context != null) {
            context = null;
        }
        MethodBeat.o(1315);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodBeat.i(1316);
        super.onActivityResult(requestCode, resultCode, data);
        MethodBeat.o(1316);
    }

    private void resetPaging() {
        MethodBeat.i(1317);
        if (recyclerView != null) {
            // Scrolls back to the top so the replaced list starts from its first row.
            recyclerView.scrollToPosition(0);
        }
        page = 1;
        shouldRefresh = true;
        MethodBeat.o(1317);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        MethodBeat.i(1318);
        // Asks for the page after the last one loaded. Unlike requestVideos, it does not check
        // memberId and does not reload the header.
        if (presenter != null) {
            presenter.requestUserVideos(page, memberId, 1);
        }
        MethodBeat.o(1318);
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        MethodBeat.i(1319);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        MethodBeat.o(1319);
    }

    public void showEmptyState() {
        MethodBeat.i(1320);
        emptyView.setVisibility(View.VISIBLE);
        // The empty text differs when UserUtil.isCurrentUser accepts this member.
        if (UserUtil.isCurrentUser(memberId)) {
            emptyContentView
                    .setText(getResources().getString(R.string.munity_user_empty_content));
        } else {
            emptyContentView.setText(
                    getResources().getString(R.string.munity_user_other_people_empty_content));
        }
        errorView.setVisibility(View.GONE);
        // Load-more is disabled because there is nothing to page from. A later page with rows
        // turns it back on in onListLoaded.
        refreshLayout.setEnableLoadMore(false);
        MethodBeat.o(1320);
    }

    @Override
    public void onEmptyView() {
        MethodBeat.i(1321);
        // An empty response after a refresh resets paging, and the pending replace is dropped. The
        // error view appears only when nothing has been loaded.
        if (shouldRefresh) {
            page = initialPage;
        }
        shouldRefresh = false;
        if (models.isEmpty()) {
            showExceptionView("");
        }
        // Ends the load-more indicator whether or not the error view was shown.
        refreshLayout.finishLoadMore();
        MethodBeat.o(1321);
    }

    @Override
    public void onListLoaded(List<RecyclerBaseModel> recyclerBaseModels, int total, int totalUnread, String systemTime) {
        MethodBeat.i(1322);
        // A result that arrives after the fragment has been detached is dropped.
        if (isDetached()) {
            MethodBeat.o(1322);
            return;
        }
        refreshLayout.finishLoadMore();
        // Old rows are cleared before the new page is checked. A refresh that returns nothing
        // therefore ends in the empty state and does not leave old rows on screen.
        if (shouldRefresh) {
            shouldRefresh = false;
            if (!models.isEmpty()) {
                models.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // An empty page shows the empty state when there are no rows at all. When earlier pages
        // are shown, it marks the end of the list instead.
        if (recyclerBaseModels == null || recyclerBaseModels.size() <= 0) {
            if (models.isEmpty()) {
                showEmptyState();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                hideStatusViews();
            }
            MethodBeat.o(1322);
            return;
        }
        hideStatusViews();
        // Only a page with rows advances paging. For example, a refresh that returns rows moves
        // page from 1 to 2, so the next load-more asks for page 2.
        page++;
        refreshLayout.setEnableLoadMore(true);
        adapter.addData((Collection) recyclerBaseModels);
        MethodBeat.o(1322);
    }

    @Override
    public void onRedEnvelopesLoaded(List<RedEnvelopeModel> redEnvelopeModel) {

    }

    @Override
    public void onNewest(String newest) {

    }

    @Override
    public void onVideoDurationLoaded(CommunityVideoDurationModel result) {

    }

    @Override
    public void onFollowResult(CommunityUserFollowModel model) {

    }

    @Override
    public void onListDataLoaded(List<Object> list) {

    }

    @Override
    public void onExtraListLoaded(List<Object> list) {

    }

    @Override
    public void onItemClick(CommunitySquareModel squareModel) {
        MethodBeat.i(1323);
        // Only posts with genre 3 open the short-video detail screen, but every non-null item is
        // reported as a click.
        if (squareModel != null && 3 == squareModel.getGenre()) {
            Router.build("qkan://app/community_short_video_detail")
                    .with("post_id", Integer.valueOf(squareModel.getPostId()))
                    .with("arg_source", "user")
                    .with("member_id", Integer.valueOf(squareModel.getMemberId()))
                    .with("arg_reference", "arg_reference")
                    .go(getHostActivity());
        }
        if (squareModel != null) {
            EventTracker.reportEventWithExtras("personal_page", "feed_click",
                    StringJsonBuilder.create().put("subject_id", squareModel.isRing() ? squareModel.getRingId() : String.valueOf(squareModel.getPostId()))
                            .put("type", "post_click").getParams());
        }
        MethodBeat.o(1323);
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(1324);
        // Tapping either status view runs a full refresh from page 1.
        if (view.getId() == R.id.view_network_error) {
            resetPaging();
            requestVideos();
        } else if (view.getId() == R.id.view_empty) {
            resetPaging();
            requestVideos();
        }
        MethodBeat.o(1324);
    }

    public void finishHost() {
        MethodBeat.i(1325);
        // Finishes the host activity only if there is one and it is not already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
        MethodBeat.o(1325);
    }
}
