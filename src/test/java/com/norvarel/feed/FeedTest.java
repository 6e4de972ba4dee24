package com.norvarel.feed;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.feed.ad.AdDialog;
import com.norvarel.feed.video.collection.FeedCollectionListActivity;
import com.norvarel.feed.video.collectionTab.FeedCollectionClassifyActivity;
import com.norvarel.feed.video.comment.CommunityCommentFragment;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.detail.FeedContainerFragment;
import com.norvarel.feed.video.detail.ShortVideoActivity;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.feature.FeedStateManager;
import com.norvarel.feed.video.mutilCollection.FeedMoreCollectionActivity;
import com.norvarel.feed.video.timer.view.TimerView;
import com.norvarel.feed.video.utils.AdHelper;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.open.qbase.videoplayer.QkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Before
    public void setUp() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        // the stand-in's videos as the device's media player knows them: 60 s each
        for (JsonElement v : StubServer.store().getAsJsonArray("videos")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/media/video/"
                    + v.getAsJsonObject().get("id").getAsLong() + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private static JsonObject video(long id) {
        for (JsonElement v : StubServer.store().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsLong() == id) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject me() {
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1001) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** The in-tree player's view inside the current feed page, once it plays. */
    private static QkVideoView playingView(RecyclerView pager) {
        RecyclerView.ViewHolder holder = pager.findViewHolderForAdapterPosition(((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
        View view = holder == null ? null : holder.itemView.findViewById(com.norvarel.feed.video.R.id.video_view);
        return view instanceof QkVideoView && ((QkVideoView) view).isPlaying() ? (QkVideoView) view : null;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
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
        // the bar lies below the container, not over it: the feed leaves no band above it
        assertEquals(0, feedContainer(main).getView().getPaddingBottom());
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
        // a refresh result replaces the shown rows: the old row is not taken to stand after the new one
        View oldRow = list.getChildAt(0);
        ((CommunityCommentFragment) main.getSupportFragmentManager().findFragmentByTag("root_comment"))
                .onCommentsLoaded(new ArrayList<>(((LoadMoreAdapter) list.getAdapter()).getData()), false, true, null, null);
        assertEquals(RecyclerView.NO_POSITION, list.getChildViewHolder(oldRow).getAdapterPosition());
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

    /** A collection whose last episodes have arrived ends its list with "no more", not a loading spinner. */
    @Test
    public void collectionScreenEndsWithNoMoreAfterItsLastEpisode() throws Exception {
        JsonObject feed = StubServer.store().getAsJsonObject("feed");
        JsonArray episodes = feed.getAsJsonArray("collections").get(0).getAsJsonObject().getAsJsonArray("videos");
        JsonElement pageSize = feed.get("page_size");
        // 12 episodes on one page: the footer shows from the adapter's 12 rows on
        for (int i = 0; i < 10; i++) {
            episodes.add(i % 2 == 0 ? 9001 : 9003);
        }
        feed.addProperty("page_size", 12);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedCollectionListActivity.class)
                    .putExtra("FEED_COLLECTION_ID", 501L).putExtra("FEED_COLLECTION_NAME", "街头舞蹈合集");
            final FeedCollectionListActivity screen = Robolectric.buildActivity(FeedCollectionListActivity.class, intent).setup().get();
            final RecyclerView list = screen.findViewById(com.norvarel.feed.video.R.id.feed_collection_list_recycler_view);
            waitFor("all episodes loaded", () -> list.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) == 12);
            list.measure(1080, 1920);
            list.scrollToPosition(12);
            list.layout(0, 0, 1080, 1920);
            View footer = list.findViewHolderForAdapterPosition(12).itemView;
            assertEquals(View.VISIBLE, footer.findViewById(com.norvarel.feed.video.R.id.loadmore_load_finish_layout).getVisibility());
        } finally {
            for (int i = 0; i < 10; i++) {
                episodes.remove(episodes.size() - 1);
            }
            feed.add("page_size", pageSize);
        }
    }

    /** The feed tab plays the current video on the in-tree player, and a double tap on it likes the video on the server. */
    @Test
    public void feedVideoPlaysAndDoubleTapLikesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView pager = openFeedTab(main);
        waitFor("first video playing", () -> playingView(pager) != null);
        ShortVideoItemModel first = (ShortVideoItemModel) ((com.chad.library.adapter.base.BaseQuickAdapter) pager.getAdapter()).getData().get(0);
        final JsonObject video = video(first.getGroupId());
        View touchLayer = pager.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.fl_control_panel_container);
        tap(touchLayer);
        tap(touchLayer);
        waitFor("like reached the server", () -> video.has("liked_by") && video.getAsJsonArray("liked_by").contains(me().get("id")));
        assertTrue(first.isLiked());
    }

    /** Feed events reach the host through IAbilityFromHost: moving on from a watched video reports its watch time. */
    @Test
    public void swipingOnReportsTheWatchTimeToTheHost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView pager = openFeedTab(main);
        waitFor("first video playing", () -> playingView(pager) != null);
        ShortVideoItemModel first = (ShortVideoItemModel) ((com.chad.library.adapter.base.BaseQuickAdapter) pager.getAdapter()).getData().get(0);
        final JsonObject video = video(first.getGroupId());
        final int views = video.has("views") ? video.get("views").getAsInt() : 0;
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        waitFor("play position known", () -> com.norvarel.feed.video.compatibleApi.player.PlayerEventListener.positionSec >= 2);
        pager.smoothScrollToPosition(1);
        waitFor("watch time reported", () -> (video.has("views") ? video.get("views").getAsInt() : 0) == views + 1);
    }

    /** The comment sheet adds a comment and likes one on the server. */
    @Test
    public void commentSheetAddsAndLikesComments() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView pager = openFeedTab(main);
        ShortVideoItemModel first = (ShortVideoItemModel) ((com.chad.library.adapter.base.BaseQuickAdapter) pager.getAdapter()).getData().get(0);
        final JsonObject video = video(first.getGroupId());
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.feed_video_comment).performClick();
        waitFor("comments listed", () -> {
            android.support.v4.app.Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("root_comment");
            RecyclerView list = sheet == null || sheet.getView() == null ? null
                    : sheet.getView().findViewById(com.norvarel.feed.video.R.id.feed_comment_list_recycler_view);
            return list != null && list.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) > 0;
        });
        View sheet = main.getSupportFragmentManager().findFragmentByTag("root_comment").getView();
        RecyclerView list = sheet.findViewById(com.norvarel.feed.video.R.id.feed_comment_list_recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.feed_comment_like_count).performClick();
        final JsonObject firstComment = video.getAsJsonArray("comments").get(0).getAsJsonObject();
        waitFor("comment like reached the server", () -> firstComment.has("liked_by") && firstComment.getAsJsonArray("liked_by").contains(me().get("id")));

        final int count = video.getAsJsonArray("comments").size();
        sheet.findViewById(com.norvarel.feed.video.R.id.feed_comment_reply_container).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.norvarel.feed.video.R.id.acomment_edt_comment)).setText("好看");
        input.findViewById(com.norvarel.feed.video.R.id.acomment_btn_send).performClick();
        waitFor("comment added on the server", () -> video.getAsJsonArray("comments").size() == count + 1);
        assertEquals("好看", video.getAsJsonArray("comments").get(count).getAsJsonObject().get("content").getAsString());
    }

    /** An episode of a collection opens the detail screen on that episode, within the collection's list. */
    @Test
    public void collectionEpisodeOpensTheDetailScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedCollectionListActivity.class)
                .putExtra("FEED_COLLECTION_ID", 501L).putExtra("FEED_COLLECTION_NAME", "街头舞蹈合集");
        final FeedCollectionListActivity screen = Robolectric.buildActivity(FeedCollectionListActivity.class, intent).setup().get();
        final RecyclerView list = screen.findViewById(com.norvarel.feed.video.R.id.feed_collection_list_recycler_view);
        waitFor("episodes loaded", () -> list.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) > 1);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), detail.getComponent().getClassName());
        final ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, detail).setup().get();
        waitFor("detail pager on the episode", () -> {
            RecyclerView pager = activity.findViewById(com.norvarel.feed.video.R.id.community_recycler_view);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2
                    && ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition() == 1;
        });
    }

    /** The collections tab screen lists the categories; a collection cell is laid out and opens its collection, "look more" opens a category's collections, and the list loads page after page. */
    @Test
    public void categoryLookMoreListsItsCollections() throws Exception {
        final FeedCollectionClassifyActivity screen = Robolectric.buildActivity(FeedCollectionClassifyActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(com.norvarel.feed.video.R.id.feed_collection_classify_recycler_view);
        waitFor("categories loaded", () -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) return false;
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            return first != null && first.itemView.findViewById(com.norvarel.feed.video.R.id.feed_collection_look_more_str) != null;
        });
        // the first row starts below the feed's 44dp tab strip
        assertEquals(ScreenUtil.dp2px(44f), ((View) list.getParent().getParent()).getTop());
        View cell = ((RecyclerView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.feed_collection_classify_recycleview_container)).getChildAt(0);
        assertTrue(cell.getWidth() > 0);
        cell.performClick();
        assertEquals(FeedCollectionListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.norvarel.feed.video.R.id.feed_collection_look_more_str).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals("才艺", more.getStringExtra("FEED_COLLECTION_TITLE"));
        final FeedMoreCollectionActivity moreScreen = Robolectric.buildActivity(FeedMoreCollectionActivity.class, more).setup().get();
        waitFor("the category's collections", () -> {
            RecyclerView rows = moreScreen.findViewById(com.norvarel.feed.video.R.id.feed_more_collection_recycler_view);
            return rows != null && rows.getAdapter() instanceof LoadMoreAdapter && LoadMoreAdapter.getDataSize((LoadMoreAdapter) rows.getAdapter()) == 1;
        });
        // dragging to the list's end asks for the next pages, the third too: all 5 categories at 2 a page
        waitFor("the third page of categories", () -> {
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, list.getHeight() - 5, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 500, 5, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 500, 5, 0));
            return LoadMoreAdapter.getDataSize((LoadMoreAdapter) list.getAdapter()) == 5;
        });
    }

    /** A played round of the coin timer pays its coins, offers the reward-ad popup, whose video pays more; the module flags are fetched at start. */
    @Test
    public void coinTimerRoundPaysAndOffersTheRewardAd() throws Exception {
        // the module flags, fetched at start (again here: the app started before the stand-in)
        FeedStateManager.getInstance().refresh();
        waitFor("flags fetched", () -> !android.text.TextUtils.isEmpty(PreferenceUtil.getString(RuntimeEnvironment.getApplication(), "key_video_feed_feature_configs")));
        Thread.sleep(200);
        assertTrue(FeedStateManager.getInstance().isEnabled("feed_double_click_like"));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView pager = openFeedTab(main);
        waitFor("first video playing", () -> playingView(pager) != null);
        final android.view.ViewGroup content = main.findViewById(android.R.id.content);
        waitFor("timer shown", () -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof TimerView) {
                    return true;
                }
            }
            return false;
        });
        final int coins = me().get("coins").getAsInt();
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        waitFor("round paid", () -> me().get("coins").getAsInt() == coins + 10);
        waitFor("reward popup", () -> ShadowDialog.getLatestDialog() instanceof AdDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.norvarel.feed.video.R.id.tv_ad_button).performClick();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        waitFor("reward video paid", () -> me().get("coins").getAsInt() == coins + 10 + 30);
    }

    /** A feed ad request carries the host's ad app id, not the user's id. */
    @Test
    public void feedAdRequestCarriesTheHostsAdAppId() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        final IMultiAdObject[] ad = new IMultiAdObject[1];
        AdHelper.loadAd("9001", new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded(IMultiAdObject adObject) {
                ad[0] = adObject;
            }

            @Override
            public void onAdFailed2(String errorMsg) {
            }
        });
        waitFor("ad loaded", () -> ad[0] != null);
        assertEquals("YOUR_APP_ID", ReflectionHelpers.getField(ReflectionHelpers.getField(ad[0], "param"), "gdtAppID"));
    }
}
