package com.fenlano.bumblebee.loginguide;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUserGuideTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject stored;

    @Before
    public void setUp() {
        StubServer.start();
        for (JsonElement u : StubServer.store().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == 1003) {
                stored = u.getAsJsonObject();
            }
        }
        stored.remove("new_red_rewarded");
        UserSession.setUser(null);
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

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private static void login() {
        UserModel user = new UserModel();
        user.setMemberId("1003");
        user.setToken("token-1003");
        UserSession.setUser(user);
    }

    /** A new user on the main screen: guide info (10002), sign (10001), the red packet card with its coins. */
    @Test
    public void newUserGetsRedPacketCard() {
        login();
        int before = stored.get("coins").getAsInt();
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(text(card.getWindow().getDecorView()).contains("188|"));
        assertEquals(before + 188, stored.get("coins").getAsInt());
    }

}
