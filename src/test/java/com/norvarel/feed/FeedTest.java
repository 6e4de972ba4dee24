package com.norvarel.feed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.ui.MainActivity;
import com.norvarel.feed.video.collection.FeedCollectionListActivity;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.detail.FeedContainerFragment;
import com.norvarel.feed.video.feature.FeedStateManager;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, condition.call());
    }

    /** The feed container among the main screen's tabs, or null. */
    private static FeedContainerFragment feedContainer(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedContainerFragment && f.isAdded() && f.getView() != null) {
                return (FeedContainerFragment) f;
            }
        }
        return null;
    }

    /** Opens the main screen's video tab and waits for the feed pager to show the stand-in's list. */
    private static RecyclerView openFeedTab(final MainActivity main) throws Exception {
        final BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        waitFor("video tab from the start answer", () -> tabs.getTabs().containsKey("video"));
        tabs.clickTab("video");
        waitFor("feed list loaded", () -> {
            FeedContainerFragment feed = feedContainer(main);
            RecyclerView pager = feed == null ? null : feed.getView().findViewById(com.norvarel.feed.video.R.id.community_recycler_view);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0;
        });
        return feedContainer(main).getView().findViewById(com.norvarel.feed.video.R.id.community_recycler_view);
    }

    /** The main screen's video tab opens the feed container, whose pager shows the stand-in's feed list. */
    @Test
    public void videoTabShowsTheFeedList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = openFeedTab(main);
        assertEquals(2, pager.getAdapter().getItemCount());
        ShortVideoItemModel first = (ShortVideoItemModel) ((com.chad.library.adapter.base.BaseQuickAdapter) pager.getAdapter()).getData().get(0);
        assertEquals("街头舞蹈", first.getDescription());
    }

    /** The comment button of a feed video opens the comment sheet listing that video's comments. */
    @Test
    public void commentButtonOpensTheVideosComments() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = openFeedTab(main);
        pager.measure(1080, 1920);
        pager.layout(0, 0, 1080, 1920);
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.feed_video_comment).performClick();
        waitFor("comments listed", () -> {
            android.support.v4.app.Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("root_comment");
            RecyclerView list = sheet == null || sheet.getView() == null ? null
                    : sheet.getView().findViewById(com.norvarel.feed.video.R.id.feed_comment_list_recycler_view);
            return list != null && list.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) > 0;
        });
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("root_comment").getView()
                .findViewById(com.norvarel.feed.video.R.id.feed_comment_list_recycler_view);
        assertEquals("跳得真好", ((com.norvarel.feed.video.comment.model.CommentItemModel) ((LoadMoreAdapter) list.getAdapter()).getItem(0)).getContent());
    }

    /** A collection's screen lists its episodes from the stand-in, in order. */
    @Test
    public void collectionScreenListsItsEpisodes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedCollectionListActivity.class)
                .putExtra("FEED_COLLECTION_ID", 501L).putExtra("FEED_COLLECTION_NAME", "街头舞蹈合集");
        final FeedCollectionListActivity screen = Robolectric.buildActivity(FeedCollectionListActivity.class, intent).setup().get();
        waitFor("episodes loaded", () -> {
            RecyclerView list = screen.findViewById(com.norvarel.feed.video.R.id.feed_collection_list_recycler_view);
            return list != null && list.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) > 0;
        });
        LoadMoreAdapter adapter = (LoadMoreAdapter) ((RecyclerView) screen.findViewById(com.norvarel.feed.video.R.id.feed_collection_list_recycler_view)).getAdapter();
        assertEquals(2, LoadMoreAdapter.getDataSize(adapter));
        assertEquals("做一道家常菜", ((ShortVideoItemModel) adapter.getItem(1)).getDescription());
    }

}
