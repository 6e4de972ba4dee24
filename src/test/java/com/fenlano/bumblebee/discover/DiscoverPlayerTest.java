package com.fenlano.bumblebee.discover;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.discover.music.MusicPlayMode;
import com.fenlano.bumblebee.discover.music.detail.DiscoverMusicDetailActivity;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverPlayerTest {
    private final MusicPlayerManager player = MusicPlayerManager.getInstance();
    /**
     * Controllers of every activity a case starts, torn down in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // the bubble's count-down must not run out during a case: its endless animation keeps the looper busy
        StubServer.store().getAsJsonObject("duration").addProperty("count_down", 3600);
        // Each song url is registered as a 600000 ms (ten-minute) track, so the shadow player can
        // prepare it.
        for (String id : new String[]{"s1", "s2", "s3", "s4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.baseUrl() + "/static/music/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // The player is a singleton shared across cases, so it is reset to a stopped list in
        // RECYCLE mode.
        player.release();
        player.setPlayMode(MusicPlayMode.RECYCLE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        player.release();
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Advances the looper clock 50 ms per step, so playback time moves forward while waiting.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /** Job 2: the play bar's song name opens the player page, whose buttons all show an image; its mode button switches single (next repeats the song) and list mode (next moves on), and the time label follows playback. */
    @Test
    public void playerPageSwitchesModeAndShowsProgress() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        // All five tabs come from a fetch. Clicking "discover" earlier would find no button.
        await(() -> tabs.getTabs().size() == 5);
        tabs.findTabButton("discover").performClick();
        // Opening the discover tab starts playback at s1.
        await(() -> player.isPlaying() && "s1".equals(DiscoverTest.playing()));
        main.findViewById(R.id.view_music_play).findViewById(R.id.tv_song_name).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DiscoverMusicDetailActivity.class.getName(), open.getComponent().getClassName());

        DiscoverMusicDetailActivity detail = start(DiscoverMusicDetailActivity.class, open);
        assertEquals("晴天", ((TextView) detail.findViewById(R.id.tv_song_name)).getText().toString());
        for (int id : new int[]{R.id.iv_back, R.id.iv_download, R.id.iv_set_ring, R.id.iv_comment, R.id.iv_player_pre, R.id.iv_player_next}) {
            assertNotNull(((ImageView) detail.findViewById(id)).getDrawable());
        }
        final TextView time = detail.findViewById(R.id.tv_time_progress);
        final String first = time.getText().toString();
        // The time label must change as the clock advances.
        await(() -> !first.equals(time.getText().toString()));

        View mode = detail.findViewById(R.id.iv_player_mode);
        // One click switches RECYCLE to SINGLE, so next replays s1.
        mode.performClick();
        assertEquals(MusicPlayMode.SINGLE, player.getPlayMode());
        detail.findViewById(R.id.iv_player_next).performClick();
        await(() -> player.isPlaying());
        assertEquals("s1", DiscoverTest.playing());
        mode.performClick();
        assertEquals(MusicPlayMode.RECYCLE, player.getPlayMode());
        // Back in RECYCLE, next moves on to s2.
        detail.findViewById(R.id.iv_player_next).performClick();
        await(() -> player.isPlaying() && "s2".equals(DiscoverTest.playing()));
    }
}
