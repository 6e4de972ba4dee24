package com.fenlano.bumblebee.ring;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.ring.ui.RingCategoryFragment;
import com.fenlano.bumblebee.ring.ui.RingContainerFragment;
import com.fenlano.bumblebee.ring.ui.RingHotFragment;
import com.fenlano.bumblebee.ring.ui.RingListActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private static String firstRing(BaseQuickAdapter adapter) {
        return ((CommonDetailModel) adapter.getData().get(0)).getRingId();
    }

    /** The ring tab of the main screen lists the latest and the hot rings and the categories; a category opens its list. */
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
        waitFor(() -> adapter(latest).getData().size() == 5);
        assertEquals("505", firstRing(adapter(latest)));

        pager.setCurrentItem(2);
        final Fragment hot = page(ring, RingHotFragment.class, "hot");
        waitFor(() -> adapter(hot).getData().size() == 5);
        assertEquals("503", firstRing(adapter(hot)));

        pager.setCurrentItem(3);
        final Fragment categories = page(ring, RingCategoryFragment.class, null);
        waitFor(() -> adapter(categories).getData().size() == 3);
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
}
