package com.fenlano.bumblebee.ring;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.WindowManager;

import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.ring.listener.RingCallManager;
import com.fenlano.bumblebee.ring.ring.CallListenerService;
import com.fenlano.bumblebee.ring.ui.PhoneCallActivity;
import com.fenlano.bumblebee.ring.video.RingVideoView;
import com.fenlano.bumblebee.ring.ui.PhoneCallService;
import com.fenlano.bumblebee.ring.widgets.RingPhoneEndCallView;
import com.fenlano.bumblebee.ui.MainActivity;
import com.fenlano.bumblebee.video.R;
import com.google.gson.JsonElement;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.router.Router;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.open.qbase.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import static org.junit.Assert.assertNull;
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

    /** Each case is a new start of the app: the router runs the modules' start hooks (RingInitializer) again. */
    @Before
    public void newStart() {
        ReflectionHelpers.setStaticField(Router.class, "initialized", false);
    }

    private static int setCount(String id) {
        for (JsonElement e : StubServer.store().getAsJsonObject("ring").getAsJsonArray("rings")) {
            if (id.equals(e.getAsJsonObject().get("ring_id").getAsString())) {
                return e.getAsJsonObject().get("set_cnt").getAsInt();
            }
        }
        return -1;
    }

    private static Activity signedInMain(String token) {
        return signedIn(token).get();
    }

    private static ActivityController<MainActivity> signedIn(String token) {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        UserModel user = new UserModel();
        user.setToken(token);
        UserSession.setUser(user);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        return Robolectric.buildActivity(MainActivity.class).setup();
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

    /** A call as the system hands it to the in-call service; what the app asks of it lands in sent (with the account it picks). */
    private static Call systemCall(final List<String> sent, String number, int state, Bundle extras) throws Exception {
        Class<?> remote = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object binder = Proxy.newProxyInstance(remote.getClassLoader(), new Class<?>[]{remote}, (p, m, a) -> {
            sent.add(m.getName() + (a != null && a.length > 1 && a[1] instanceof PhoneAccountHandle ? " " + ((PhoneAccountHandle) a[1]).getId() : ""));
            return null;
        });
        InCallAdapter adapter = ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(remote, binder));
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(android.telecom.Phone.class, null), ClassParameter.from(String.class, "c1"),
                ClassParameter.from(InCallAdapter.class, adapter), ClassParameter.from(String.class, "com.fenlano.bumblebee"),
                ClassParameter.from(int.class, 35));
        Call.Details details = Shadow.newInstanceOf(Call.Details.class);
        ReflectionHelpers.setField(details, "mHandle", Uri.fromParts("tel", number, null));
        ReflectionHelpers.setField(details, "mIntentExtras", extras);
        shadowOf(call).setDetails(details);
        shadowOf(call).setState(state);
        return call;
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

    /** Without the write-settings permission the manual way opens the settings page; the ring is set (and reported, though the panel is dismissed during the download) when the user comes back with it granted. */
    @Test
    public void ringIsSetOnReturnFromTheSettingsPage() throws Exception {
        ActivityController<MainActivity> main = signedIn("token-1002");
        Application app = RuntimeEnvironment.getApplication();
        android.app.AppOpsManager ops = (android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        int before = setCount("503");
        ServiceLocator.getService(TaskPopupController.class).showTaskDialog(main.get(),
                StubServer.baseUrl() + "/media/ring/503.mp4", StubServer.baseUrl() + "/media/ring/503.wav", "503", "ring");
        main.get().findViewById(R.id.tv_hand).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        main.pause().stop();
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        main.start().resume();
        ServiceLocator.getService(TaskPopupController.class).dismiss(); // the result panel's button, during the download
        waitFor(() -> setCount("503") == before + 1);
    }

    /** The system hands the app a ringing call: the call screen opens, answers, takes keypad digits, hangs up, and the end-call card follows. */
    @Test
    public void incomingCallScreenAnswersHangsUpAndShowsEndCard() throws Exception {
        signedInMain("token-1002");
        final List<String> sent = new ArrayList<>();
        Call call = systemCall(sent, "13800001001", Call.STATE_RINGING, null);

        Application app = RuntimeEnvironment.getApplication();
        PhoneCallService service = Robolectric.buildService(PhoneCallService.class).create().get();
        service.onCallAdded(call);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("13800001001", screen.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        assertEquals(PhoneCallActivity.class.getName(), app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL), 0).activityInfo.name);
        assertEquals(PhoneCallActivity.class.getName(), app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")), 0).activityInfo.name);

        PhoneCallActivity activity = Robolectric.buildActivity(PhoneCallActivity.class, screen).setup().get();
        View pickUp = activity.findViewById(R.id.iv_pick_up);
        assertEquals(View.VISIBLE, pickUp.getVisibility());
        pickUp.performClick();
        assertTrue(sent.contains("answerCall"));
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_phone_action).getVisibility());

        activity.findViewById(R.id.iv_phone_keypad).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_key_board).getVisibility());
        activity.findViewById(R.id.btn_1).performClick();
        activity.findViewById(R.id.btn_2).performClick();
        TextView number = activity.findViewById(R.id.tv_call_number);
        assertEquals("12", number.getText().toString());
        activity.findViewById(R.id.tv_hide).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.view_key_board).getVisibility());
        assertTrue(number.getText().toString().replaceAll("\\D", "").equals("13800001001"));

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

    /** With a ring set and another app as the dialer, a ringing call shows the chosen ring video over the call; answering there tells the ring listeners and takes the overlay down. */
    @Test
    public void ringingCallShowsTheRingVideoOverlay() throws Exception {
        Activity main = signedInMain("token-1003");
        setRing(main);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (CallListenerService.class.getName().equals(i.getComponent().getClassName())) {
                started = i;
            }
        }
        assertNotNull(started);
        CallListenerService service = Robolectric.buildService(CallListenerService.class, started).create().startCommand(0, 1).get();
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.android.dialer");
        final List<String> heard = new ArrayList<>();
        RingCallManager.getInstance().addObserver(new RingCallManager.RingCallListener() {
            @Override public void endRingCall() { heard.add("end"); }
            @Override public void answerRingCall() { heard.add("answer"); }
        });

        shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "13800001003");
        RingVideoView overlay = window(RingVideoView.class);
        assertNotNull(overlay);
        assertEquals("13800001003", ((TextView) overlay.findViewById(R.id.ring_video_number)).getText().toString());
        assertEquals("挂断", ((TextView) overlay.findViewById(R.id.ring_video_hand_up)).getText().toString());
        assertEquals("接听", ((TextView) overlay.findViewById(R.id.ring_video_pick_up)).getText().toString());
        QkVideoView video = (QkVideoView) ((ViewGroup) overlay.findViewById(R.id.ring_video_container)).getChildAt(0);
        assertEquals(new File(media.rows.get(0).getAsString("_data")).getParent() + "/ring_503.mp4", video.getVideoUri().getQueryParameter("path"));

        overlay.findViewById(R.id.ring_video_pick_up).performClick();
        assertEquals(java.util.Collections.singletonList("answer"), heard);
        assertNull(window(RingVideoView.class));
    }

    /** An outgoing call waits for a SIM: the call screen lists the phone's accounts and hands the chosen one to the call. */
    @Test
    public void outgoingCallAsksWhichAccountToUse() throws Exception {
        signedInMain("token-1002");
        Application app = RuntimeEnvironment.getApplication();
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        ArrayList<PhoneAccountHandle> sims = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sim, "SIM " + i)
                    .setSubscriptionAddress(Uri.fromParts("tel", "1390000000" + i, null)).build());
            sims.add(sim);
        }
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(Call.AVAILABLE_PHONE_ACCOUNTS, sims);
        List<String> sent = new ArrayList<>();
        Call call = systemCall(sent, "13800001009", Call.STATE_SELECT_PHONE_ACCOUNT, extras);
        Robolectric.buildService(PhoneCallService.class).create().get().onCallAdded(call);

        PhoneCallActivity activity = Robolectric.buildActivity(PhoneCallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.support.v4.app.Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("phone");
        assertEquals("SIM 2", ((TextView) sheet.getView().findViewById(R.id.tv_label_two)).getText().toString());
        assertEquals("13900000002", ((TextView) sheet.getView().findViewById(R.id.tv_num_two)).getText().toString());
        sheet.getView().findViewById(R.id.tv_label_two).performClick();
        assertTrue(sent.contains("phoneAccountSelected sim2"));
    }

    /** A SIM whose number the phone doesn't know is still listed in the account sheet and can be chosen. */
    @Test
    public void outgoingCallListsASimWithoutAKnownNumber() throws Exception {
        signedInMain("token-1002");
        Application app = RuntimeEnvironment.getApplication();
        PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName("com.android.phone", "Telephony"), "sim1");
        ((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).registerPhoneAccount(PhoneAccount.builder(sim, "SIM 1").build());
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(Call.AVAILABLE_PHONE_ACCOUNTS, new ArrayList<>(java.util.Collections.singletonList(sim)));
        List<String> sent = new ArrayList<>();
        Robolectric.buildService(PhoneCallService.class).create().get()
                .onCallAdded(systemCall(sent, "13800001009", Call.STATE_SELECT_PHONE_ACCOUNT, extras));

        PhoneCallActivity activity = Robolectric.buildActivity(PhoneCallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.support.v4.app.Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("phone");
        assertEquals("SIM 1", ((TextView) sheet.getView().findViewById(R.id.tv_label_one)).getText().toString());
        sheet.getView().findViewById(R.id.tv_label_one).performClick();
        assertTrue(sent.contains("phoneAccountSelected sim1"));
    }
}
