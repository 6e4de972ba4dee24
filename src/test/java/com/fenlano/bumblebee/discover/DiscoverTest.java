package com.fenlano.bumblebee.discover;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.music.MusicPlayMode;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicWebFragment;
import com.fenlano.bumblebee.discover.music.detail.DiscoverMusicDetailActivity;
import com.fenlano.bumblebee.discover.music.favourite.MyFavouriteActivity;
import com.fenlano.bumblebee.discover.music.list.DiscoverMusicOrderDetailActivity;
import com.fenlano.bumblebee.discover.music.list.DiscoverSongListActivity;
import com.fenlano.bumblebee.discover.music.notification.MusicNotificationReceiver;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.discover.music.search.MusicSearchActivity;
import com.fenlano.bumblebee.ui.DateActivity;
import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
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
public class DiscoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MusicPlayerManager player = MusicPlayerManager.getInstance();

    @Before
    public void setUp() {
        StubServer.start();
        // the bubble's count-down must not run out during a case: its endless animation keeps the looper busy
        StubServer.store().getAsJsonObject("duration").addProperty("count_down", 3600);
        // each song url the server hands out plays for ten minutes
        for (String id : new String[]{"s1", "s2", "s3", "s4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/static/music/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        player.release();
        player.setPlayMode(MusicPlayMode.RECYCLE);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Closes the screens a case opened, with their dialogs, and stops the music, so their endless animations and playback end with it. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.get().finish();
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
        player.release();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Loops the main looper until the condition holds (at most 5 s). */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("seen: " + seen, done.call());
    }

    static List<String> seen;

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static Callable<Boolean> shows(final Activity activity, final String... words) {
        return () -> {
            layout(activity);
            seen = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            return seen.containsAll(Arrays.asList(words));
        };
    }

    /** Lays the screen out at 1080x1920, so list rows are bound. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Logs the stand-in's user in and returns its store record. */
    static JsonObject login(String id) {
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                UserModel model = new UserModel();
                model.setMemberId(id);
                model.setToken(user.get("token").getAsString());
                UserSession.setUser(model);
                return user;
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** The main screen with its discover tab open, once the first category's songs are listed. */
    static MainActivity openDiscover() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        await(() -> tabs.getTabs().size() == 5);
        tabs.findTabButton("discover").performClick();
        await(shows(main, "推荐", "热歌", "活动", "歌单广场", "晴天", "夜空", "歌手乙"));
        return main;
    }

    static String playing() {
        return MusicPlayerManager.getInstance().getCurrentSong().getSongId();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The list row (the recycler's child) holding the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Job 1: the discover tab shows its category tabs, the header (banner, icons, song lists) and the first category's songs; a web category loads its page, also after its view is made again. */
    @Test
    public void discoverTabListsCategoriesAndSongs() throws Exception {
        MainActivity main = openDiscover();
        // a song row sets its title beside its cover, in one line
        View song = row(find(main.getWindow().getDecorView(), "夜空"));
        assertEquals(song.findViewById(R.id.iv_cover).getTop(), song.findViewById(R.id.tv_song_name).getTop());
        View banner = main.findViewById(R.id.ips_image);
        ((View) banner.getParent()).performClick();
        Intent deepLink = shadowOf(main).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), deepLink.getComponent().getClassName());
        assertEquals("/song_list_activity", deepLink.getData().toString());

        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(2);
        DiscoverMusicWebFragment web = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DiscoverMusicWebFragment) {
                    web = (DiscoverMusicWebFragment) child;
                }
            }
        }
        assertNotNull(web);
        assertEquals(StubServer.baseUrl() + "/h5/discover_event",
                shadowOf((android.webkit.WebView) web.getView().findViewById(com.norvarel.open.common.R.id.common_x5_web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.view_music_play).getVisibility());
        // its view destroyed and made again, as off screen in the pager, the page loads in a live web view
        web.getFragmentManager().beginTransaction().detach(web).commitNow();
        web.getFragmentManager().beginTransaction().attach(web).commitNow();
        android.webkit.WebView again = web.getView().findViewById(com.norvarel.open.common.R.id.common_x5_web_view);
        assertFalse(shadowOf(again).wasDestroyCalled());
        assertEquals(StubServer.baseUrl() + "/h5/discover_event", shadowOf(again).getLastLoadedUrl());
    }

    /** Job 2: the list plays on its own; the play bar and the notification's actions skip, pause and resume; the song name opens the player page. */
    @Test
    public void playerSkipsPausesAndFollowsPlayMode() throws Exception {
        MainActivity main = openDiscover();
        await(() -> player.isPlaying() && "s1".equals(playing()));
        View bar = main.findViewById(R.id.view_music_play);
        bar.findViewById(R.id.iv_player_next).performClick();
        await(() -> player.isPlaying() && "s2".equals(playing()));
        await(shows(main, "夜空—歌手乙"));
        // the bar shows the song's cover (its avatar)
        await(() -> ((android.widget.ImageView) bar.findViewById(R.id.iv_avatar)).getDrawable() != null);
        bar.findViewById(R.id.iv_player_play).performClick();
        assertFalse(player.isPlaying());
        bar.findViewById(R.id.iv_player_play).performClick();
        await(() -> player.isPlaying());
        bar.findViewById(R.id.iv_player_pre).performClick();
        await(() -> player.isPlaying() && "s1".equals(playing()));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(23);
        FrameLayout host = new FrameLayout(app);
        View big = n.bigContentView.apply(app, host);
        assertEquals("晴天", ((TextView) big.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("关闭", ((TextView) big.findViewById(R.id.tv_close)).getText().toString());
        app.sendBroadcast(new Intent(app, MusicNotificationReceiver.class).setAction("com.fenlano.bumblebee.action.MUSIC_NEXT"));
        await(() -> player.isPlaying() && "s2".equals(playing()));
        app.sendBroadcast(new Intent(app, MusicNotificationReceiver.class).setAction("com.fenlano.bumblebee.action.MUSIC_PLAY"));
        await(() -> !player.isPlaying());
        app.sendBroadcast(new Intent(app, MusicNotificationReceiver.class).setAction("com.fenlano.bumblebee.action.MUSIC_PLAY"));
        await(() -> player.isPlaying());

        bar.findViewById(R.id.tv_song_name).performClick();
        assertEquals(DiscoverMusicDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: with nothing played yet, next on a list that opens with a red-envelope row plays the first song after it. */
    @Test
    public void nextSkipsALeadingRedEnvelopeRow() throws Exception {
        Gson gson = new Gson();
        List<CommonDetailModel> list = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"content_type\":2}", CommonDetailModel.class),
                gson.fromJson("{\"song_id\":\"s1\",\"audio_url\":\"" + StubServer.baseUrl() + "/static/music/s1.mp3\"}", CommonDetailModel.class)));
        player.setPlaylist(list);
        player.playNext();
        await(() -> player.isPlaying() && "s1".equals(playing()));
    }

    /** Job 2: the notification shows the song's loaded cover, also when the same song is started again. */
    @Test
    public void notificationKeepsCoverWhenSongStartsAgain() throws Exception {
        player.startNotification(app);
        String song = "{\"song_id\":\"s1\",\"avatar\":\"" + StubServer.baseUrl() + "/static/music/s1.png\",\"audio_url\":\"" + StubServer.baseUrl() + "/static/music/s1.mp3\"}";
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 2; i++) {
            player.release();
            player.setPlaylist(new ArrayList<>(Arrays.asList(new Gson().fromJson(song, CommonDetailModel.class))));
            player.playNext();
            // the loaded cover is scaled from the downloaded image; the default cover is decoded from a resource
            await(() -> {
                View big = shadowOf(nm).getNotification(23).bigContentView.apply(app, new FrameLayout(app));
                Drawable cover = ((ImageView) big.findViewById(R.id.iv_cover)).getDrawable();
                return player.isPlaying() && cover instanceof BitmapDrawable
                        && shadowOf(((BitmapDrawable) cover).getBitmap()).getCreatedFromBitmap() != null;
            });
        }
    }

    /** Job 2: seconds listened are reported when the song changes; reaching ten minutes pays the listen task's coins. */
    @Test
    public void listeningPaysCoins() throws Exception {
        JsonObject user = login("1002");
        user.addProperty("listen_seconds", 598);
        int before = user.get("coins").getAsInt();
        MainActivity main = openDiscover();
        await(() -> player.isPlaying() && "s1".equals(playing()));
        for (int i = 0; i < 120 && player.getPlayedPosition() < 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        main.findViewById(R.id.view_music_play).findViewById(R.id.iv_player_next).performClick();
        await(() -> {
            for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
                if (find(toast.getView(), "听歌获得30金币") != null) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(user.get("coins").getAsInt() > before);
    }

    /** Job 3: the song-list screen lists the lists of a tag; a list opens its detail with its songs; a song opens the player page in single mode. */
    @Test
    public void songListsOpenPlaylistAndPlayer() throws Exception {
        DiscoverSongListActivity lists = start(DiscoverSongListActivity.class, Router.build("/song_list_activity").getIntent(app));
        await(shows(lists, "心情", "场景", "开心时刻", "安静夜晚"));
        row(find(lists.getWindow().getDecorView(), "开心时刻")).performClick();
        Intent next = shadowOf(lists).getNextStartedActivity();
        assertEquals(DiscoverMusicOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        DiscoverMusicOrderDetailActivity order = start(DiscoverMusicOrderDetailActivity.class, next);
        await(shows(order, "开心时刻", "晴天", "海风"));
        assertTrue(find(order.getWindow().getDecorView(), "夜空") == null);
        // playing the list asks for its next page, which is empty: the playlist stays the list's two songs
        row(find(order.getWindow().getDecorView(), "晴天")).performClick();
        Fragment songs = order.getSupportFragmentManager().getFragments().get(0);
        await(() -> "s1".equals(playing()) && (int) ReflectionHelpers.getField(songs, "pageNum") == 3);
        assertEquals(2, player.getPlaylist().size());

        String music = "{\"song_id\":\"s4\",\"title\":\"雨夜\",\"author\":\"歌手甲\",\"audio_url\":\"" + StubServer.baseUrl() + "/static/music/s4.mp3\"}";
        DiscoverMusicDetailActivity detail = start(DiscoverMusicDetailActivity.class, Router.build("/discover/music_player").with("music", music).getIntent(app));
        await(shows(detail, "雨夜", "歌手甲"));
        await(() -> player.isPlaying() && "s4".equals(playing()));
        assertEquals(MusicPlayMode.SINGLE, player.getPlayMode());
        detail.findViewById(R.id.iv_player_next).performClick();
        assertEquals("s4", playing());
        ((ViewPager) lists.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        String url = null;
        for (Fragment f : lists.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverMusicWebFragment) {
                url = shadowOf((android.webkit.WebView) f.getView().findViewById(com.norvarel.open.common.R.id.common_x5_web_view)).getLastLoadedUrl();
            }
        }
        assertEquals(StubServer.baseUrl() + "/h5/songlist_topic", url);
    }

    /** Job 5: a song liked in the list (100303) is listed in my favourites, a liked ring in its ring tab; unliked there, the song leaves the list. */
    @Test
    public void likedSongIsListedInFavourites() throws Exception {
        JsonObject user = login("1003");
        MainActivity main = openDiscover();
        main.findViewById(R.id.music_action_like).performClick();
        await(() -> user.has("liked_songs") && user.getAsJsonArray("liked_songs").size() == 1);

        JsonObject ring = StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings").get(0).getAsJsonObject();
        ring.add("liked_by", new com.google.gson.JsonArray());
        ring.getAsJsonArray("liked_by").add(user.get("id"));

        MyFavouriteActivity mine = start(MyFavouriteActivity.class, Router.build("/discover/my_favourite_activity").getIntent(app));
        await(shows(mine, "音乐", "晴天", "歌手甲"));
        ((ViewPager) mine.findViewById(R.id.favourite_view_pager)).setCurrentItem(1, false);
        // the ring tab lists the liked ring, not the liked song
        await(shows(mine, String.valueOf(ring.get("like_cnt").getAsInt())));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) row(mine.findViewById(R.id.tv_like_cnt)).getParent()).getAdapter().getItemCount());
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        mine.findViewById(R.id.music_action_like).performClick();
        await(() -> user.getAsJsonArray("liked_songs").size() == 0);
        MyFavouriteActivity again = start(MyFavouriteActivity.class, Router.build("/discover/my_favourite_activity").getIntent(app));
        await(shows(again, "音乐"));
        assertTrue(find(again.getWindow().getDecorView(), "晴天") == null);
    }

    /** Jobs 3 and 6: the header's song lists open a playlist or all lists, and the dating entry opens /date_activity. */
    @Test
    public void headerListsOpenPlaylistsAndDating() throws Exception {
        MainActivity main = openDiscover();
        View root = main.getWindow().getDecorView();
        row(find(root, "周末相亲会")).performClick();
        Intent date = shadowOf(main).getNextStartedActivity();
        assertEquals(DateActivity.class.getName(), date.getComponent().getClassName());
        assertEquals("q1", date.getStringExtra("qid"));
        row(find(root, "开心时刻")).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverMusicOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("l1", order.getStringExtra("songlist_id"));
        find(root, "更多歌单").performClick();
        assertEquals(DiscoverSongListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: the search screen shows the hot words and the songs matching a typed word; blank input searches nothing. */
    @Test
    public void searchFindsSongsByWord() throws Exception {
        Intent intent = Router.build("/discover/music_search").getIntent(RuntimeEnvironment.getApplication());
        MusicSearchActivity search = start(MusicSearchActivity.class, intent);
        await(shows(search, "晴天", "海风"));
        EditText input = search.findViewById(R.id.view_search);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        input.setText("歌手甲");
        search.findViewById(R.id.tv_search).performClick();
        await(shows(search, "晴天", "雨夜"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        assertFalse(texts(search.findViewById(R.id.search_result_container), new ArrayList<String>()).contains("夜空"));
        assertEquals(View.GONE, search.findViewById(R.id.search_panel).getVisibility());
    }
}
