/*
 * Screen with two tabs over a swipeable pager. The first tab shows
 * DiscoverMusicCategoryListFragment with key_page set to mine_like, and the second shows
 * MyFavouriteRingFragment. getLayoutView supplies the layout. doAfterInit then looks up the tab
 * strip, the pager and the back button, and wires the back click to finish the activity. It builds
 * the pager last, because setupViewPager needs the views to be found first.
 */
package com.fenlano.bumblebee.discover.music.favourite;

import android.os.Bundle;
import android.view.View;

import com.norvarel.bridge.BridgeHost;
import com.norvarel.framework.annotation.Route;
import com.norvarel.feed.video.common.widgets.HackyViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicCategoryListFragment;

@Route("/discover/my_favourite_activity")
public class MyFavouriteActivity extends BaseActivity {
    private SmartTabLayout tabLayout;
    private HackyViewPager viewPager;

    private FragmentPagerItemAdapter pagerAdapter;
    private FragmentPagerItems.Creator pagerItems;
    private boolean hasLoaded = false;
    private boolean autoSelectFirst = true;
    private int selectedIndex = 0;

    @Override
    public int getLayoutView() {
        return R.layout.favourite_mine;
    }

    private void setupViewPager() {
        MethodBeat.i(374);
        pagerItems = FragmentPagerItems.with(BridgeHost.getContext());
        Bundle bundle = new Bundle();
        bundle.putString("key_page", "mine_like");
        pagerItems.add("音乐", DiscoverMusicCategoryListFragment.class, bundle);
        pagerItems.add("铃声", MyFavouriteRingFragment.class);

        // If the layout lacks the pager or the tab strip, no adapter is set and the tabs stay
        // empty.
        if (pagerItems == null || viewPager == null || tabLayout == null) {
            MethodBeat.o(374);
            return;
        }
        pagerAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems.create());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages attached, so the page not on screen is not destroyed.
        viewPager.setOffscreenPageLimit(2);
        // The tab strip takes its titles from the pager's adapter, so it is bound only after the
        // adapter is set.
        tabLayout.setViewPager(viewPager);
        MethodBeat.o(374);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(375);
        super.doAfterInit();

        tabLayout = (SmartTabLayout) findViewById(R.id.tab_layout);
        viewPager = (HackyViewPager) findViewById(R.id.favourite_view_pager);
        findViewById(R.id.imv_back).setOnClickListener(new BackClickListener(this));
        setupViewPager();
        MethodBeat.o(375);
    }

    final void onBackClicked(View view) {
        MethodBeat.i(376);
        MyFavouriteActivity.this.finish();
        MethodBeat.o(376);
    }
}
