/*
 * Runs the music search screen: a panel with history tags and ranked popular words, and a results
 * list that pages in more songs on load-more. A keyword from the input, a history tag or a popular
 * row passes through doSearch and performSearch to requestSearch, which asks SearchPresenter for
 * the current page. The presenter answers through updateSearchResult or searchFail, and the shared
 * page field decides whether results replace or extend the list. Tapping a result hands the
 * adapter's list to MusicPlayerManager, and MusicPlayNotifier callbacks refresh the matching row's
 * play view.
 */
package com.fenlano.bumblebee.discover.music.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.BumblebeeRefreshLayout;
import com.fenlano.bumblebee.common.widgets.CommonNoContentView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicCategoryPlayView;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.player.report.ReportRequester;
import com.fenlano.bumblebee.discover.music.search.model.MusicSearchRankModel;
import com.fenlano.bumblebee.discover.music.search.presenter.SearchContract;
import com.fenlano.bumblebee.discover.music.search.presenter.SearchPresenter;
import com.fenlano.bumblebee.discover.music.search.widgets.PopularSearchWordView;
import com.fenlano.bumblebee.discover.music.search.widgets.SearchHistoryLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * description:音乐搜索页面
 */
@Route("/discover/music_search")
public class MusicSearchActivity extends BaseActivity implements View.OnClickListener,
    MusicPlayNotifier.PlayListener, SearchContract.View2 {
    public static final String TAG = MusicSearchActivity.class.getSimpleName();
    /**
     * Intent extra whose non-empty value becomes the input's hint in doAfterInit; doSearch
     * searches that hint when the typed text is blank.
     */
    public final static String KEY_DEFAULT_SEARCH_WORD = "key_default_search_word";

    private View searchPanel;
    private RelativeLayout searchHistoryContainer;
    private View searchResultContainer;
    private LinearLayout rankContainer;
    private LinearLayout rankLayout;
    private SearchHistoryLayout searchHistoryLayout;
    private EditText searchInput;
    private InputMethodManager inputMethodManager;
    private BumblebeeRefreshLayout refreshLayout;
    private CommonNoContentView noContentView;
    private RecyclerView recyclerView;
    private MusicSearchAdapter searchAdapter;
    /**
     * Rank entries from the last fetch; onPopularWordClick maps a tapped row back to its entry by
     * the row's child index in rankLayout.
     */
    private List<MusicSearchRankModel> rankList;
    /**
     * Next page to request. performSearch sets it to 1, so requestSearch clears the list; each
     * non-null result then increments it. Example: the first search fetches page 1 and leaves page
     * at 2, so the next load-more requests page 2 and appends.
     */
    private int page = 1;

    /**
     * Fetches the popular-word rank list in initPlayer; onDestroy cancels its requests.
     */
    private ReportRequester musicPlayer;
    private SearchPresenter searchPresenter;

    /**
     * Only looks up the views; doAfterInit, switchView and the click handlers use these fields
     * without null checks, so this must run before them.
     */
    @Override
    public void initWidgets() {
        MethodBeat.i(604);
        searchInput = (EditText) findViewById(R.id.view_search);
        searchPanel = findViewById(R.id.search_panel);
        searchResultContainer = findViewById(R.id.search_result_container);
        searchHistoryContainer = (RelativeLayout) findViewById(R.id.rl_search_history_container);
        rankContainer = (LinearLayout) findViewById(R.id.ll_search_rank_container);
        searchHistoryLayout = (SearchHistoryLayout) findViewById(R.id.view_search_history);
        refreshLayout = (BumblebeeRefreshLayout) findViewById(R.id.refresh_layout);
        noContentView = (CommonNoContentView) findViewById(R.id.view_no_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rankLayout = (LinearLayout) findViewById(R.id.ll_search_rank);

        noContentView.setDesc("未找到相关内容～");
        MethodBeat.o(604);
    }

    /**
     * The containsObserver check keeps the activity from being registered twice, so each playback
     * event reaches it once.
     */
    private void registerEventBus() {
        MethodBeat.i(605);
        if (!com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier.getInstance().containsObserver(this)) {
            com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier.getInstance().addObserver(this);
        }
        MethodBeat.o(605);
    }

    private void unregisterEventBus() {
        MethodBeat.i(606);
        if (com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier.getInstance().containsObserver(this)) {
            com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier.getInstance().removeObserver(this);
        }
        MethodBeat.o(606);
    }

    @Override
    public void setListener() {
        MethodBeat.i(607);
        registerEventBus();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_delete_history).setOnClickListener(this);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.ll_search_panel).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodBeat.i(598);
                // The action is consumed only when a search actually started; when doSearch
                // refuses blank input it returns false and the editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                    doSearch(v.getText().toString())) {
                    MethodBeat.o(598);
                    return true;
                }
                MethodBeat.o(598);
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MethodBeat.i(599);
                // On focus the cursor moves to the end of any existing text, so typing continues
                // the keyword instead of inserting at the front.
                if (hasFocus) {
                    if (searchInput.length() > 0) {
                        searchInput.setSelection(searchInput.length());
                    }
                }
                MethodBeat.o(599);
            }
        });
        searchHistoryLayout.setClickTagListener(new SearchHistoryLayout.ClickTagListener() {
            @Override
            public void onTagClick(String tag) {
                MethodBeat.i(600);
                doSearch(tag);
                MethodBeat.o(600);
            }

            @Override
            public void onExpandChange(boolean isExpand) {
            }
        });

        // Pull-refresh is off (its callback is empty); updateSearchResult and searchFail change the
        // footer state once results arrive.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                MethodBeat.i(601);
                if (searchHistoryLayout != null) {
                    // The current keyword is the first history tag; page names the next page to
                    // request, so requestSearch appends to the shown results.
                    requestSearch(searchHistoryLayout.getFirstHistoryTag());
                }
                MethodBeat.o(601);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
        MethodBeat.o(607);
    }

    @Override
    public int getLayoutView() {
        return R.layout.discover_activity_music_search;
    }

    /**
     * The InputMethodManager must be fetched before toggleSoftInput is used; until then
     * toggleSoftInput returns without doing anything.
     */
    @Override
    public void doBeforeInit() {
        MethodBeat.i(608);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initPresenter();
        MethodBeat.o(608);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(609);
        Intent intent = getIntent();
        if (intent != null) {
            String defaultWord = intent.getStringExtra(KEY_DEFAULT_SEARCH_WORD);
            if (!TextUtils.isEmpty(defaultWord)) {
                // The default word appears only as a hint and is not typed in, so doSearch picks
                // it up only when the user submits blank text.
                searchInput.setHint(defaultWord);
            }
        }
        searchInput.requestFocus();
        // Posting runs showKeyboard on a later pass of the UI thread, after requestFocus has taken
        // effect, instead of showing the keyboard right away.
        searchInput.post(new ShowKeyboardTask(this));
        // The history block is shown only when stored history exists; clearHistory hides it and
        // performSearch shows it again.
        searchHistoryContainer.setVisibility(searchHistoryLayout.hasHistory() ? View.VISIBLE : View.GONE);
        // Every visit starts on the search panel; this also reports the search page as shown.
        switchView(true);
        initPlayer();
        initRecyclerView();
        MethodBeat.o(609);
    }

    /**
     * Package-private so ShowKeyboardTask can call it from the posted Runnable.
     */
    final void showKeyboard() {
        MethodBeat.i(633);
        toggleSoftInput(true);
        MethodBeat.o(633);
    }

    /**
     * Fetches the popular-word rank list through ReportRequester.fetchSettings; the callback fills
     * rankLayout or hides the rank block.
     */
    private void initPlayer() {
        MethodBeat.i(610);
        musicPlayer = new ReportRequester();
        musicPlayer.fetchSettings(new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, int errCode, int status, String msg, Object data) {
                MethodBeat.i(602);
                // rankList is cleared first, so a failed fetch leaves no stale list for
                // onPopularWordClick. Example: success, errCode 0 and a three-entry list render
                // rows 1 to 3 and show the block; any other result hides it.
                rankList = null;
                if (!success || errCode != 0 || data == null ||
                    (rankList = (List<MusicSearchRankModel>) data) == null ||
                    rankList.isEmpty()) {
                    rankContainer.setVisibility(View.GONE);
                    MethodBeat.o(602);
                    return;
                }
                renderRankList(rankList);
                rankContainer.setVisibility(View.VISIBLE);
                MethodBeat.o(602);
            }
        });
        MethodBeat.o(610);
    }

    private void initRecyclerView() {
        MethodBeat.i(611);
        // Starts with no data; requestSearch and updateSearchResult fill it later.
        searchAdapter = new MusicSearchAdapter(null);
        searchAdapter.setOnItemClickListener(new SearchItemClickListener(this));
        searchAdapter.bindToRecyclerView(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only the first row gets a 28dp top offset, spacing the list from the header; other rows
        // keep zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                MethodBeat.i(603);
                int position = parent.getChildLayoutPosition(view);
                if (position == 0) {
                    outRect.top = ScreenUtil.dp2px(28.0F);
                }
                MethodBeat.o(603);
            }
        });
        recyclerView.setAdapter(searchAdapter);
        MethodBeat.o(611);
    }

    /**
     * Bounds are checked against the adapter passed in, but the playlist and the song come from
     * searchAdapter.
     */
    final void playSongAt(BaseQuickAdapter adapter, View view, int position) {
        MethodBeat.i(632);
        if (adapter == null || adapter.getData() == null || view == null || position < 0 || position >= adapter.getData().size()) {
            MethodBeat.o(632);
            return;
        }
        // Identity comparison: after setNewData swaps in a new list, the manager's playlist is
        // replaced with the adapter's current list object itself.
        if (MusicPlayerManager.getInstance().getPlaylist() != searchAdapter.getData()) {
            MusicPlayerManager.getInstance().setPlaylist(searchAdapter.getData());
        }
        // play is skipped when the tapped song is already the current one, so tapping it again
        // only reopens the player page.
        if (MusicPlayerManager.getInstance().getCurrentSong() != searchAdapter.getData().get(position)) {
            MusicPlayerManager.getInstance().play(searchAdapter.getData().get(position));
        }
        Router.build("/discover/music_player").go(MusicSearchActivity.this);
        MethodBeat.o(632);
    }

    /**
     * The presenter is created and attached once, but initialize runs on every call.
     */
    private void initPresenter() {
        MethodBeat.i(612);
        if (searchPresenter == null) {
            searchPresenter = new SearchPresenter();
        }
        if (!searchPresenter.isViewAttached()) {
            searchPresenter.attachView(this);
        }
        searchPresenter.initialize();
        MethodBeat.o(612);
    }

    /**
     * Appends one PopularSearchWordView per entry without removing existing rows, numbering them
     * from 1 with a 25dp bottom margin. Example: three entries give rows ranked 1, 2 and 3.
     */
    private void renderRankList(List<MusicSearchRankModel> rankList) {
        MethodBeat.i(613);
        if (rankList == null || rankList.isEmpty()) {
            MethodBeat.o(613);
            return;
        }
        for (int i = 0; i < rankList.size(); i++) {
            PopularSearchWordView wordView = new PopularSearchWordView(this);
            wordView.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = ScreenUtil.dp2px(25.0F);
            wordView.setLayoutParams(layoutParams);
            wordView.bindData(i + 1, rankList.get(i).getName(), rankList.get(i).getTag(), rankList.get(i).getHotCnt());
            rankLayout.addView(wordView);
        }
        MethodBeat.o(613);
    }

    /**
     * Returns whether a search was started. Blank or whitespace-only text falls back to the hint,
     * and a hint equal to search_default_word shows a toast and returns false. Example: intent
     * hint "jazz" plus blank input searches "jazz", then the hint is reset, so a second blank
     * submit only shows the toast.
     */
    private boolean doSearch(String searchWord) {
        MethodBeat.i(614);
        String content;
        if (TextUtils.isEmpty(searchWord) || TextUtils.isEmpty(searchWord.trim())) {
            String defaultHit = getResources().getString(R.string.search_default_word);
            content = searchInput.getHint().toString();
            if (TextUtils.equals(defaultHit, content)) {
                QkToast.show(this, "请输入关键字搜索");
                MethodBeat.o(614);
                return false;
            }
        } else {
            content = searchWord;
        }
        if (!TextUtils.equals(searchInput.getHint(), getResources().getString(R.string.search_default_word))) {
            searchInput.setHint(getResources().getString(R.string.search_default_word));
        }
        // Focus and keyboard are dropped before the results view replaces the panel.
        searchInput.clearFocus();
        toggleSoftInput(false);
        performSearch(content.trim());
        MethodBeat.o(614);
        return true;
    }

    /**
     * Hiding needs the input's window token, so it is skipped while the input has none.
     */
    private void toggleSoftInput(boolean showKeyboard) {
        MethodBeat.i(615);
        if (inputMethodManager == null) {
            MethodBeat.o(615);
            return;
        }

        if (showKeyboard) {
            inputMethodManager.showSoftInput(searchInput, 0);
        } else {
            if (searchInput.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
        MethodBeat.o(615);
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(616);
        int id = view.getId();
        // Popular rows built in renderRankList are matched by type before any id check.
        if (view instanceof PopularSearchWordView) {
            onPopularWordClick((PopularSearchWordView) view);
            MethodBeat.o(616);
        } else if (id == R.id.iv_back) {
            onBack();
            MethodBeat.o(616);
        } else if (id == R.id.tv_search) {
            doSearch(searchInput.getText().toString());
            MethodBeat.o(616);
        } else if (id == R.id.iv_delete_history) {
            clearHistory();
            MethodBeat.o(616);
        } else if (R.id.root_view == id ||
            id == R.id.ll_search_panel) {
            toggleSoftInput(false);
            MethodBeat.o(616);
        } else {
            MethodBeat.o(616);
        }
    }

    /**
     * A row whose entry has a URL opens it in QX5WebViewActivity and returns without searching or
     * tracking. Otherwise the entry's name is searched, or the view's own keyword when the index
     * has no entry. The reported order is index + 1, so it is "0" when the view is not a child of
     * rankLayout.
     */
    private void onPopularWordClick(PopularSearchWordView wordView) {
        MethodBeat.i(617);
        if (wordView == null) {
            MethodBeat.o(617);
            return;
        }
        String keyWord;
        int index = rankLayout.indexOfChild(wordView);
        if (rankList != null && index >= 0 && index < rankList.size()) {
            MusicSearchRankModel wordInfo = rankList.get(index);
            if (!TextUtils.isEmpty(wordInfo.getUrl())) {
                QX5WebViewActivity.start(this, wordInfo.getUrl());
                MethodBeat.o(617);
                return;
            }
            keyWord = wordInfo.getName();
        } else {
            keyWord = wordView.getKeyWord();
        }
        doSearch(keyWord);
        EventTracker.reportClickEvent("search", "hot_search",
                StringJsonBuilder.create().put("content", keyWord)
                        .put("order", String.valueOf((index + 1)))
                        .getParams());
        MethodBeat.o(617);
    }

    /**
     * Hides the history block before clearing the tags, so an empty history is not left on screen.
     */
    private void clearHistory() {
        MethodBeat.i(618);
        searchHistoryContainer.setVisibility(View.GONE);
        searchHistoryLayout.clearHistory();
        MethodBeat.o(618);
    }

    /**
     * Starts a fresh search from page 1. The keyword becomes the newest history tag, is saved and
     * is reported to EventTracker; load-more later reads it back from there.
     */
    private void performSearch(String searchWord) {
        MethodBeat.i(619);
        if (TextUtils.isEmpty(searchWord)) {
            MethodBeat.o(619);
            return;
        }
        searchWord = searchWord.trim();
        // 重复搜索上次的关键字
        if (TextUtils.equals(searchHistoryLayout.getFirstHistoryTag(), searchWord) &&
            searchResultContainer != null &&
            searchResultContainer.getVisibility() == View.VISIBLE) {
            MethodBeat.o(619);
            return;
        }
        switchView(false);
        page = 1;
        requestSearch(searchWord);
        // The input is synced only when it differs, as for history tags, popular words or the
        // hint.
        if (!TextUtils.equals(searchInput.getText().toString(), searchWord)) {
            searchInput.setText(searchWord);
        }
        searchHistoryLayout.addHistoryTag(searchWord);
        if (searchHistoryContainer != null && searchHistoryContainer.getVisibility() != View.VISIBLE) {
            searchHistoryContainer.setVisibility(View.VISIBLE);
        }
        EventTracker.reportClickEvent("search", "search",
                StringJsonBuilder.create().put("content", searchWord).getParams());
        if (searchHistoryLayout != null) {
            searchHistoryLayout.saveHistory();
        }
        MethodBeat.o(619);
    }

    /**
     * For page 1 the list is emptied and the no-more-data footer reset, so load-more works again
     * for the new keyword. An empty keyword still clears the list but sends no request.
     */
    private void requestSearch(String searchWord) {
        MethodBeat.i(620);
        Log.d(TAG, "requestSearch: " + searchWord);
        if (page == 1 && searchAdapter != null) {
            searchAdapter.setNewData(new ArrayList<CommonDetailModel>());
            refreshLayout.resetNoMoreData();
        }
        if (searchPresenter != null && !TextUtils.isEmpty(searchWord)) {
            searchPresenter.search(searchWord, page);
        }
        MethodBeat.o(620);
    }

    /**
     * Shows either the search panel or the results and reports the matching page view. It always
     * hides the no-content view, so an earlier failure message does not carry over.
     */
    private void switchView(boolean isSearchView) {
        MethodBeat.i(621);
        if (isSearchView) {
            searchPanel.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.GONE);
            EventTracker.reportShow("search", "view_page");
        } else {
            searchPanel.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
            EventTracker.reportShow("search_result", "view_page");
        }
        if (noContentView != null && (noContentView.getVisibility() != View.GONE)) {
            noContentView.setVisibility(View.GONE);
        }
        MethodBeat.o(621);
    }

    /**
     * Back from the results returns to an empty, focused search panel with the keyboard up instead
     * of leaving; otherwise the keyboard is hidden and the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodBeat.i(622);
        if (keyCode == KeyEvent.KEYCODE_BACK && searchResultContainer != null &&
            searchResultContainer.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            searchInput.requestFocus();
            switchView(true);
            toggleSoftInput(true);
            MethodBeat.o(622);
            return true;
        }
        toggleSoftInput(false);
        boolean flag = super.onKeyDown(keyCode, event);
        MethodBeat.o(622);
        return flag;
    }

    /**
     * The back icon follows the same rule as the back key, but calls finish directly instead of
     * the default key handling.
     */
    private void onBack() {
        MethodBeat.i(623);
        if (searchResultContainer != null && searchResultContainer.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            searchInput.requestFocus();
            switchView(true);
            toggleSoftInput(true);
        } else {
            toggleSoftInput(false);
            finish();
        }
        MethodBeat.o(623);
    }

    /**
     * A null list counts as failure. Page 1 replaces the data; later pages append and compare
     * totalCount with the adapter size. Example: totalCount 25 and pages of 10 leave 20 rows after
     * page 2, so loading continues; 5 more rows make 25 and end it. page is incremented only here.
     */
    @Override
    public void updateSearchResult(List<CommonDetailModel> songList, int totalCount) {
        MethodBeat.i(624);
        if (songList != null) {
            if (page == 1) {
                searchAdapter.setNewData(songList);
            } else {
                searchAdapter.addData((Collection<CommonDetailModel>) songList);
                if (totalCount <= searchAdapter.getData().size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            page++;
        } else {
            searchFail();
        }
        MethodBeat.o(624);
    }

    /**
     * page is not incremented here, so the next load-more asks for the same page again.
     */
    @Override
    public void searchFail() {
        MethodBeat.i(625);
        // Pull-refresh is disabled on any failure; on page 1 the list is cleared and the no-content
        // view shown.
        refreshLayout.setEnableRefresh(false);
        // On page 1 the list is emptied and the no-content view shown; on later pages the rows
        // already loaded stay and only the footer ends.
        if (page == 1) {
            searchAdapter.setNewData(null);
            noContentView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        MethodBeat.o(625);
    }

    /**
     * These view-state callbacks do nothing; results and failures reach the screen only through
     * updateSearchResult and searchFail.
     */
    @Override
    public void showLoadingView() {
    }

    @Override
    public void showEmptyView(String tip) {
    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String tip) {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Cancels the pending rank and search requests and drops the observer, so their callbacks stop
     * reaching this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        MethodBeat.i(626);
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.cancelRequests();
        }
        if (searchPresenter != null) {
            searchPresenter.cancelSearch();
        }
        unregisterEventBus();
        MethodBeat.o(626);
    }

    @Override
    public void onChangeToNew(CommonDetailModel model) {
    }

    /**
     * Finds the row by song id and shows it playing; a row that is not laid out yields null and is
     * skipped.
     */
    @Override
    public void onPlay(CommonDetailModel model) {
        MethodBeat.i(627);
        MusicCategoryPlayView playView = searchAdapter.findPlayViewByModel(model);
        if (playView != null) {
            playView.updatePlayState(true, true);
        }
        MethodBeat.o(627);
    }

    @Override
    public void onPrepared(CommonDetailModel model) {
    }

    @Override
    public void onTimeTick(CommonDetailModel model, long timeStamp) {
    }

    /**
     * Pause, completion and error all reset the row to not playing, each with true as the second
     * argument.
     */
    @Override
    public void onPause(CommonDetailModel model) {
        MethodBeat.i(628);
        MusicCategoryPlayView playView = searchAdapter.findPlayViewByModel(model);
        if (playView != null) {
            playView.updatePlayState(false, true);
        }
        MethodBeat.o(628);
    }

    @Override
    public void onUpdatePlayDuration(CommonDetailModel model, long playDuration, long totalDuration) {
    }

    @Override
    public void onCompletion(CommonDetailModel model) {
        MethodBeat.i(629);
        MusicCategoryPlayView playView = searchAdapter.findPlayViewByModel(model);
        if (playView != null) {
            playView.updatePlayState(false, true);
        }
        MethodBeat.o(629);
    }

    @Override
    public void onError(CommonDetailModel model, int errCode, String description) {
        MethodBeat.i(630);
        MusicCategoryPlayView playView = searchAdapter.findPlayViewByModel(model);
        if (playView != null) {
            playView.updatePlayState(false, true);
        }
        MethodBeat.o(630);
    }

    @Override
    public void onDestroy(CommonDetailModel model) {
        MethodBeat.i(631);
        MusicCategoryPlayView playView = searchAdapter.findPlayViewByModel(model);
        if (playView != null) {
            // Unlike the other callbacks, this passes false as the second argument.
            playView.updatePlayState(false, false);
        }
        MethodBeat.o(631);
    }

    @Override
    public void onBackToListFromMv(List<CommonDetailModel> songList, CommonDetailModel model, String videoStatus, int timeStamp) {
    }
}
