/*
 * Hosts a pager of up to three feed pages and keeps the tab strip colours, status bar style and
 * child visibility in step with the selected page. initViews builds the pages and a parallel
 * tabConfigs list from bit flags in FeedConfig, binds them to the pager, then runs the page
 * listener once for index 0. Swipes go through pageChangeListener, which blends tab and indicator
 * colours while scrolling and, on selection, stores the page in FeedConfig and notifies the new
 * current child. Tab clicks go through TabSelectListener to selectTab, which does that work itself
 * and sets skipNextSelect so the next selection event is ignored. currentIndex is the shared
 * record of the page last treated as current.
 */
package com.norvarel.feed.video.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.norvarel.feed.video.FeedTabTitles;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.FeedCollectionClassifyFragment;
import com.norvarel.feed.video.common.widgets.HackyViewPager;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.PagerTabConfig;
import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.feed.video.fragment.SupportVisibleListenFragment;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.feed.video.utils.StatusBarUtils2;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.annotation.Route;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

@Route("qkan://app/fragment/feed/pager_view_container")
public class FeedContainerFragment extends SupportVisibleListenFragment implements View.OnClickListener {


    private HackyViewPager viewPager;

    private SmartTabLayout tabLayout;


    /**
     * Filled by buildPagerItems; setupViewPager turns it into the adapter, so it must be built
     * first.
     */
    private FragmentPagerItems.Creator pagerItems;

    /**
     * Set only in setupViewPager; selectTab and dispatchVisibility dereference it, so they rely on
     * setupViewPager having bound the pager.
     */
    private FragmentPagerItemAdapter pagerAdapter;

    // 点击tab导致的切换不执行 onPageSelected中的逻辑
    private boolean skipNextSelect = false;

    /**
     * Lets the first onPageSelected notify the page even when position equals currentIndex;
     * cleared after that first pass.
     */
    private boolean firstSelect = true;

    /**
     * Starts at 0, so the first page is the one selected, styled and notified by initViews.
     */
    private int currentIndex = 0;


    /**
     * Entry i describes page i: buildPagerItems appends to this list in the same order as to
     * pagerItems, and isValidPosition bounds-checks against it.
     */
    private List<PagerTabConfig> tabConfigs = new ArrayList<>();

    private SmartTabLayout.OnTabClickListener tabClickListener = new TabSelectListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            MethodBeat.i(4219);
            // ViewPager reports the left page of the visible pair as position, with positionOffset
            // moving from 0 to 1 toward position + 1.
            int nextPosition = position + 1;
            LogUtil.log("position:" + position + ":nextPosition:" + nextPosition + "currIndex:" + currentIndex + " p:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels, this);
            // Both pages need a config, so a drag past the last page changes nothing. Example:
            // halfway from tab 0 to tab 1 gives position 0 and offset 0.5, so tab 0's text sits
            // halfway between its selected colour and tab 1's normal colour.
            if (isValidPosition(position) && isValidPosition(nextPosition)) {
                TextView currentTextView = (TextView) tabLayout.getTabAt(position);
                TextView nextTextView = (TextView) tabLayout.getTabAt(nextPosition);
                PagerTabConfig currentConfig = tabConfigs.get(position);
                PagerTabConfig nextConfig = tabConfigs.get(nextPosition);
                currentTextView.setTextColor(ViewUtils.evaluateColor(positionOffset, currentConfig.selectedTextColor, nextConfig.normalTextColor));
                nextTextView.setTextColor(ViewUtils.evaluateColor(positionOffset, currentConfig.normalTextColor, nextConfig.selectedTextColor));

                // Below 0.1 the status bar style is left alone, so a slight drag does not flip it;
                // past that, applyBackground may take the next page's style.
                if (positionOffset > 0.1f)
                    applyBackground(position, nextPosition);

                tabLayout.setSelectedIndicatorColors(ViewUtils.evaluateColor(positionOffset, currentConfig.indicatorColor, nextConfig.indicatorColor));
                MethodBeat.o(4219);
            } else {
                MethodBeat.o(4219);
            }

        }

