/*
 * Hosts the ring pages in a ViewPager under a SmartTabLayout. The tabs are a ShortVideoFragment
 * tab, then either a second ShortVideoFragment tab or newest and hottest RingHotFragment tabs
 * depending on the switch_ring_video check, and a RingCategoryFragment tab last. The root view is
 * inflated once and reused on later onCreateView calls. Tab clicks, page selections and un-hiding
 * all lead to notifyPageVisible, which calls onVisibilityChanged(false) on the current page,
 * posting to the next frame if that page isn't created yet. currentPosition, skipPageSelect and
 * firstSelect are shared by selectTab and the page-change listener so that a tab tap isn't handled
 * twice.
 */
package com.fenlano.bumblebee.ring.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.filter.UrlFilter;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.fragment.BaseFragment;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.ShortVideoFragment;

/**
 * 铃声页容器，顶部tab切换ViewPager中的各子页面
 */
@Route("qkan://app/fragment/ring_container")
public class RingContainerFragment extends SupportVisibleListenFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the tabs and pages are built only once.
     */
    public View rootView2;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Builder for the page list; initPagerItems must fill it before setupViewPager creates the
     * adapter from it.
     */
    private FragmentPagerItems.Creator pagerItems;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * 点击tab切换时置为true，跳过随后的一次onPageSelected处理
     */
    private boolean skipPageSelect = false;
    /**
     * True until the listener handles its first selection, which lets that selection through even
     * when it matches currentPosition.
     */
    private boolean firstSelect = true;
    /**
     * Index of the page treated as current; it starts at 0, so the first tab is selected on
     * creation.
     */
    private int currentPosition = 0;

    /**
     * Must be read before initViews, because initPagerItems and getPageName branch on it; it
     * decides between three and four tabs.
     */
    boolean videoSwitchEnabled = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MethodBeat.i(1232);
        // Re-read on every call, while the tabs are built only on first inflation, so getPageName
        // always follows the latest value.
        videoSwitchEnabled = ServiceLocator.getService(UrlFilter.class).isTrusted("switch_ring_video");
        if (null == rootView2) {
            rootView2 = inflater.inflate(initialize(), container, false);
            initViews();
        } else {
            // A reused root may still sit in the previous container, and a view can have only one
            // parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView2.getParent();
            if (null != parent) {
                parent.removeView(rootView2);
            }
        }
        View view = rootView2;
        MethodBeat.o(1232);
        return view;
    }

    @Override
    protected int initialize() {
        return R.layout.fragment_ring_container;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {

        MethodBeat.i(1233);
        // Order matters: setupViewPager needs the page list from initPagerItems and the views
        // found by initTabLayout, and it returns early if any of them is null.
        initPagerItems();
        initTabLayout();
        setupViewPager();
        // pageChangeListener is a field initialized at construction, so on position 0 this runs
        // onPageSelected(0): firstSelect is still true, so page 0 is notified and firstSelect
        // becomes false.
        isResumedState();

        if (viewPager != null) {
            // Shows the page at currentPosition, which is 0 on first creation.
            viewPager.setCurrentItem(currentPosition);
        }


        MethodBeat.o(1233);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(1234);
        super.onHiddenChanged(hidden);
        // When shown again, isResumedState's onPageSelected(0) returns early because firstSelect
        // is false and the position hasn't changed, so the notifyPageVisible call that follows is
        // what notifies the current page.
        if (!hidden) {
            isResumedState();
            notifyPageVisible(currentPosition, false);
        }
        if (!isHidden()) {
        }
        MethodBeat.o(1234);
    }


    /**
     * fragment进入可见时需要强制刷新逻辑
     */
    public void isResumedState() {
        MethodBeat.i(1235);
        // Only the first page is re-selected; other positions rely on the caller's own
        // notifyPageVisible.
        if (currentPosition == 0 && pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentPosition);
        }
        MethodBeat.o(1235);
    }


    private void initPagerItems() {
        MethodBeat.i(1236);
        // Page order fixes the positions used by getPageName: with the switch on they are video,
        // video, category; with it off they are video, newest, hottest, category.
        pagerItems = FragmentPagerItems.with(getContext());
        Bundle bundle1 = new Bundle();
        bundle1.putString("arg_source", "ring");
        pagerItems.add("探索", ShortVideoFragment.class, bundle1);

        if (videoSwitchEnabled) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("arg_source", "migu_video");
            pagerItems.add("彩铃", ShortVideoFragment.class, bundle2);
        } else {
            Bundle bundle2 = new Bundle();
            // arg_type and arg_page are the arguments RingHotFragment reads as listType and
            // pageName.
            bundle2.putString("arg_type", "new");
            bundle2.putString("arg_page", "ring_newcontent");
            pagerItems.add("最新", RingHotFragment.class, bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putString("arg_type", "hot");
            bundle3.putString("arg_page", "ring_hotcontent");
            pagerItems.add("热门", RingHotFragment.class, bundle3);
        }
        Bundle bundle4 = new Bundle();
        // Gets an empty bundle; RingCategoryFragment reads no arguments.
        pagerItems.add("分类", RingCategoryFragment.class, bundle4);
        MethodBeat.o(1236);

    }

    private void initTabLayout() {
        MethodBeat.i(1237);
        tabLayout = rootView2.findViewById(R.id.multiply_smartTabLayout);
        // updateTabStyles casts child 0 of each tab view to TextView, so this tab layout must keep
        // a TextView as its first child.
        tabLayout.setCustomTabView(R.layout.view_top_tab_text, R.id.custom_tab_text);
        viewPager = rootView2.findViewById(R.id.ring_view_pager);

        // Pushes the tabs below the status bar with no extra margin.
        applyTopMargin(tabLayout, 0, true);
        MethodBeat.o(1237);
    }

    /**
     * 设置顶部margin，statusBarIn为true时再加上状态栏高度
     */
    private void applyTopMargin(View view, int topMargin, boolean statusBarIn) {
        MethodBeat.i(1238);
        if (view != null) {
            // The view's parent must supply MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (params != null) {
                if (statusBarIn) {
                    // For example, topMargin 0 with a 72px status bar gives a 72px margin.
                    params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity()) + topMargin;
                } else {
                    params.topMargin = topMargin;
                }
                // Setting the params again makes the view apply the new margin.
                view.setLayoutParams(params);
            }
        }
        MethodBeat.o(1238);
    }


    private void setupViewPager() {
        MethodBeat.i(1239);
        // All three must be set first, by initPagerItems and initTabLayout.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(1239);
            return;
        }
        // Pages are children of this fragment, so their lifecycle follows the container's.
        pagerAdapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pagerItems.create());

        viewPager.setAdapter(pagerAdapter);
        // Pages within two of the current one stay alive; with three tabs all pages are kept, with
        // four the last page is released while the first is shown.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setDistributeEvenly(false);
        tabLayout.setViewPager(viewPager);
        // Page changes are observed through the tab layout, which setViewPager has just tied to
        // the pager.
        tabLayout.setOnPageChangeListener(pageChangeListener);
        tabLayout.setOnTabClickListener(tabClickListener);
        // updateTabStyles sets the indicator to white on the first selection.
        tabLayout.setSelectedIndicatorColors(Color.parseColor("#00000000"));
        MethodBeat.o(1239);
    }


    /**
     * Built at construction with this fragment, before any view exists.
     */
    private SmartTabLayout.OnTabClickListener tabClickListener = new RingContainerTabListener(this);

    /**
     * Handles a tab tap: reports it with the old and new page names, then makes the tapped page
     * current and notifies it. When the tap changes page, skipPageSelect makes the next
     * onPageSelected only restyle the tabs and clear the flag. For example, tapping tab 2 from tab
     * 0 sets the flag, sets currentPosition to 2 and notifies page 2 here. Tapping the current tab
     * leaves the flag false and notifies that page again.
     */
    final void selectTab(int position) {

        MethodBeat.i(1243);
        // 点击事件上报
        reportTabClick(currentPosition, position);
        skipPageSelect = currentPosition != position;
        currentPosition = position;
        notifyPageVisible(currentPosition, false);
        MethodBeat.o(1243);
    }

    private void reportTabClick(int fromPosition, int toPosition) {

        MethodBeat.i(1240);
        // The event's category is the page being left and its type is the tapped page.
        EventTracker.reportClickEvent(getPageName(fromPosition), "topbar_click", StringJsonBuilder.create().put
                ("type", getPageName(toPosition)).getParams());
        MethodBeat.o(1240);
    }

    /**
     * Names match the page order built in initPagerItems; a position with no page returns an empty
     * string, for example 3 when the switch is on.
     */
    private String getPageName(int position) {

        if (videoSwitchEnabled) {
            if (position == 0) {
                return "ring_recommend";
            } else if (position == 1) {
                return "ringtone";
            } else if (position == 2) {
                return "ring_category";
            }
        } else {
            if (position == 0) {
                return "ring_recommend";
            } else if (position == 1) {
                return "ring_newcontent";
            } else if (position == 2) {
                return "ring_hotcontent";
            } else if (position == 3) {
                return "ring_category";
            }
        }

        return "";
    }

    /**
     * Acts only for the current position; calls for any other position are dropped.
     */
    private void notifyPageVisible(final int position, final boolean isVisible) {
        MethodBeat.i(1241);
        if (currentPosition != position) {
            MethodBeat.o(1241);
            return;
        }

        if (pagerAdapter == null) {
            MethodBeat.o(1241);
            return;
        }

        Fragment fragment = pagerAdapter.getPage(position);
        if (fragment == null) {
            // 子fragment尚未创建时，延后到下一帧再通知
            if (viewPager != null) {
                // The posted check fetches the page again and drops the call if it is still
                // missing, detached or not a BaseFragment; it is not retried after that.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(1230);
                        if (pagerAdapter == null) {
                            MethodBeat.o(1230);
                            return;
                        }
                        Fragment fragment = pagerAdapter.getPage(position);
                        if (fragment == null) {
                            MethodBeat.o(1230);
                            return;
                        }

                        if (fragment.isDetached()) {
                            MethodBeat.o(1230);
                            return;
                        }

                        if (!(fragment instanceof BaseFragment)) {
                            MethodBeat.o(1230);
                            return;
                        }

                        ((BaseFragment) fragment).onVisibilityChanged(isVisible);
                        MethodBeat.o(1230);
                    }
                });
            }
            MethodBeat.o(1241);
            return;
        }

        ((BaseFragment) fragment).onVisibilityChanged(isVisible);
        MethodBeat.o(1241);
    }

    /**
     * The selected tab's text gets the color_FF4444 resource at 18sp in fake bold; every other tab
     * is white at 16sp without bold.
     */
    private void updateTabStyles(int position) {
        MethodBeat.i(1242);
        // Returns when there is no adapter or it has no pages.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
            MethodBeat.o(1242);
            return;
        }

        for (int i = 0; i < viewPager.getAdapter().getCount(); ++i) {
            View tab = ((ViewGroup) tabLayout.getTabAt(i)).getChildAt(0);
            TextView tabText = (TextView) tab;
            TextPaint tp = tabText.getPaint();
            if (i == position) {
                tabText.setTextColor(getResources().getColor(R.color.color_FF4444));
                tabLayout.setSelectedIndicatorColors(Color.WHITE);
                tabText.setTextSize(18);
                tp.setFakeBoldText(true);
            } else {
                tabText.setTextColor(getResources().getColor(R.color.white));
                tabLayout.setSelectedIndicatorColors(Color.WHITE);
                tabText.setTextSize(16);
                tp.setFakeBoldText(false);
            }
        }
        MethodBeat.o(1242);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MethodBeat.i(1229);
            // Styles are updated before any early return, so the tab look follows every selection,
            // including skipped ones.
            updateTabStyles(position);

            if (viewPager == null) {
                MethodBeat.o(1229);
                return;
            }

            // Consumes the flag set by selectTab, because that tap has already notified the page.
            if (skipPageSelect) {
                skipPageSelect = false;
                MethodBeat.o(1229);
                return;
            }

            // 非首次选中且位置未变时不重复处理
            if (!firstSelect && currentPosition == position) {
                MethodBeat.o(1229);
                return;
            }

            // Records the new page before notifying, since notifyPageVisible ignores positions
            // other than currentPosition.
            currentPosition = position;
            notifyPageVisible(currentPosition, false);
            firstSelect = false;
            MethodBeat.o(1229);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
