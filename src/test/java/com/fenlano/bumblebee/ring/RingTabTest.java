package com.fenlano.bumblebee.ring;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.ring.ui.RingCategoryFragment;
import com.fenlano.bumblebee.ring.ui.RingContainerFragment;
import com.fenlano.bumblebee.ring.ui.RingHotFragment;
import com.fenlano.bumblebee.ring.ui.RingListActivity;
import com.fenlano.bumblebee.ring.widgets.RingSetRingGuideCoverView;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.detail.CommunityShortVideoDetailActivity;
import com.fenlano.bumblebee.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingTabTest {

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    private static Fragment page(Fragment parent, Class<?> cls, String type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("arg_type")))) {
                return f;
            }
        }
        return null;
    }

    private static BaseQuickAdapter adapter(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.community_recycler_view);
        return (BaseQuickAdapter) list.getAdapter();
    }

    /** A finger drags the list up and lets it settle: the list scrolls; at its end the refresh layout takes the drag and loads the next page. */
    private static void dragUp(View layout) {
        int top = layout.getHeight() / 2;
        for (int y = top, action = MotionEvent.ACTION_DOWN; y >= -2000; y -= 50, action = MotionEvent.ACTION_MOVE) {
            MotionEvent e = MotionEvent.obtain(0, top - y, y - 50 >= -2000 ? action : MotionEvent.ACTION_UP, layout.getWidth() / 2, y, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The list's header (the spacer under the tab strip) spans the whole row. */
    private static void assertHeaderSpans(Fragment f) {
        RecyclerView list = f.getView().findViewById(R.id.community_recycler_view);
        assertEquals(list.getWidth(), list.getLayoutManager().findViewByPosition(0).getWidth());
    }

    private static String firstRing(BaseQuickAdapter adapter) {
        return ((CommonDetailModel) adapter.getData().get(0)).getRingId();
    }

    /** The ring tab of the main screen lists the latest rings page by page and the hot rings (a ring opens its preview) and the categories (square cells with their covers); a category opens its list. */
    @Test
    public void ringTabListsLatestHotAndCategories() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_MAIN_TAB, "ring")).setup().get();
        RingContainerFragment ring = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RingContainerFragment) {
                ring = (RingContainerFragment) f;
            }
        }
        assertNotNull(ring);
        ViewPager pager = ring.getView().findViewById(R.id.ring_view_pager);

        pager.setCurrentItem(1);
        final Fragment latest = page(ring, RingHotFragment.class, "new");
        waitFor(() -> adapter(latest).getData().size() >= 3);
        assertHeaderSpans(latest);
        assertNotNull(((CommonDetailModel) adapter(latest).getData().get(0)).getCoverPic());
        View refresh = latest.getView().findViewById(R.id.community_refresh_layout);
        dragUp(refresh);
        dragUp(refresh);
        waitFor(() -> adapter(latest).getData().size() == 5);
        List<?> all = adapter(latest).getData();
        String[] newest = {"505", "502", "504", "503", "501"};
        for (int i = 0; i < newest.length; i++) {
            assertEquals(newest[i], ((CommonDetailModel) all.get(i)).getRingId());
        }

        pager.setCurrentItem(2);
        final Fragment hot = page(ring, RingHotFragment.class, "hot");
        waitFor(() -> adapter(hot).getData().size() >= 3);
        BaseQuickAdapter hotRings = adapter(hot);
        assertEquals("503", firstRing(hotRings));
        hotRings.getOnItemClickListener().onItemClick(hotRings, null, 0);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityShortVideoDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("503", ((CommonDetailModel) preview.getSerializableExtra("model")).getRingId());

        pager.setCurrentItem(3);
        final Fragment categories = page(ring, RingCategoryFragment.class, null);
        waitFor(() -> adapter(categories).getData().size() == 3);
        assertHeaderSpans(categories);
        View cell = ((RecyclerView) categories.getView().findViewById(R.id.community_recycler_view)).getLayoutManager().findViewByPosition(1);
        assertEquals(cell.getWidth(), cell.getHeight());
        waitFor(() -> ((ImageView) cell.findViewById(R.id.imv_cover)).getDrawable() instanceof BitmapDrawable);
        BaseQuickAdapter cats = adapter(categories);
        assertEquals("搞笑", ((RingCategoryModel) cats.getData().get(1)).getName());
        cats.getOnItemClickListener().onItemClick(cats, null, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RingListActivity.class.getName(), next.getComponent().getClassName());

        RingListActivity list = Robolectric.buildActivity(RingListActivity.class, next).setup().get();
        final Fragment byCategory = list.getSupportFragmentManager().findFragmentById(R.id.rl_container);
        waitFor(() -> adapter(byCategory).getData().size() == 2);
        List<?> rings = adapter(byCategory).getData();
        assertEquals("505", ((CommonDetailModel) rings.get(0)).getRingId());
        assertEquals("503", ((CommonDetailModel) rings.get(1)).getRingId());
    }

    /** A tap on the tab already shown changes nothing; the next swipe still opens the latest rings and loads them. */
    @Test
    public void swipeAfterTappingTheShownTabLoadsTheNextPage() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_MAIN_TAB, "ring")).setup().get();
        Fragment ring = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RingContainerFragment) {
                ring = f;
            }
        }
        ViewPager pager = ring.getView().findViewById(R.id.ring_view_pager);
        ((com.ogaclejapan.smarttablayout.SmartTabLayout) ring.getView().findViewById(R.id.multiply_smartTabLayout)).getTabAt(0).performClick();
        pager.setCurrentItem(1);
        final Fragment latest = page(ring, RingHotFragment.class, "new");
        waitFor(() -> adapter(latest).getData().size() >= 3);
    }

    /** A tap at a position the hot list holds no ring for opens nothing, and the app goes on. */
    @Test
    public void tapWithoutRingOpensNothing() {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(MainActivity.KEY_MAIN_TAB, "ring")).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RingContainerFragment) {
                ((ViewPager) f.getView().findViewById(R.id.ring_view_pager)).setCurrentItem(2);
                BaseQuickAdapter hot = adapter(page(f, RingHotFragment.class, "hot"));
                hot.getOnItemClickListener().onItemClick(hot, null, hot.getData().size());
            }
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The first ring that plays on the ring tab's explore page (its author shown) brings the one-time guide: a cover over the screen pointing at its "set ring" button, hidden with the ring tab, gone on a tap. */
    @Test
    public void firstPlayedRingShowsTheSetRingGuide() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_MAIN_TAB, "ring")).setup().get();
        waitFor(() -> guide(main) != null);
        assertEquals("@阿喵", ((android.widget.TextView) main.findViewById(R.id.tv_author_name)).getText().toString());
        com.fenlano.bumblebee.bottomtab.BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        tabs.clickTab("video");
        assertEquals(View.GONE, guide(main).getVisibility());
        tabs.clickTab("ring");
        assertEquals(View.VISIBLE, guide(main).getVisibility());
        guide(main).performClick();
        assertNull(guide(main));
    }

    private static View guide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof RingSetRingGuideCoverView) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
