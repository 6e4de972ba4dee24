package com.brinotia.innotechpush;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.brinotia.innotechpush.utils.NetWorkUtils;
import com.brinotia.innotechpush.utils.TokenUtils;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.ui.DeepLinkActivity;
import com.fenlano.bumblebee.ui.LauncherActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;

import standin.push.PushServerStandIn;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * After the privacy step the push SDK logs in on its own socket; a message from the push server
     * shows a notification and is acked, the click opens its target, the vendor registration is reported,
     * and a dropped connection comes back.
     */
    @Test
    public void pushConnectsShowsAcksOpensRegistersAndReconnects() throws Exception {
        final PushServerStandIn server = new PushServerStandIn();
        NetWorkUtils.serverHost = server.start();
        StubServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher runs, so startup goes on as on a phone that allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Agreeing to the privacy terms is what lets the push SDK start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        final String guid = TokenUtils.getGuid(app);
        // The server tracks online sockets and logins by this guid.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return server.isOnline(guid); }
        });

        // pass_through 0 yields a shown notification. extra carries the deep link that the click
        // must open.
        server.push(guid, new JSONObject().put("msg_id", "m-1").put("title", "Hello").put("content", "A new ring")
                .put("extra", "{\"url\":\"sampleapp://m.app.example/main_activity?key_main_tab=ring\"}").put("pass_through", 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return !server.socketAcks.isEmpty(); }
        });
        // The ack must name the message id. The ack body itself is the failure message.
        assertTrue(server.socketAcks.get(0), server.socketAcks.get(0).contains("m-1"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The click goes to HWInternalActivity first, which then starts DeepLinkActivity with the
        // url.
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HWInternalActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(HWInternalActivity.class, click).setup();
        Intent target = shadowOf(app).getNextStartedActivity();
        // Skips any other started activities until the DeepLinkActivity one.
        while (target != null && !DeepLinkActivity.class.getName().equals(target.getComponent().getClassName())) {
            target = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("sampleapp://m.app.example/main_activity?key_main_tab=ring", target.getDataString());

        // no vendor push on this phone: the GeTui id was reported under "union"; a vendor that registers
        // with the manifest's ids reports its own id under its channel
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return String.valueOf(server.httpBodies.get("/push/user/update")).contains("\"channel\":\"union\""); }
        });
        // Both broadcasts are sent for vivo before its id is expected under channel "vivo".
        app.sendBroadcast(new Intent(BrinotiaPushManager.ACTION_THIRD_REGISTER).setPackage(app.getPackageName()).putExtra("company", "vivo"));
        app.sendBroadcast(new Intent(BrinotiaPushManager.ACTION_THIRD_TURN_ON).setPackage(app.getPackageName()).putExtra("company", "vivo"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return String.valueOf(server.httpBodies.get("/push/user/update")).contains("\"channel\":\"vivo\""); }
        });
        // The update must carry the id that vivo's own client reports.
        String regId = com.vivo.push.PushClient.getInstance(app).getRegId();
        assertTrue(String.valueOf(server.httpBodies.get("/push/user/update")).contains(regId));
        for (final String company : new String[]{"mi", "meizu", "huawei"}) {
            app.sendBroadcast(new Intent(BrinotiaPushManager.ACTION_THIRD_REGISTER).setPackage(app.getPackageName()).putExtra("company", company));
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    String body = String.valueOf(server.httpBodies.get("/push/user/update"));
                    return body.contains("\"channel\":\"" + company + "\"") && body.contains(String.valueOf(standin.push.VendorRegistry.get(app, company)));
                }
            });
        }

        // Two logins with the guid online again show the SDK reconnected by itself.
        server.dropConnections();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return server.logins.size() == 2 && server.isOnline(guid); }
        });
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 tries 50 ms apart, about 10 s. The main looper is idled each time so posted
        // work runs. The final check fails the test on timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }
}
