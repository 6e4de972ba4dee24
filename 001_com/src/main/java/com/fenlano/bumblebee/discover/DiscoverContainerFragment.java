/*
 * Runs the discover screen: a tab strip over a view pager whose pages come from a category list
 * fetched from the server, plus a rotating search-word strip, a floating player view and a bubble
 * layout. When the page becomes visible while no categories are held, loadCategories requests
 * categories and search words. The category callback fills pagerItems, and setupPager wires
 * adapter, tabs and listeners, then replays onPageSelected for selectedIndex. Swipes and tab
 * clicks both end in selectPage, which decides per page whether the player view shows, while
 * updateTabStyles restyles every tab. Visibility callbacks start, pause or stop the music
 * notification services and time each visit.
 */
package com.fenlano.bumblebee.discover;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.Router;
import com.norvarel.qkui.toast.QkToast;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.common.widgets.CommonNetErrorView;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicCategoryListFragment;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicWebFragment;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicPlayView;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.player.report.ReportRequester;
import com.fenlano.bumblebee.discover.music.search.model.MusicSearchRankModel;
import com.fenlano.bumblebee.discover.music.search.widgets.BaseChangeView;
import com.fenlano.bumblebee.discover.music.search.widgets.TagChangeView;
import com.fenlano.bumblebee.discover.timerinterval.DiscoverBubbleLayout;
import com.fenlano.bumblebee.discover.widgets.MusicWaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route("qkan://app/fragment/discover/container")
public class DiscoverContainerFragment extends SupportVisibleListenFragment {
    /**
     * Rebuilt on every loadCategories call, so a reload never appends to the pages of an earlier
     * attempt; setupPager turns it into the adapter's item list.
     */
    private FragmentPagerItems.Creator pagerItems;
    private FragmentPagerItemAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private CommonNetErrorView netErrorView;
    private MusicPlayView musicPlayView;
    /**
     * Elapsed-realtime stamp taken when the page becomes visible; zero means no visit is being
     * timed, which keeps reportPageUseTime from reporting the same visit twice.
     */
    private long pageStartTime;
    /**
     * Lets the very first onPageSelected through even when its position equals selectedIndex (both
     * start at 0), so the initial page still goes through selectPage; cleared after that first
     * pass.
     */
    private boolean firstPageSelect = true;
    /**
     * Set by a click on a tab other than the current page just before it selects the page itself,
     * so the onPageSelected that the pager fires next returns without calling selectPage a second
     * time.
     */
    private boolean pageSelectedByClick = false;
    private ReportRequester dataLoader;
    /**
     * Index of the page the fragment treats as current. It also picks which category page gets the
     * auto-play flag in loadCategories, so after a reload the tab chosen before is the one that
     * auto-plays.
     */
    private int selectedIndex = 0;
    /**
     * Starts empty rather than null so the first visible callback sees isEmpty and loads; only a
     * successful category response replaces it, so after a failed first load the next visible
     * callback tries again.
     */
    private List<DiscoverCategoryModel> categories = new ArrayList<>();
    /**
     * Holds only a non-empty server list; the default-word placeholder shown on empty or failed
     * responses is not stored here, so the next load asks for words again and search opens without
     * a default word.
     */
    private List<MusicSearchRankModel> searchWords = new ArrayList<>();
    private TagChangeView tagChangeView;
    private BaseChangeView.Adapter tagAdapter;
    private DiscoverBubbleLayout bubbleLayout;

    /**
     * Field initialiser runs before the constructor body and hands this fragment to the
     * package-private onTabClick.
     */
    private SmartTabLayout.OnTabClickListener tabClickListener = new TabClickListener(this);

    public DiscoverContainerFragment() {
        MethodBeat.i(71);
        MethodBeat.o(71);
    }

    /**
     * Reports the channel click only for a position inside categories; position 3 with 3
     * categories is skipped. The flag is set only when the tapped tab is not the current item,
     * because tapping the current tab changes no page and fires no onPageSelected to swallow.
     * selectedIndex is updated first, since selectPage acts only when the two match.
     */
    final void onTabClick(int position) {
        MethodBeat.i(92);
        if (categories != null && categories.size() > position && position > -1) {
            EventTracker.reportClickEvent("unkown", "music_channel_click",
                    StringJsonBuilder.create().put("channel_id",
                            categories.get(position).getId()).getParams());
        }
        pageSelectedByClick = viewPager != null && viewPager.getCurrentItem() != position;
        selectedIndex = position;
        selectPage(selectedIndex, false);
        MethodBeat.o(92);
    }