        @Override
        public void onPageSelected(int position) {
            MethodBeat.i(4220);
            // Colours and event reports run before the null and skip checks, so they happen for
            // taps and swipes alike.
            updateTabColors(position);

            if (viewPager == null) {
                MethodBeat.o(4220);
                return;
            }

            if (isValidPosition(position)) {
                // The selected tab's tabId is stored for every selection, including ones skipped
                // below.
                FeedConfig.setPageIndex(tabConfigs.get(position).tabId);
            }

            // selectTab has already logged and notified for this change, so the flag is consumed
            // here once and the rest is skipped.
            if (skipNextSelect) {
                skipNextSelect = false;
                MethodBeat.o(4220);
                return;
            }

            // 判断第一次切换
            if (firstSelect || (currentIndex != position)) {
                // The page being left, if it is a ShortVideoFragment, logs visibility under its
                // title before currentIndex moves on.
                if (pagerAdapter.getPage(currentIndex) instanceof ShortVideoFragment) {
                    ((ShortVideoFragment) (pagerAdapter.getPage(currentIndex))).logVisibility(((String) pagerAdapter.getPageTitle(currentIndex)));
                }
                currentIndex = position;
                // Notifies the new current page with the visible flag false, the same call
                // selectTab and onHiddenChanged make.
                dispatchVisibility(currentIndex, false);
                firstSelect = false;
            }


            MethodBeat.o(4220);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            MethodBeat.i(4221);
            // When scrolling settles, the style is taken from the settled page alone (next index
            // -1), replacing any style borrowed from a neighbour during the drag.
            if (state == ViewPager.SCROLL_STATE_IDLE)
                applyBackground(viewPager.getCurrentItem(), -1);

            MethodBeat.o(4221);
        }
    };

    public FeedContainerFragment() {
        MethodBeat.i(4223);
        MethodBeat.o(4223);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(4224);
        // Order matters: the page count decides whether the tab strip is hidden, setupViewPager
        // needs pagerItems, viewPager and tabLayout, and onLoadMore needs the adapter that
        // setupViewPager creates.
        int pagerSize = buildPagerItems();
        initTabViews(pagerSize);
        // With currentIndex 0 this applies the first page's status bar style before any page event
        // arrives.
        refreshBackground(currentIndex, -1);
        setupViewPager();
        onLoadMore();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentIndex);
        }
        MethodBeat.o(4224);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(4225);
        super.onHiddenChanged(hidden);
        // On being shown again it repeats the index-0 pass and re-notifies the current page;
        // hiding does nothing extra.
        if (!hidden) {
            onLoadMore();
            dispatchVisibility(currentIndex, false);
        }

        MethodBeat.o(4225);
    }

    public void onLoadMore() {
        MethodBeat.i(4226);
        // Runs onPageSelected by hand only when currentIndex is 0; once firstSelect is cleared,
        // that pass for 0 only refreshes colours, the stored page index and reports.
        if (currentIndex == 0 && pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentIndex);
        }
        MethodBeat.o(4226);
    }

    private int buildPagerItems() {
        MethodBeat.i(4227);
        pagerItems = FragmentPagerItems.with(getContext());
        // The value is read as bit flags: bit value 2 adds the third page and is passed to the
        // video pages as the show-collection flag; bit value 4 adds the second page. Example: 6
        // gives three pages and returns 3, 0 gives one page and initTabViews hides the strip.
        long config = FeedConfig.getTimeOffset();

        boolean openInteresting = (config & 2L) != 0;
        boolean openFollowing = (config & 4L) != 0;
        int position = 0;

        {
            Bundle b1 = new Bundle();
            b1.putBoolean("FEED_NEED_SHOW_COLLECTION", openInteresting);

            // The first video page is always added. -1 is 0xFFFFFFFF, opaque white in ARGB, and
            // 0x66ffffff is that white with lower alpha; applyBackground reads scrollable as
            // whether the white-background status bar style applies.
            PagerTabConfig.Builder tabConfig = new PagerTabConfig.Builder(101000)
                    .setSelectedTextColor(-1)
                    .setTextColor(0x66ffffff)
                    .setIndicatorColor(-1)
                    .setScrollable(false);
            tabConfigs.add(tabConfig.build());


            pagerItems.add(FeedTabTitles.DEFAULT_VIDEO_TAB_TITLE, ShortVideoFragment.class, b1);
            position++;
        }

        if (openFollowing) {
            Bundle b2 = new Bundle();
            b2.putBoolean("FEED_NEED_SHOW_COLLECTION", openInteresting);
            // Same fragment class as the first page; only the sources value 2 in its arguments
            // tells them apart, under the key name ShortVideoActivity also reads.
            b2.putInt("FEED_SHORT_VIDEO_SOURCES", 2);
            PagerTabConfig.Builder tabConfig = new PagerTabConfig.Builder(101001).setSelectedTextColor(-1)
                    .setTextColor(0x66ffffff)
                    .setIndicatorColor(-1)
                    .setScrollable(false);
            tabConfigs.add(tabConfig.build());
            pagerItems.add(FeedTabTitles.EXTRA_VIDEO_TAB_TITLE, ShortVideoFragment.class, b2);
            position++;
        }


        if (openInteresting) {
            Bundle b = new Bundle();
            // Only this page sets scrollable true, so it is the one that moves applyBackground to
            // the white style.
            PagerTabConfig.Builder tabConfig = new PagerTabConfig.Builder(101002).setSelectedTextColor(-13552846)
                    .setTextColor(-6907496)
                    .setIndicatorColor(-13552846)
                    .setScrollable(true);
            tabConfigs.add(tabConfig.build());
            pagerItems.add("\u5408\u96c6", FeedCollectionClassifyFragment.class, b);
            position++;
        }

        MethodBeat.o(4227);
        // Equals the number of tabConfigs entries and pager items added in this call, between 1
        // and 3.
        return position;
    }


    private void initTabViews(int size) {
        MethodBeat.i(4228);
        applyContainerPadding(mContentView);
        tabLayout = mContentView.findViewById(R.id.feed_container_smartTabLayout);
        // With a single page the strip is hidden, but setupViewPager still binds it to the pager.
        if (size <= 1)
            tabLayout.setVisibility(View.GONE);
        ViewUtils.modifyLayout(tabLayout,
                ViewUtils.LAYOUT_MODIFY_MODE.RESET,
                FeedConfig.getMaxCacheSize());
        viewPager = mContentView.findViewById(R.id.feed_container_view_pager);
        MethodBeat.o(4228);
    }

    private void applyContainerPadding(View rootView) {
        MethodBeat.i(4229);
        int paddingLeft = rootView.getPaddingLeft();
        int paddingRight = rootView.getPaddingRight();
        int paddingTop = rootView.getPaddingTop();
        int paddingBottom = rootView.getPaddingBottom();
        // Each side uses its FeedConfig value when positive and otherwise keeps the layout's own
        // padding; left comes from getScreenWidth and right from getScreenHeight. Example: a
        // status bar height of 0 keeps the existing top padding.
        int left = FeedConfig.getScreenWidth() > 0 ? FeedConfig.getScreenWidth() : paddingLeft;
        int right = FeedConfig.getScreenHeight() > 0 ? FeedConfig.getScreenHeight() : paddingRight;
        int top = FeedConfig.getStatusBarHeight() > 0 ? FeedConfig.getStatusBarHeight() : paddingTop;
        int bottom = FeedConfig.getNavBarHeight() > 0 ? FeedConfig.getNavBarHeight() : paddingBottom;
        rootView.setPadding(left, top, right, bottom);
        MethodBeat.o(4229);
    }

    private void setupViewPager() {
        MethodBeat.i(4230);
        // If any input is missing it returns without binding, leaving pagerAdapter null.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(4230);
            return;
        }

        FragmentPagerItemAdapter pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems.create());
        this.pagerAdapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
        // Two pages on each side of the current one are kept, which covers all pages when there
        // are three or fewer.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        // The listener is registered on the tab layout, which receives the pager's page events
        // once setViewPager has bound it.
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(tabClickListener);
        // The indicator starts transparent until updateTabColors sets the selected page's
        // indicator colour.
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));
        MethodBeat.o(4230);
    }

    final void selectTab(int position) {
        MethodBeat.i(4237);
        // The flag is set only for a real change, so a tap on the current tab leaves the next
        // selection event to be handled normally. The old page is logged before currentIndex
        // moves.
        skipNextSelect = position != currentIndex;
        if (position != currentIndex && pagerAdapter.getPage(currentIndex) instanceof ShortVideoFragment) {
            ((ShortVideoFragment) (pagerAdapter.getPage(currentIndex))).logVisibility(((String) pagerAdapter.getPageTitle(currentIndex)));
        }
        currentIndex = position;
        dispatchVisibility(currentIndex, false);
        MethodBeat.o(4237);
    }

    private boolean isValidPosition(int pos) {
        MethodBeat.i(4231);
        // Valid means 0 up to tabConfigs.size() - 1; -1, used as no next page, fails.
        boolean result = pos >= 0 && pos < tabConfigs.size();
        MethodBeat.o(4231);
        return result;
    }

    @Override
    public void onFragmentVisible(boolean visible, boolean firstVisible) {
        MethodBeat.i(4232);
        super.onFragmentVisible(visible, firstVisible);

        // Reapplies the current page's status bar style on every visibility change, shown or
        // hidden.
        refreshBackground(currentIndex, -1);
        MethodBeat.o(4232);
    }


    private void dispatchVisibility(final int position, final boolean visible) {
        MethodBeat.i(4233);

        // Acts only when position is still the current index; every caller passes currentIndex.
        // The direct path casts without a type check, so pages are expected to extend
        // BaseFragment.
        if (currentIndex == position) {
            Fragment fragment = pagerAdapter.getPage(position);
            if (fragment == null) {
                // The pager may not have created the page yet, so the call is retried once after a
                // post, and the posted code re-checks adapter, page and detach state because they
                // can change before it runs.
                if (viewPager != null) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(4222);
                            Fragment fragment = null;
                            if (pagerAdapter != null && (fragment = pagerAdapter.getPage(position)) != null && !(fragment.isDetached())) {
                                if (fragment instanceof BaseFragment) {
                                    ((BaseFragment) fragment).onVisibilityChanged(visible);
                                }
                            }

                            MethodBeat.o(4222);
                        }
                    });
                }
                MethodBeat.o(4233);
                return;
            } else {
                ((BaseFragment) fragment).onVisibilityChanged(visible);
            }
        }
        MethodBeat.o(4233);
    }

    private void updateTabColors(int position) {
        MethodBeat.i(4234);
        // Nothing happens until the adapter is set and has at least one page.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            TextView item = (TextView) tabLayout.getTabAt(position);
            // Reports are chosen by tab text, matched against the first page's title and the third
            // page's title literal; the second page reports nothing.
            if (FeedTabTitles.DEFAULT_VIDEO_TAB_TITLE.equals(item.getText())) {
                EventReporter.reportEvent("1", "3102", null);
                EventReporter.reportWithLocation("2", "3101", 2, null);
            } else if ("\u5408\u96c6".equals(item.getText())) {
                EventReporter.reportEvent("3", "3102", null);
                EventReporter.reportWithLocation("2", "3101", 1, null);
            }
            int selectColor, normalColor, indicatorColor;

            // This bounds check comes after the reports, so reports still fire for a position
            // without a config.
            if (!isValidPosition(position)) {
                MethodBeat.o(4234);
                return;
            }

            PagerTabConfig config = tabConfigs.get(position);

            selectColor = config.selectedTextColor;
            normalColor = config.normalTextColor;
            indicatorColor = config.indicatorColor;

            tabLayout.setSelectedIndicatorColors(indicatorColor);
            // Every tab is repainted from the selected page's config: the selected one gets its
            // selected colour and fake bold, all others its normal colour.
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                TextView view = (TextView) tabLayout.getTabAt(i);
                TextPaint paint = view.getPaint();
                if (i == position) {
                    view.setTextColor(selectColor);
                    paint.setFakeBoldText(true);
                } else {
                    view.setTextColor(normalColor);
                    paint.setFakeBoldText(false);
                }
            }
        }
        MethodBeat.o(4234);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_container;
    }

    @Override
    public void onClick(View v) {

    }

    private void refreshBackground(int currPos, int nextPos) {
        MethodBeat.i(4235);
        // A position without a config falls back to the non-white style, under the same
        // getMaxCacheSize gate applyBackground uses.
        if (!isValidPosition(currPos)) {
            if (FeedConfig.getMaxCacheSize() > 0) {
                StatusBarUtils2.setStatusBarStyle(getBaseActivity(), true, false);
            }
            MethodBeat.o(4235);
            return;
        }
        applyBackground(currPos, nextPos);
        MethodBeat.o(4235);
    }

    private void applyBackground(int currPos, int nextPos) {
        MethodBeat.i(4236);
        // No style is changed unless getMaxCacheSize is positive.
        if (FeedConfig.getMaxCacheSize() > 0) {
            if (!isValidPosition(currPos)) {
                MethodBeat.o(4236);
                return;
            }

            // A true flag on the current page wins; otherwise a valid next page decides. Example:
            // scrolling from page 1 (false) toward page 2 (true) past 0.1 gives the white style;
            // with nextPos -1 the current page decides alone.
            boolean currWhiteBackground = tabConfigs.get(currPos).scrollable;
            boolean whiteBackground = (!currWhiteBackground && isValidPosition(nextPos))
                    ? tabConfigs.get(nextPos).scrollable : currWhiteBackground;

            if (whiteBackground) {
                StatusBarUtils2.setStatusBarStyle(getBaseActivity(), true, true);
                LogUtil.log("whiteBackground, position:" + currPos + ";nextPosition" + nextPos, this);
            } else {
                StatusBarUtils2.setStatusBarStyle(getBaseActivity(), true, false);
                LogUtil.log("no whiteBackground, position:" + currPos + ";nextPosition" + nextPos, this);
            }
        }

        MethodBeat.o(4236);
    }


}
