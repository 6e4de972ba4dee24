package com.fenlano.bumblebee.ring;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.view.View;
import android.view.WindowManager;

import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.ring.ui.PhoneCallActivity;
import com.fenlano.bumblebee.ring.ui.PhoneCallService;
import com.fenlano.bumblebee.ring.widgets.RingPhoneEndCallView;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.R;
import com.google.gson.JsonElement;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static com.fenlano.bumblebee.ring.RingTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingCallTest {

    /** The device's media store: remembers inserted audio rows. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        final List<android.content.ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "audio/mp3"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) {
            rows.add(values);
            return android.content.ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    private static MediaStoreStandIn media;

    private static int setCount(String id) {
        for (JsonElement e : StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings")) {
            if (id.equals(e.getAsJsonObject().get("ring_id").getAsString())) {
                return e.getAsJsonObject().get("set_cnt").getAsInt();
            }
        }
        return -1;
    }

    private static Activity signedInMain(String token) {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        UserModel user = new UserModel();
        user.setToken(token);
        UserSession.setUser(user);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sets ring 503 through the ring service: its video and audio come from the server, the audio becomes the phone's ringtone, the server counts it. */
    static void setRing(Activity activity) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        String base = StubServer.baseUrl();
        int before = setCount("503");
        ServiceLocator.getService(TaskPopupController.class).showTaskDialog(activity,
                base + "/media/ring/503.mp4", base + "/media/ring/503.wav", "503", "ring");
        waitFor(() -> Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE) != null
                && setCount("503") == before + 1);
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static <T> T window(Class<T> cls) {
        for (View v : windows()) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    @Test
    public void settingARingWritesTheSystemRingtoneAndCountsItOnTheServer() throws Exception {
        Activity main = signedInMain("token-1002");
        setRing(main);
        Context app = RuntimeEnvironment.getApplication();
        String path = media.rows.get(0).getAsString("_data");
        assertEquals(Uri.withAppendedPath(Uri.parse("content://media/internal/audio/media"), "1").toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertTrue(new File(path).length() > 8000 * 15);
        assertEquals("503", StubServer.store().getAsJsonArray("users").get(1).getAsJsonObject().get("ring_id").getAsString());
    }

    /** The system hands the app a ringing call: the call screen opens, answers, hangs up, and the end-call card follows. */
    @Test
    public void incomingCallScreenAnswersHangsUpAndShowsEndCard() throws Exception {
        signedInMain("token-1002");
        final List<String> sent = new ArrayList<>();
        Class<?> remote = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object binder = Proxy.newProxyInstance(remote.getClassLoader(), new Class<?>[]{remote}, (p, m, a) -> {
            sent.add(m.getName());
            return null;
        });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(remote, binder));
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(android.telecom.Phone.class, null), ClassParameter.from(String.class, "c1"),
                ClassParameter.from(InCallAdapter.class, adapter), ClassParameter.from(String.class, "com.fenlano.bumblebee"),
                ClassParameter.from(int.class, 35));
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", "13800001001", null));
        shadowOf(call).setDetails(details);
        shadowOf(call).setState(Call.STATE_RINGING);

        Application app = RuntimeEnvironment.getApplication();
        PhoneCallService service = Robolectric.buildService(PhoneCallService.class).create().get();
        service.onCallAdded(call);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("13800001001", screen.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

        PhoneCallActivity activity = Robolectric.buildActivity(PhoneCallActivity.class, screen).setup().get();
        View pickUp = activity.findViewById(R.id.iv_pick_up);
        assertEquals(View.VISIBLE, pickUp.getVisibility());
        pickUp.performClick();
        assertTrue(sent.contains("answerCall"));
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_phone_action).getVisibility());

        activity.findViewById(R.id.iv_hand_up).performClick();
        assertTrue(sent.contains("disconnectCall"));
        assertTrue(activity.isFinishing());

        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
        RingPhoneEndCallView card = window(RingPhoneEndCallView.class);
        assertNotNull(card);
        assertEquals("ring", card.getRingCardModel().getCardModel().getType());
    }
}