    /**
     * Attached through the tab layout in setupPager and also called directly by isResumedState;
     * tab styling runs on every call, before any early return.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MethodBeat.i(69);
            updateTabStyles(position);
            if (viewPager == null) {
                MethodBeat.o(69);
                return;
            }
            // A tab click has already selected the page itself
            if (pageSelectedByClick) {
                pageSelectedByClick = false;
                MethodBeat.o(69);
                return;
            }
            // Settling on the page already selected is ignored, except on the first call after
            // setup. Example: selectedIndex 2, position 2, firstPageSelect false, so it returns
            // without selectPage.
            if (!firstPageSelect && selectedIndex == position) {
                MethodBeat.o(69);
                return;
            }
            selectedIndex = position;
            selectPage(selectedIndex, false);
            firstPageSelect = false;
            MethodBeat.o(69);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int initialize() {
        return R.layout.discover_fragment_container;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(72);
        initStatusBarMargin();
        MusicPlayerManager.getInstance().startNotification(getActivity());
        bindViews();
        initTagAdapter();
        MethodBeat.o(72);
    }

    private void initStatusBarMargin() {
        MethodBeat.i(73);
        setStatusBarMargin(rootView.findViewById(R.id.root));
        MethodBeat.o(73);
    }

    private void initTagAdapter() {
        MethodBeat.i(74);
        // Rows for the rotating search-word strip; data is the list passed to setData in the
        // search-word callback, and null or out-of-range entries leave a row's text unchanged.
        tagAdapter = new BaseChangeView.Adapter<MusicSearchRankModel>() {
            @Override
            public View createView(ViewGroup parent, int position) {
                MethodBeat.i(64);
                // Each row is a centered single-line TextView that fills the strip.
                TextView tv = new TextView(parent.getContext());
                tv.setTextColor(Color.parseColor("#BEBEBE"));
                tv.setTextSize(13f);
                tv.setMaxLines(1);
                tv.setSingleLine(true);
                tv.setMaxEms(15);//最多显示15个字符
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                tv.setLayoutParams(layoutParams);
                MethodBeat.o(64);
                return tv;
            }

            @Override
            public void bindView(View child, int position) {
                MethodBeat.i(65);
                if (data != null) {
                    if (position >= 0 && position < data.size()) {
                        if (data.get(position) != null) {
                            ((TextView) child).setText(data.get(position).getName());
                        }
                    }
                }
                MethodBeat.o(65);
            }

            @Override
            public int getCount() {
                // Reports 0 until setData supplies a list, so the strip starts empty.
                MethodBeat.i(66);
                int size = 0;
                if (data != null) {
                    size = data.size();
                }
                MethodBeat.o(66);
                return size;
            }
        };
        tagChangeView.setAdapter(tagAdapter);
        MethodBeat.o(74);
    }

    private void bindViews() {
        MethodBeat.i(75);
        // The tab layout uses a custom tab view; updateTabStyles casts each tab's root as holding
        // a TextView at child 0 and a MusicWaveView at child 1.
        tagChangeView = rootView.findViewById(R.id.view_tag_change);
        bubbleLayout = rootView.findViewById(R.id.bubble_layout);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setCustomTabView(R.layout.discover_view_top_tab_text, R.id.custom_tab_text);
        netErrorView = rootView.findViewById(R.id.view_net_error);
        musicPlayView = rootView.findViewById(R.id.view_music_play);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        rootView.findViewById(R.id.ll_search).setOnClickListener(new SearchClickListener(this));
        netErrorView.setReloadClickListener(new ReloadClickListener(this));
        tabLayout.setSelectedIndicatorColors();
        MethodBeat.o(75);
    }

    final void onSearchClick(View v) {
        MethodBeat.i(91);
        openMusicSearch();
        MethodBeat.o(91);
    }

    /**
     * Reload from the error view repeats the whole load, including the search-word request while
     * no words are stored.
     */
    final void onReloadClick(View v) {
        MethodBeat.i(90);
        loadCategories();
        MethodBeat.o(90);
    }

