package com.fenlano.bumblebee.video;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenlano.bumblebee.common.AbSwitchHelper;
import com.fenlano.bumblebee.common.model.CommonDetail;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.service.MusicNotificationManager;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.loginguide.RedPacketDialog;
import com.fenlano.bumblebee.ring.widgets.RingSetAdDialog;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.comment.CommunityCommentFragment;
import com.fenlano.bumblebee.video.comment.adapter.CommentAdapter;
import com.fenlano.bumblebee.video.detail.CommunityShortVideoDetailActivity;
import com.fenlano.bumblebee.video.detail.adapter.DetailAdapter;
import com.fenlano.bumblebee.video.redpakcetrain.RedPacketRainActivity;
import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainCountDownView;
import com.fenlano.bumblebee.video.redpakcetrain.widgets.RedPacketRainResultDialog;
import com.fenlano.bumblebee.video.timer.encourage.EncourageAdDialog;
import com.fenlano.bumblebee.video.timer.manager.TimerManager;
import com.fenlano.bumblebee.video.timer.view.TimerView;
import com.fenlano.bumblebee.video.user.VideoUserActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.norvarel.bridge.BridgeConstants;
import com.norvarel.cydarex.pop.PopManager;
import com.norvarel.feed.video.common.comment.CommentDialog;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.AlbumApi;
import com.norvarel.platform.album.model.Video;
import com.fenlano.bumblebee.publish.PublishActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Before
    public void setUp() {
        StubServer.start();
        UserSession.setUser(null);
        PopManager.getInstance().reset();
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        // the coin timer is one for the JVM: a lap an earlier test ended, whose answer never came in before that test
        // closed its page, would leave the reward ad owed, and the timer would offer it over the next logged-in page
        ReflectionHelpers.setField(TimerManager.getInstance(), "adPending", false);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(done, 300);
    }

    /** Lets the server answer and the clock run 50 ms a step, until done or steps run out. */
    private static void waitFor(Callable<Boolean> done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.call(); i++) {
            settle(1);
        }
        assertTrue(done.call());
    }

    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static JsonObject login() {
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1001) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    private static JsonObject post(int id) {
        for (JsonElement v : StubServer.store().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    /** The detail pager opened by the route, once its first page is laid out. */
    private static CommunityShortVideoDetailActivity pagerFor(IRouter route) throws Exception {
        CommunityShortVideoDetailActivity detail = Robolectric.buildActivity(CommunityShortVideoDetailActivity.class,
                route.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = detail.findViewById(android.R.id.content);
        waitFor(() -> pager(root).getItemView(R.id.tv_like) != null);
        return detail;
    }

    /** Opens the pager on a ring of the store as the favourite-ring list does. */
    private static DetailAdapter ringPager(JsonObject ring) throws Exception {
        List<CommonDetailModel> rings = new ArrayList<>();
        rings.add(JSONUtils.fromJson("{\"type\":\"ring\",\"ring_id\":\"" + ring.get("ring_id").getAsString() + "\"}", CommonDetailModel.class));
        CommunityShortVideoDetailActivity detail = pagerFor(Router.build("/community_short_video_detail").with("arg_source", "favourite_ring")
                .with("source_data", new CommonDetail(rings, 0, 1, CommonDetail.Type.FAVOURITE_RING)));
        return pager(detail.findViewById(android.R.id.content));
    }

    private static void tap(DetailAdapter pager, int id) {
        pager.getOnItemChildClickListener().onItemChildClick(pager, pager.getItemView(id), 0);
    }

    /** A user's tap at (x, y) of the view: down and up, dispatched as touches. */
    private static void touch(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static DetailAdapter pager(View root) {
        return (DetailAdapter) ((RecyclerView) root.findViewById(R.id.community_recycler_view)).getAdapter();
    }

    /** The video tab lists the server's videos, most liked and watched first (9002 has the most likes), pages up and opens a video's comments. */
    @Test
    public void videoTabListsVideos() throws Exception {
        login();
        Fragment tab = (Fragment) Router.build("qkan://app/fragment/video_container").getFragment(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> pager(tab.getView()).getData().size() == 3);
        assertEquals("9002", pager(tab.getView()).getData().get(0).getResolvedId());
        RecyclerView pages = tab.getView().findViewById(R.id.community_recycler_view);
        assertEquals(RecyclerView.VERTICAL, ((android.support.v7.widget.LinearLayoutManager) pages.getLayoutManager()).getOrientation());
        waitFor(() -> pager(tab.getView()).getItemView(R.id.tv_comment) != null);
        tap(pager(tab.getView()), R.id.tv_comment);
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("comment") instanceof CommunityCommentFragment);
    }

    /** The detail route opens the one post named by post_id. */
    @Test
    public void detailShowsPost() throws Exception {
        CommunityShortVideoDetailActivity detail = Robolectric.buildActivity(CommunityShortVideoDetailActivity.class,
                Router.build("/community_short_video_detail").with("post_id", "9003").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = detail.findViewById(android.R.id.content);
        waitFor(() -> pager(root).getItemView(R.id.tv_like) != null);
        assertEquals("9003", pager(root).getData().get(0).getResolvedId());
        assertEquals("9", ((android.widget.TextView) pager(root).getItemView(R.id.tv_like)).getText().toString());
    }

    /** The comment sheet of a post lists that post's comments from the server. */
    @Test
    public void commentSheetListsPostComments() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.fenlano.bumblebee.video.comment.CommunityCommentFragment sheet =
                com.fenlano.bumblebee.video.comment.CommunityCommentFragment.newInstance("9001", "3");
        sheet.show(host.getSupportFragmentManager(), "comment");
        waitFor(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.community_recycler_view) != null
                && android.text.TextUtils.equals("说点什么吧", ((android.widget.TextView) sheet.getView().findViewById(R.id.munity_comment_tv)).getText()));
    }

    /** The user home shows the member's videos: the header and both cards fit on one screen. */
    @Test
    public void userHomeListsMemberVideos() throws Exception {
        VideoUserActivity home = Robolectric.buildActivity(VideoUserActivity.class,
                Router.build("/video/user_home").with("member_id", "1003").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView works = home.findViewById(R.id.taskcenter_rv);
        waitFor(() -> works.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter) works.getAdapter()).getData().size() == 2);
        works.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1080, 1920);
        assertEquals(3, works.getChildCount());
        assertTrue(((android.widget.TextView) works.getChildAt(1).findViewById(R.id.tv_publish_time)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        com.chad.library.adapter.base.BaseQuickAdapter list = (com.chad.library.adapter.base.BaseQuickAdapter) works.getAdapter();
        list.getOnItemClickListener().onItemClick(list, null, 0);
        CommunityShortVideoDetailActivity detail = Robolectric.buildActivity(CommunityShortVideoDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> pager(detail.findViewById(android.R.id.content)).getData().size() == 2);
    }

    /** A post without a video file before the tapped one is left out of the pager, which still opens at the tapped video. */
    @Test
    public void userHomeOpensTappedVideoAfterPostWithoutVideo() throws Exception {
        JsonArray videos = StubServer.store().getAsJsonArray("videos");
        JsonObject photo = videos.get(0).getAsJsonObject().deepCopy();
        photo.addProperty("id", 9101);
        photo.addProperty("url", "/static/cover/9001.png");
        videos.add(photo);
        try {
            VideoUserActivity home = Robolectric.buildActivity(VideoUserActivity.class,
                    Router.build("/video/user_home").with("member_id", "1003").getIntent(RuntimeEnvironment.getApplication())).setup().get();
            RecyclerView works = home.findViewById(R.id.taskcenter_rv);
            waitFor(() -> works.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter) works.getAdapter()).getData().size() == 3);
            com.chad.library.adapter.base.BaseQuickAdapter list = (com.chad.library.adapter.base.BaseQuickAdapter) works.getAdapter();
            list.getOnItemClickListener().onItemClick(list, null, 1);
            Intent detail = shadowOf(home).getNextStartedActivity();
            com.fenlano.bumblebee.video.user.model.VideoUserVideosList passed =
                    (com.fenlano.bumblebee.video.user.model.VideoUserVideosList) detail.getSerializableExtra("key_cur_model_list");
            assertEquals("9002", passed.getUserWorks().get(detail.getIntExtra("key_cur_models_position", -1)).getResolvedId());
        } finally {
            videos.remove(photo);
        }
    }

    /** A like on a ring in the pager reaches the server, and the pager shows the server's answer. */
    @Test
    public void ringLikeReachesServer() throws Exception {
        login();
        JsonObject ring = StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings").get(0).getAsJsonObject();
        DetailAdapter pager = ringPager(ring);
        tap(pager, R.id.tv_like);
        waitFor(() -> pager.getData().get(0).isLike());
        assertTrue(ring.getAsJsonArray("liked_by").contains(new JsonPrimitive(1001)));
    }

    /** Setting a ring from the pager goes through the reward-ad dialog when the ring config names an ad slot, each time the user asks. */
    @Test
    public void setRingFromPagerOpensRewardAdDialog() throws Exception {
        login();
        DetailAdapter pager = ringPager(StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings").get(1).getAsJsonObject());
        settle(20);
        for (int i = 0; i < 3; i++) {
            ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
            tap(pager, R.id.tv_ring);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof RingSetAdDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.base_card_dialog_close).performClick();
        }
    }

    /** Setting a ring from a video post: after the reward ad the post's video and sound come from the server, and the sound becomes the ringtone. */
    @Test
    public void setRingFromVideoPost() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        Robolectric.setupContentProvider(com.fenlano.bumblebee.ring.RingCallTest.MediaStoreStandIn.class, "media");
        DetailAdapter pager = pager(pagerFor(Router.build("/community_short_video_detail").with("post_id", "9003")).findViewById(android.R.id.content));
        settle(20);
        tap(pager, R.id.tv_ring);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RingSetAdDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_card_dialog_confirm).performClick();
        waitFor(() -> android.provider.Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.System.RINGTONE) != null, 400);
    }

    /** A migu ring in the pager opens the ring page for a China Mobile number, with the ring's ids; the page filled again with a video post shows the post's like button. */
    @Test
    public void miguRingOpensRingPage() throws Exception {
        login();
        SharedPrefs.getInstance().putString("key_user_phone", "13800001001");
        SharedPrefs.getInstance().putString("video_jump_url", StubServer.baseUrl() + "/h5/migu/video");
        CommunityShortVideoDetailActivity detail = pagerFor(Router.build("/community_short_video_detail").with("arg_source", "migu_video"));
        tap(pager(detail.findViewById(android.R.id.content)), R.id.tv_ring);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertTrue(page.getStringExtra(BridgeConstants.EXTRA_URL).contains("migu_id=600902000001"));
        DetailAdapter pager = pager(detail.findViewById(android.R.id.content));
        pager.setNewData(new ArrayList<>(Collections.singletonList(JSONUtils.fromJson("{\"type\":\"video\",\"id\":9003}", CommonDetailModel.class))));
        waitFor(() -> pager.getItemView(R.id.tv_like).getVisibility() == View.VISIBLE);
    }

    /** The comment sheet sends a typed comment to the server and lists it first; blank text is not sent. */
    @Test
    public void commentSheetAddsCommentAndRefusesBlank() throws Exception {
        login();
        JsonArray comments = post(9002).getAsJsonArray("comments");
        int before = comments == null ? 0 : comments.size();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityCommentFragment sheet = CommunityCommentFragment.newInstance("9002", "3");
        sheet.show(host.getSupportFragmentManager(), "comment");
        waitFor(() -> sheet.getView() != null && "说点什么吧".contentEquals(((android.widget.TextView) sheet.getView().findViewById(R.id.munity_comment_tv)).getText()));
        RecyclerView rows = (RecyclerView) ((ViewGroup) sheet.getView().findViewById(R.id.community_recycler_view)).getChildAt(0);
        CommentAdapter list = (CommentAdapter) rows.getAdapter();
        int shown = list.getDataCount();

        CommentDialog input = typeComment(sheet, "   ");
        assertFalse(input.isShowing());
        settle(10);
        assertEquals(before, post(9002).getAsJsonArray("comments").size());

        typeComment(sheet, "拍得真美");
        waitFor(() -> post(9002).getAsJsonArray("comments").size() == before + 1 && list.getDataCount() == shown + 1);
        JsonObject added = post(9002).getAsJsonArray("comments").get(before).getAsJsonObject();
        assertEquals("拍得真美", added.get("content").getAsString());
    }

    private static CommentDialog typeComment(CommunityCommentFragment sheet, String text) {
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        sheet.getView().findViewById(R.id.munity_comment_tv).performClick();
        CommentDialog input = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.norvarel.feed.video.R.id.acomment_edt_comment)).setText(text);
        input.findViewById(com.norvarel.feed.video.R.id.acomment_btn_send).performClick();
        return input;
    }

    /** The coin timer runs while a video plays; at the lap's end the server pays its coins and the reward ad is offered, which pays the timer's ad coins; the next lap goes on by itself. */
    @Test
    public void coinTimerPaysLapAndOffersRewardAd() throws Exception {
        JsonObject me = login();
        int coins = me.get("coins").getAsInt();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        MusicNotificationManager timer = ServiceLocator.getService(MusicNotificationManager.class);
        timer.onActivityShow(host);
        timer.onPageShow();
        waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof TimerView);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EncourageAdDialog, 200);
        assertEquals(coins + 10, me.get("coins").getAsInt());
        EncourageAdDialog ad = (EncourageAdDialog) ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "已领取30金币".equals(((android.widget.TextView) ad.findViewById(R.id.tv_reward_text)).getText().toString()));
        assertEquals(coins + 40, me.get("coins").getAsInt());
        ad.dismiss();
        waitFor(() -> me.get("coins").getAsInt() == coins + 50, 400);
        timer.onPageDestroy();
    }

    /** With its switch on for the device, the red-packet rain runs, and the reward after the ad pays the coins caught. */
    @Test
    public void redPacketRainPaysAfterRewardAd() throws Exception {
        JsonObject me = login();
        for (JsonElement ab : StubServer.store().getAsJsonObject("start").getAsJsonArray("ab_config")) {
            if ("ab_red_packet_rain".equals(ab.getAsJsonObject().get("key").getAsString())) {
                ab.getAsJsonObject().getAsJsonArray("dtus").add(DtuUtils.getDtu(RuntimeEnvironment.getApplication()));
            }
        }
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(RuntimeEnvironment.getApplication())).setup();
        // the new user's guide card comes first on the main screen; over the rain page it would hold the rain's cards back
        waitFor(() -> AbSwitchHelper.isAbDeviceHit("ab_red_packet_rain") && ShadowDialog.getLatestDialog() instanceof RedPacketDialog);
        int coins = me.get("coins").getAsInt();
        RedPacketRainActivity rain = Robolectric.buildActivity(RedPacketRainActivity.class,
                Router.build("/video/red_packet_rain").getIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertFalse(rain.isFinishing());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketRainResultDialog, 400);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_card_dialog_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EncourageAdDialog);
        assertTrue(me.get("coins").getAsInt() > coins);
    }

    /**
     * Play time watched in the pager is reported when the page closes; the server counts it and gives the watch medal.
     * The coin timer runs while the video plays: its 3-second lap is paid.
     */
    @Test
    public void playDurationReportedWithMedal() throws Exception {
        JsonObject me = login();
        int coins = me.get("coins").getAsInt();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/media/video/9003.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<CommunityShortVideoDetailActivity> detail = Robolectric.buildActivity(CommunityShortVideoDetailActivity.class,
                Router.build("/community_short_video_detail").with("post_id", "9003").getIntent(RuntimeEnvironment.getApplication())).setup();
        View root = detail.get().findViewById(android.R.id.content);
        waitFor(() -> pager(root).getItemView(R.id.tv_like) != null);
        settle(240);
        // a tap in the middle of the page (the touch layer fills it) pauses the video, its pause icon shows there and a tap
        // on it plays again; leaving the page pauses it, the player kept; closing the page releases the player's decoder
        android.view.ViewGroup container = (android.view.ViewGroup) pager(root).getItemView(R.id.rl_video_container);
        com.norvarel.open.qbase.videoplayer.QkVideoView video = (com.norvarel.open.qbase.videoplayer.QkVideoView) container.getChildAt(container.getChildCount() - 1);
        View item = (View) container.getParent(), pause = item.findViewById(R.id.imv_pause);
        View panel = item.findViewById(R.id.fl_control_panel_container);
        assertTrue(panel.getWidth() == item.getWidth() && panel.getHeight() == item.getHeight());
        touch(item, item.getWidth() / 2, item.getHeight() / 2);
        waitFor(() -> !video.isPlaying() && pause.isShown() && pause.getWidth() > 0);
        assertNotNull(((android.widget.ImageView) pause).getDrawable());
        assertEquals(item.getWidth() / 2, pause.getLeft() + pause.getWidth() / 2);
        assertEquals(item.getHeight() / 2, pause.getTop() + pause.getHeight() / 2);
        touch(item, item.getWidth() / 2, item.getHeight() / 2);
        waitFor(video::isPlaying);
        detail.pause();
        assertTrue(!video.isPlaying() && video.getMediaPlayer() != null && video.getParent() != null);
        android.media.MediaPlayer decoder = ReflectionHelpers.getField(ReflectionHelpers.getField(video, "renderView"), "player");
        detail.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(decoder).getState());
        waitFor(() -> me.has("medals") && me.getAsJsonArray("medals").contains(new JsonPrimitive("watch_10s")));
        assertTrue(me.get("watch_seconds").getAsInt() >= 10);
        assertTrue(me.get("coins").getAsInt() >= coins + 10);
    }

    /** The album SDK's video editor opens the preview; "use" goes on to the publish screen with the video. */
    @Test
    public void previewUseOpensPublish() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Video video = new Video();
        video.setFilePath("/sdcard/DCIM/clip.mp4");
        ServiceLocator.getService(AlbumApi.class).openVideoEditor(host, null, video, 7);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        preview.findViewById(com.fenlano.bumblebee.publish.R.Id.template_preview_use_btn).performClick();
        Intent publish = shadowOf(preview).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/clip.mp4", ((Video) publish.getParcelableExtra("video")).getFilePath());
        assertTrue(preview.isFinishing());
    }

    /** An ad row whose ad fails to load leaves the pager, and the list is told which row went. */
    @Test
    public void failedAdRowLeavesPager() throws Exception {
        DetailAdapter pager = pager(pagerFor(Router.build("/community_short_video_detail").with("post_id", "9003")).findViewById(android.R.id.content));
        settle(20);
        List<CommonDetailModel> ads = new ArrayList<>();
        ads.add(JSONUtils.fromJson("{\"content_type\":1}", CommonDetailModel.class));
        pager.addData(ads);
        int row = pager.getData().indexOf(ads.get(0));
        int[] removed = {-1};
        pager.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed[0] = start;
            }
        });
        pager.loadAds(ads);
        waitFor(() -> removed[0] == row);
        assertFalse(pager.getData().contains(ads.get(0)));
    }

    /** Leaving the red-packet rain before its 3-2-1 sequence is through ends the sequence: the closed page's overlay gets no banner or number back. */
    @Test
    public void leavingRainDuringSequenceStopsIt() throws Exception {
        login().remove("red_rain_at");
        SharedPrefs.getInstance().putString("key_ab_group", "[{\"key\":\"ab_red_packet_rain\",\"dtus\":[\"" + DtuUtils.getDtu(RuntimeEnvironment.getApplication()) + "\"]}]");
        ActivityController<RedPacketRainActivity> rain = Robolectric.buildActivity(RedPacketRainActivity.class,
                Router.build("/video/red_packet_rain").getIntent(RuntimeEnvironment.getApplication())).setup();
        RedPacketRainCountDownView sequence = rain.get().findViewById(R.id.view_count_down);
        waitFor(sequence::isSequenceRunning);
        rain.pause().stop().destroy();
        settle(100);
        assertEquals(0, sequence.getChildCount());
    }
}
