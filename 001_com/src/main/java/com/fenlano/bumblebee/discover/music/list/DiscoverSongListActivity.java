/*
 * Tabbed screen of song-list categories behind the /song_list_activity route. doAfterInit binds
 * the tabs, pager and error view, then asks the presenter for categories. showCategorys turns each
 * category into a page: a web fragment when it has a jump URL, otherwise a
 * DiscoverMusicListFragment. It then builds the pager adapter. Page selection restyles every tab
 * and tracks currentPosition, and setPendingPosition makes the next selection event leave
 * currentPosition alone. A load failure shows a toast and the error view, whose retry starts the
 * load again from a fresh item list.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.qkui.toast.QkToast;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.CommonNetErrorView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicWebFragment;
import com.fenlano.bumblebee.discover.music.list.contract.DiscoverSongListContract;
import com.fenlano.bumblebee.discover.music.list.presenter.DiscoverSongListPresenter;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;
import com.fenlano.bumblebee.discover.widgets.MusicWaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route("/song_list_activity")
public class DiscoverSongListActivity extends BaseActivity implements DiscoverSongListContract.View2 {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private CommonNetErrorView netErrorView;
    private DiscoverSongListPresenter presenter;
    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems.Creator pagerItems;
    /**
     * Starts empty so doAfterInit loads on first show; showCategorys replaces it with the list it
     * receives.
     */
    private List<DiscoverCategoryModel> categories = new ArrayList<>();
    /**
     * When true, the next onPageSelected only restyles the tabs and clears the flag, leaving
     * currentPosition as set.
     */
    private boolean suppressPageSelect = false;
    /**
     * Index treated as selected; setCurrentItem replays it once the pager is built.
     */
    private int currentPosition = 0;

    public DiscoverSongListActivity() {
        MethodBeat.i(420);
        MethodBeat.o(420);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_discover_song_list;
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(421);
        super.doAfterInit();
        initViews();
        if (categories == null || categories.isEmpty()) {
            loadCategories();
        }
        MethodBeat.o(421);
    }

    private void initViews() {
        MethodBeat.i(422);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setCustomTabView(R.layout.discover_view_top_tab_text, R.id.custom_tab_text);
        netErrorView = findViewById(R.id.view_net_error);
        viewPager = findViewById(R.id.view_pager);
        netErrorView.setReloadClickListener(new RetryClickListener(this));
        tabLayout.setSelectedIndicatorColors();
        findViewById(R.id.imv_back).setOnClickListener(new BackClickListener(this));
        MethodBeat.o(422);
    }

    final void onRetryClick(View v) {
        MethodBeat.i(430);
        loadCategories();
        MethodBeat.o(430);
    }

    final void onBackClick(View v) {
        MethodBeat.i(429);
        finish();
        MethodBeat.o(429);
    }

    private void loadCategories() {
        MethodBeat.i(423);
        // A new creator on every load, so a retry does not add the categories again on top of
        // pages from an earlier attempt.
        pagerItems = FragmentPagerItems.with(this);
        if (presenter == null) {
            presenter = new DiscoverSongListPresenter();
        }
        // initialize and attachView run together, and only while detached, so retries reuse the
        // same attached presenter.
        if (!presenter.isViewAttached()) {
            presenter.initialize();
            presenter.attachView(this);
        }
        presenter.loadCategories();
        MethodBeat.o(423);
    }

    @Override
    public void showCategorys(List<DiscoverCategoryModel> categoryModels) {
        MethodBeat.i(424);
        categories = categoryModels;
        HashMap<String, String> split = new HashMap<>();
        // Null entries are skipped, so there can be fewer pages than categories, e.g. [A, null, B]
        // gives two pages, A and B.
        for (int i = 0; i < categories.size(); i++) {
            DiscoverCategoryModel channelDataEntity = categories.get(i);
            if (channelDataEntity == null) continue;
            Bundle args = new Bundle();
            args.putString("key_category_id", channelDataEntity.getId());
            args.putString("key_category_name", channelDataEntity.getName());
            // A non-empty jump URL makes a web page with the URL under discover_url; both kinds
            // get the id and name.
            if (!TextUtils.isEmpty(channelDataEntity.getJumpUrl())) {
                args.putString("discover_url", channelDataEntity.getJumpUrl());
                pagerItems.add(channelDataEntity.getName(), DiscoverMusicWebFragment.class, args);
            } else {
                pagerItems.add(channelDataEntity.getName(), DiscoverMusicListFragment.class, args);
            }
            split.put(channelDataEntity.getId(), channelDataEntity.getName());
        }

        // Hides an error view left by an earlier failure once categories arrive.
        netErrorView.setVisibility(View.GONE);

        setupPager();
        MethodBeat.o(424);
    }

    private void setupPager() {
        MethodBeat.i(425);
        // Skips when the views are unbound or loadCategories has not yet created the item list.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(425);
            return;
        }

        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems.create());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby tabs keep their loaded
        // lists when swiped away.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(tabClickListener);
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));

        // Applies the selected style to currentPosition right away instead of waiting for a
        // selection event.
        setCurrentItem();
        MethodBeat.o(425);
    }

    public void setCurrentItem() {
        MethodBeat.i(426);
        if (pageChangeListener != null) {
            // Goes through the listener, so a pending suppress flag is used up by this call.
            pageChangeListener.onPageSelected(currentPosition);
        }
        MethodBeat.o(426);
    }

    /**
     * Records position as current and sets suppressPageSelect, so the following onPageSelected
     * does not treat it as a new selection.
     */
    final void setPendingPosition(int position) {
        suppressPageSelect = true;
        currentPosition = position;
    }

    private SmartTabLayout.OnTabClickListener tabClickListener = new TabSelectListener(this);

    private void updateTabStyles(int position) {
        MethodBeat.i(427);
        if (viewPager != null
                && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > 0) {
            // Every tab is restyled on each selection: the selected one gets color_FF4444, 18sp
            // bold text and a running wave view; the rest get color_111111, 16sp plain text and a
            // stopped, hidden wave.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                ViewGroup tab = (ViewGroup) tabLayout.getTabAt(i);
                // Relies on the custom tab layout holding the title at child 0 and the wave view
                // at child 1; another layout breaks these casts.
                TextView title = (TextView) tab.getChildAt(0);
                MusicWaveView musicWaveView = (MusicWaveView) tab.getChildAt(1);
                //FakeBoldText
                TextPaint tp = title.getPaint();
                // update tab style
                if (i == position) {
                    title.setTextColor(getResources().getColor(R.color.color_FF4444));
                    tabLayout.setSelectedIndicatorColors(-1);
                    title.setTextSize(18.0F);
                    tp.setFakeBoldText(true);
                    musicWaveView.startAnimation();
                    musicWaveView.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(getResources().getColor(R.color.color_111111));
                    tabLayout.setSelectedIndicatorColors(-1);
                    title.setTextSize(16.0F);
                    tp.setFakeBoldText(false);
                    musicWaveView.stopAnimation();
                    musicWaveView.setVisibility(View.INVISIBLE);
                }
            }
        }
        MethodBeat.o(427);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MethodBeat.i(419);
            // Restyling comes before the early returns, so suppressed or repeated selections still
            // update the tabs.
            updateTabStyles(position);
            if (viewPager == null) {
                MethodBeat.o(419);
                return;
            }

            if (suppressPageSelect) {
                suppressPageSelect = false;
                MethodBeat.o(419);
                return;
            }

            // Reselecting the current index, e.g. 2 when currentPosition is already 2, changes
            // nothing.
            if (currentPosition == position) {
                MethodBeat.o(419);
                return;
            }

            currentPosition = position;
            MethodBeat.o(419);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void showListByCategory(List<ItemData> list) {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String msg) {
        MethodBeat.i(428);
        QkToast.show(this, "加载失败");
        if (netErrorView != null) {
            netErrorView.setVisibility(View.VISIBLE);
        }
        MethodBeat.o(428);
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }
}
