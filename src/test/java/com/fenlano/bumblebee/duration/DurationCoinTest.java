package com.fenlano.bumblebee.duration;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.common.duration.DurationReporter;
import com.fenlano.bumblebee.common.event.reward.SongCoinRewardEvent;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.feed.video.compatibleApi.player.PlayerEventListener;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.config.IAbilityFromHost;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts the stub server and logs in user 1002, so server-side changes such as coins
 * show up in that user's stored entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DurationCoinTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, then fails the test if the
     * condition still does not hold. An interrupt becomes an AssertionError, so callers need no
     * throws clause.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs work posted to the main looper, such as network callbacks, between checks so
            // that the condition can change.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Compares the toast's whole collected text for an exact match, so a toast with a custom
     * layout of several TextViews is still found.
     */
    private boolean toastShown(String message) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            if (message.equals(text(toast.getView()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins TextView texts depth-first with no separator. A group holding "A" and "B" gives "AB".
     * Leaves that are neither TextView nor ViewGroup give "".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Logs in the stand-in's user with every task but the given ones done. */
    private JsonObject login(String id, String... open) {
        JsonObject user = null;
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) {
                user = u.getAsJsonObject();
            }
        }
        // Every task not listed in open is marked done, so only the listed tasks can pay. Passing
        // no ids leaves every task done.
        JsonArray done = new JsonArray();
        for (JsonElement t : StubServer.store().getAsJsonArray("tasks")) {
            if (!java.util.Arrays.asList(open).contains(t.getAsJsonObject().get("id").getAsString())) {
                done.add(t.getAsJsonObject().get("id"));
            }
        }
        // Writes into the server's own store entry, so the returned object later shows the coins
        // the server awards.
        user.add("tasks_done", done);
        UserModel model = new UserModel();
        model.setMemberId(id);
        model.setToken(user.get("token").getAsString());
        UserSession.setUser(model);
        return user;
    }

    /** A song reward lights the task tab's dot unless the task tab is open, where it goes out. */
    @Test
    public void songRewardLightsTaskTabDot() {
        StubServer.start();
        login("1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        BottomTabButton tabs = main.findViewById(R.id.amain_bottom_tab);
        // Tabs are built asynchronously, so the dot is looked up only after the task button and
        // its tips view exist.
        await(() -> tabs.getTabs().containsKey("discover") && tabs.findTabButton("task").getTvTips() != null);
        View dot = tabs.findTabButton("task").findViewById(R.id.iv_red_dot);
        // The visibility is asserted with no wait, so the event must be handled on the posting
        // thread.
        EventBus.getDefault().post(new SongCoinRewardEvent());
        assertEquals(View.VISIBLE, dot.getVisibility());
        tabs.clickTab("task");
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Ten minutes of songs reported through the duration service (900225) pay the listen task, shown in the coin toast; a ring's seconds count as ring time. */
    @Test
    public void songDurationPaysCoinsWithToast() {
        StubServer.start();
        JsonObject user = login("1002", "listen");
        // Read before the activity starts, so the coin change is only the reward: before + 30.
        int before = user.get("coins").getAsInt();
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        // 600 seconds is the ten minutes of song time.
        ServiceLocator.getService(DurationReporter.class).reportDuration("601", 600, 600, "song");
        await(() -> toastShown("完成时段任务获得30金币"));
        assertEquals(before + 30, user.get("coins").getAsInt());
        // ring_seconds is absent until the server records the ring time, so the wait checks for
        // the key first.
        ServiceLocator.getService(DurationReporter.class).reportDuration("501", 15, 15, "ring");
        await(() -> user.has("ring_seconds") && user.get("ring_seconds").getAsInt() == 15);
    }

    /** A feed video played to its end reports its seconds through the host (900225): the watch medal's bubble shows on the main screen, and the video time task pays. */
    @Test
    public void feedVideoCompletionShowsMedalBubble() {
        StubServer.start();
        login("1002", "watch_video");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        String item = "{\"gid\":9001}";
        FeedConfig.sendFeedStatusNoActivity(IAbilityFromHost.VIDEO_FEED_STATUS.PLAYER_FIRST_FRAME_START, item, false, false);
        PlayerEventListener player = new PlayerEventListener(null, JSONUtils.toObject(item, ShortVideoItemModel.class), 0, 0, 0);
        // 15000 ms of 15000, so 15 s played, which is more than the 10 s the bubble text names.
        player.onPlayProgress(15000, 15000);
        player.onCompletion();
        ViewGroup content = main.findViewById(android.R.id.content);
        await(() -> text(content).contains("观看达人：已看满10秒"));
        await(() -> toastShown("完成时段任务获得20金币"));
    }
}
