package com.elvenor.advlib.__remote__.ui.incite.tryplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.elvenor.advlib.__remote__.ui.elements.ProgressInciteGameView;
import com.elvenor.advlib.__remote__.ui.incite.video.ClosePromptDialog;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;
import com.elvenor.advlib.ui.front.InciteADActivity;
import com.elvenor.advlib.ui.front.InciteVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayableAdTest {

    /**
     * Only the latest report, so each check must come right after the step that sends it.
     */
    private static Map<String, String> lastReport() {
        return NetUtils.REPORTS.get(NetUtils.REPORTS.size() - 1);
    }

    /**
     * A playable ad in the incite screen: the page's calls report show once, click (showing the game's progress
     * button and its report), back asks before leaving until the game is complete, then close.
     */
    @Test
    public void playableAdReportsAndAsksBeforeExit() {
        // A plain activity to start the ad screen from. Its started intent is replayed to build
        // the real screen.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        Bundle bundle = new Bundle();
        // The slot id must come back as opt_adslotid in the reports.
        bundle.putString("adslotid", "game-1");
        bundle.putString("playable_url", "http://127.0.0.1/game.html");
        InciteADActivity.showInciteVideo(top, null, bundle, new InciteVideoListener() {
            public void onADShow(Bundle b) { events.add("show"); }
            public void onADClick(Bundle b) { events.add("click"); }
            public void onADClose(Bundle b) { events.add("close"); }
            public void onVideoComplete(Bundle b) { events.add("complete"); }
            public void onVideoFail(Bundle b) { events.add("fail"); }
            public void onReward(Bundle b) { events.add("reward"); }
        });
        Intent open = shadowOf(top).getNextStartedActivity();
        ActivityController<InciteADActivity> screen = Robolectric.buildActivity(InciteADActivity.class, open).setup();
        // The game layout is the first child of the screen's content.
        InciteGameLayout game = (InciteGameLayout) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        DownloadBar2 bar = null;
        for (int i = 0; i < game.getChildCount(); i++) {
            if (game.getChildAt(i) instanceof DownloadBar2) bar = (DownloadBar2) game.getChildAt(i);
        }
        // The download bar stays hidden until the page asks for a click.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertTrue(bar.getDownloadTrigger() instanceof ProgressInciteGameView);

        // Sent twice on purpose: events must still get a single "show".
        game.trustReportShow();
        game.trustReportShow();
        game.callAdClick("onDownload");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(InciteGameReportHelper.CONVERSION_BTN_SHOW, lastReport().get("op1"));
        assertEquals("incite_game", lastReport().get("t"));
        assertEquals("game-1", lastReport().get("opt_adslotid"));

        // Back before the game completes asks first instead of closing.
        screen.get().onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ClosePromptDialog && ask.isShowing());
        assertEquals("EXIT_DIALOG_SHOW", lastReport().get("op1"));
        // Dialog cancel goes through the main looper, so idle it before checking the cancel
        // report.
        ask.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("EXIT_DIALOG_CANCEL", lastReport().get("op1"));
        assertFalse(screen.get().isFinishing());

        // Once the game is complete, back closes without asking.
        game.callPlayAdComplete();
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // complete and reward come from callPlayAdComplete, and close from destroy. A second
        // "show" would break this list.
        assertEquals(Arrays.asList("show", "click", "complete", "reward", "close"), events);
    }
}