    private void openMusicSearch() {
        MethodBeat.i(76);
        Bundle bundle = new Bundle();
        // The strip's current word becomes the default search word only when its index falls
        // inside searchWords; with 3 words and curPosition 3 the bundle stays empty and search
        // opens with no default.
        if (searchWords != null && !searchWords.isEmpty() && tagChangeView.getCurPosition() <= searchWords.size() - 1) {
            MusicSearchRankModel model = searchWords.get(tagChangeView.getCurPosition());
            if (model != null && !TextUtils.isEmpty(model.getName())) {
                bundle.putString("key_default_search_word", model.getName());
            }
        }
        Router.build("/discover/music_search")
                .with(bundle)
                .go(getContext());
        MethodBeat.o(76);
    }

    public void setStatusBarMargin(View targetView) {
        MethodBeat.i(77);
        // Acts only on KitKat and later, and only for a view whose parent is a FrameLayout, since
        // its layout params are cast to FrameLayout.LayoutParams; the top margin becomes the
        // status bar height so content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (targetView != null && targetView.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetView.getLayoutParams();
                if (params != null) {
                    params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity());
                }
            }
        }
        MethodBeat.o(77);
    }

    private void loadCategories() {
        MethodBeat.i(78);
        // Both callbacks first check that the fragment still has an activity and is added, because
        // a response can arrive after the fragment has left its host.
        pagerItems = FragmentPagerItems.with(getContext());
        dataLoader = new ReportRequester();
        dataLoader.fetchStatus(new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, int errorCode, int callbackID, String msg, Object response) {
                MethodBeat.i(67);
                if (getActivity() == null || !isAdded()) {
                    MethodBeat.o(67);
                    return;
                }
                // The response is cast unchecked to a category list. Null entries are skipped and
                // get no page; every other entry becomes one tab titled with its name, in list
                // order.
                if (success && errorCode == 0 && response != null) {
                    categories = (List<DiscoverCategoryModel>) response;
                    Bundle bundle;
                    DiscoverCategoryModel model;
                    HashMap<String, String> uuid2NameMap = new HashMap<>();
                    for (int i = 0; i < categories.size(); i++) {
                        model = categories.get(i);
                        if (model != null) {
                            bundle = new Bundle();
                            bundle.putString("key_category_id", model.getId());
                            bundle.putString("key_category_name", model.getName());
                            if (i == selectedIndex) {
                                bundle.putBoolean("key_auto_play_flag", true);
                            }
                            // A non-empty jump URL makes the page a web page carrying that URL,
                            // otherwise it is a category list; selectPage later tells the two
                            // kinds apart by class.
                            if (!TextUtils.isEmpty(model.getJumpUrl())) {
                                bundle.putString("discover_url", model.getJumpUrl());
                                pagerItems.add(model.getName(), DiscoverMusicWebFragment.class, bundle);
                            } else {
                                pagerItems.add(model.getName(), DiscoverMusicCategoryListFragment.class, bundle);
                            }
                            // Id-to-name map for the account service; a repeated id keeps the last
                            // name, and when every entry is null the map stays empty and setExtras
                            // is not called.
                            uuid2NameMap.put(model.getId(), model.getName());
                        }
                    }
                    if (!uuid2NameMap.isEmpty()) {
                        ServiceLocator.getService(AccountInfoService.class).setExtras(uuid2NameMap);
                    }
                    netErrorView.setVisibility(View.GONE);
                    setupPager();
                } else {
                    // On failure the music notification is torn down and the error view with its
                    // reload button is shown; categories keep their previous value.
                    QkToast.show(getContext(), "加载失败");
                    stopMusicService();
                    netErrorView.setVisibility(View.VISIBLE);
                }
                MethodBeat.o(67);
            }
        });
        // Search words are requested only while none are stored, so later reloads fetch categories
        // alone.
        if (searchWords == null || searchWords.isEmpty()) {
            dataLoader.fetchSettings(new RequestManager2.ResultCallback() {
                @Override
                public void onResult(boolean success, int errorCode, int callbackID, String msg, Object response) {
                    MethodBeat.i(68);
                    if (getActivity() == null || !isAdded()) {
                        MethodBeat.o(68);
                        return;
                    }
                    if (success && errorCode == 0 && response != null) {
                        List<MusicSearchRankModel> searchRankModels = (List<MusicSearchRankModel>) response;
                        // An empty list is replaced by a one-item list with the default
                        // search-word string, which is shown but not kept in searchWords; the
                        // failure branch below shows the same placeholder.
                        if (searchRankModels == null || searchRankModels.isEmpty()) {
                            searchRankModels = new ArrayList<>();
                            MusicSearchRankModel model = new MusicSearchRankModel();
                            model.setName(getResources().getString(R.string.search_default_word));
                            searchRankModels.add(model);
                        } else {
                            searchWords = searchRankModels;
                        }
                        tagAdapter.setData(searchRankModels);
                        tagAdapter.notifyDataSetChanged();
                    } else {
                        List<MusicSearchRankModel> searchRankModels = new ArrayList<>();
                        MusicSearchRankModel model = new MusicSearchRankModel();
                        model.setName(getResources().getString(R.string.search_default_word));
                        searchRankModels.add(model);
                        tagAdapter.setData(searchRankModels);
                        tagAdapter.notifyDataSetChanged();
                    }
                    MethodBeat.o(68);
                }
            });
        }
        MethodBeat.o(78);
    }

    private void setupPager() {
        MethodBeat.i(79);
        // Needs bindViews to have run and a category list collected. If the fragment is no longer
        // added, the error view is shown instead of building an adapter on its child fragment
        // manager.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(79);
            return;
        }
        if (!isAdded()) {
            netErrorView.setVisibility(View.VISIBLE);
            MethodBeat.o(79);
            return;
        }
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems.create());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages are
        // not destroyed on every swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        // Set after setViewPager; the tab layout then forwards the pager's page events to this
        // listener.
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(tabClickListener);
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));
        // Setting an adapter does not report the initial page, so the listener is called by hand
        // to style the tabs and run selectPage for selectedIndex.
        isResumedState();
        MethodBeat.o(79);
    }

    /**
     * Replays page selection for selectedIndex; once firstPageSelect is cleared and the index is
     * unchanged, it only restyles the tabs.
     */
    public void isResumedState() {
        MethodBeat.i(80);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(selectedIndex);
        }
        MethodBeat.o(80);
    }

    /**
     * Acts only when position equals selectedIndex; every shown caller sets selectedIndex to the
     * position first and passes false as the visibility argument. A web page sets the player's
     * releaseWhenDone, unbinds the notification and hides the player view; any other page clears
     * releaseWhenDone and shows it.
     */
    private void selectPage(final int position, final boolean isVisibleOrInvisible) {
        MethodBeat.i(81);
        if (selectedIndex == position) {
            final Fragment fragment = pagerAdapter.getPage(position);
            // A tab tapped before its page exists has no fragment yet, so the same work is posted
            // to the pager's queue and tried once more after the pending page change; if the page
            // is still missing or detached then, nothing happens.
            if (fragment == null) {
                if (viewPager != null) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(70);
                            if (pagerAdapter != null) {
                                Fragment fragment = pagerAdapter.getPage(position);
                                if (fragment != null && !fragment.isDetached()) {
                                    if (fragment instanceof DiscoverMusicWebFragment) {
                                        MusicPlayerManager.getInstance().releaseWhenDone = true;
                                        MusicPlayerManager.getInstance().unbindNotification(getContext());
                                        musicPlayView.setVisibility(View.GONE);
                                    } else {
                                        MusicPlayerManager.getInstance().releaseWhenDone = false;
                                        musicPlayView.setVisibility(View.VISIBLE);
                                    }
                                    if (fragment instanceof BaseFragment) {
                                        ((BaseFragment) fragment).onVisibilityChanged(isVisibleOrInvisible);
                                    }
                                }
                            }
                            MethodBeat.o(70);
                        }
                    });
                }
                MethodBeat.o(81);
                return;
            }
            if (fragment != null && fragment instanceof DiscoverMusicWebFragment) {
                MusicPlayerManager.getInstance().releaseWhenDone = true;
                MusicPlayerManager.getInstance().unbindNotification(getContext());
                musicPlayView.setVisibility(View.GONE);
            } else {
                MusicPlayerManager.getInstance().releaseWhenDone = false;
                musicPlayView.setVisibility(View.VISIBLE);
            }
            ((BaseFragment) fragment).onVisibilityChanged(isVisibleOrInvisible);
        }
        MethodBeat.o(81);
    }

    /**
     * Walks every tab the adapter counts, not only the old and new ones. The selected tab gets
     * color_FF4444 text at 18 with fake bold and a visible, animating wave; every other tab gets
     * color_111111 at 16, no bold, and a stopped wave set INVISIBLE so the tab keeps its width.
     */
    private void updateTabStyles(final int position) {
        MethodBeat.i(82);
        if (viewPager != null
                && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > 0) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                ViewGroup tab = (ViewGroup) tabLayout.getTabAt(i);
                TextView tv = (TextView) tab.getChildAt(0);
                MusicWaveView waveView = (MusicWaveView) tab.getChildAt(1);
                TextPaint paint = tv.getPaint();
                if (i == position) {
                    tv.setTextColor(getResources().getColor(R.color.color_FF4444));
                    tabLayout.setSelectedIndicatorColors(Color.WHITE);
                    tv.setTextSize(18);
                    paint.setFakeBoldText(true);

                    waveView.startAnimation();
                    waveView.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_111111));
                    tabLayout.setSelectedIndicatorColors(Color.WHITE);
                    tv.setTextSize(16);
                    paint.setFakeBoldText(false);

                    waveView.stopAnimation();
                    waveView.setVisibility(View.INVISIBLE);
                }
            }
        }
        MethodBeat.o(82);
    }

    private void setStatusBarStyle() {
        MethodBeat.i(83);
        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        StatusBarUtils.setStatusBarColor2(getActivity(), Color.WHITE);
        MethodBeat.o(83);
    }

    @Override
    public void onVisibleStateChanged(boolean visible, boolean isResume) {
        MethodBeat.i(84);
        super.onVisibleStateChanged(visible, isResume);
        if (!visible) {
            MethodBeat.o(84);
            return;
        }
        setStatusBarStyle();
        // Loads only while no categories are held, so later visits reuse the pager; after a failed
        // first load each visit retries.
        if (categories == null || categories.isEmpty()) {
            loadCategories();
        }
        startMusicServices();
        MusicPlayerManager.getInstance().setSource("discover");
        // Start of the visit that reportPageUseTime closes when the page is hidden.
        pageStartTime = SystemClock.elapsedRealtime();
        if (tagChangeView != null) {
            tagChangeView.startNow();
        }
        if (bubbleLayout != null) {
            bubbleLayout.setVisibleToUser(true);
        }
        MethodBeat.o(84);
    }

    @Override
    public void onInvisible() {
        // Mirrors onVisibleStateChanged: pauses the music services, reports this visit's duration
        // and hides the bubbles.
        MethodBeat.i(85);
        super.onInvisible();
        pauseMusicService();
        reportPageUseTime();
        if (bubbleLayout != null) {
            bubbleLayout.setVisibleToUser(false);
        }
        MethodBeat.o(85);
    }

    private void reportPageUseTime() {
        MethodBeat.i(86);
        // The guard stops a second hide without a show in between from reporting again; resetting
        // to 0 closes the visit. The start time itself is passed, and the tracker works out the
        // duration.
        if (pageStartTime > 0) {
            EventTracker.reportDuration("discover", "page_use_time",
                    pageStartTime);
            pageStartTime = 0;
        }
        MethodBeat.o(86);
    }

    private void startMusicServices() {
        MethodBeat.i(87);
        // Tells the notification manager the page shows songs and switches its source to discover.
        ServiceLocator.getService(MusicNotificationManager.class)
                .onActivityShowWithSource(getActivity(), "song");
        ServiceLocator.getService(MusicNotificationManager.class).onSourceChanged("discover");
        MethodBeat.o(87);
    }

    private void pauseMusicService() {
        MethodBeat.i(88);
        ServiceLocator.getService(MusicNotificationManager.class).onPageHide();
        MethodBeat.o(88);
    }

    /**
     * Called only when the category request fails, unlike pauseMusicService which runs on every
     * hide.
     */
    private void stopMusicService() {
        MethodBeat.i(89);
        ServiceLocator.getService(MusicNotificationManager.class).onPageDestroy();
        MethodBeat.o(89);
    }
}
