package com.fenlano.bumblebee.task;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlano.bumblebee.common.medal.MedalBubbleView;
import com.fenlano.bumblebee.discover.music.list.DiscoverSongListActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskBubbleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
        UserModel user = new UserModel();
        user.setMemberId("1001");
        user.setToken("token-1001");
        UserSession.setUser(user);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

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

    private static MedalBubbleView bubble(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MedalBubbleView) {
                return (MedalBubbleView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Task reminders (10005) put a task bubble on the main screen that opens its task's local route; allow-push (100317) pays its coins once; a blank coin shows nothing. */
    @Test
    public void remindShowsBubbleAndAllowPushPaysOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        assertNull(bubble(content));
        new TaskRemindManager().requestTaskRemind();
        await(() -> bubble(content) != null);
        bubble(content).performClick();
        assertEquals(DiscoverSongListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        new TaskRemindManager().requestTaskCoin();
        await(() -> "完成任务获得100金币".equals(toastText()));
        ShadowToast.reset();
        new TaskRemindManager().requestTaskCoin();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(toastText());
        new TaskRemindManager().onResult(true, 0, 100317, null, "{\"coin\":\"\"}");
        assertNull(toastText());
    }

    /** A guest gets no request: the bubble is closed. */
    @Test
    public void guestRemindClosesBubble() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup().get();
        ViewGroup content = main.findViewById(android.R.id.content);
        new TaskRemindManager().requestTaskRemind();
        await(() -> bubble(content) != null);
        UserSession.setUser(null);
        new TaskRemindManager().requestTaskRemind();
        assertNull(bubble(content));
    }
}
