/*
 * Posts and clears an incoming-call notification whose tap and full-screen intent open
 * PhoneCallActivity with the caller's number. One lazily created instance holds the context, the
 * system NotificationManager and the last caller name and number. setContext must come before any
 * show or cancel call, since each of them reaches the context. On Android O and later each show
 * first registers a high-importance channel and uses the platform builder; below O it uses the
 * compat builder. Both show methods post under id 1, so a new notification replaces the previous
 * one.
 */
package com.fenlano.bumblebee.ring.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.ring.ui.PhoneCallActivity;
import com.fenlano.bumblebee.video.R;

public class CallNotificationManager {

    /**
     * Set by setContext; while it is null, every show or cancel call throws NullPointerException
     * when it dereferences it.
     */
    private Context context;
    /**
     * Fetched on the first getNotificationManager call and cached for the rest of the instance's
     * life.
     */
    private NotificationManager notificationManager;
    private Notification notification;
    private String callerName;
    /**
     * Written by showIncomingCall and read by buildCallPendingIntent and showDemoNotification; it
     * stays null until the first incoming call.
     */
    private String phoneNumber;

    private CallNotificationManager() {
    }

    /**
     * The holder class defers construction until this first call, and class initialization
     * guarantees it happens once even with concurrent callers.
     */
    public static CallNotificationManager getInstance() {
        MethodBeat.i(1268);
        CallNotificationManager instance = SingletonHolder.instance;
        MethodBeat.o(1268);
        return instance;
    }

    /**
     * Must run before any other instance method; the builders take the application context from
     * it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 显示来电通知
     */
    public void showIncomingCall(String callerName, String callerNumber) {
        MethodBeat.i(1269);
        // Stored before building because buildCallPendingIntent reads the phoneNumber field, not
        // this method's parameters.
        this.callerName = callerName;
        this.phoneNumber = callerNumber;
        // From O on a notification must name a registered channel, so the channel is created
        // first; below O, the compat builder needs none.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel2();
            notification = buildChannelBuilder(callerName, callerNumber, buildCallPendingIntent()).build();
            // Reusing id 1 replaces any earlier call or demo notification instead of stacking a
            // second one.
            getNotificationManager().notify(1, notification);
        } else {
            notification = buildCompatBuilder(callerName, callerNumber, buildCallPendingIntent()).build();
            getNotificationManager().notify(1, notification);
        }
        MethodBeat.o(1269);
    }

    private NotificationManager getNotificationManager() {
        MethodBeat.i(1270);
        if (notificationManager == null) {
            // The constant is reached through the instance, but it is the static
            // Context.NOTIFICATION_SERVICE.
            notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        NotificationManager notificationManager1 = this.notificationManager;
        MethodBeat.o(1270);
        return notificationManager1;
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    public void createNotificationChannel2() {
        MethodBeat.i(1271);
        // Creating a channel whose id already exists does not reset it; the system keeps the
        // user's settings, so repeated calls are harmless.
        NotificationChannel channel = new NotificationChannel("channel_1", "Incoming Calls", NotificationManager.IMPORTANCE_HIGH);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // A null sound leaves this channel silent; the audio attributes have nothing to apply to.
        channel.setSound(null, audioAttributes);
        getNotificationManager().createNotificationChannel(channel);
        MethodBeat.o(1271);
    }

    public NotificationCompat.Builder buildCompatBuilder(String callerName, String callerNumber, PendingIntent pendingIntent) {
        MethodBeat.i(1272);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(callerName);
        bigTextStyle.bigText(callerNumber);

        // Below O the builder priority decides ranking; high priority plus a full-screen intent
        // lets the system show a heads-up or launch the activity, and auto-cancel removes it when
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext()).setContentTitle(callerName)
                .setContentText(callerNumber).setSmallIcon(R.drawable.app_launcher_icon)
                .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true);
        MethodBeat.o(1272);
        return builder;
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    public Notification.Builder buildChannelBuilder(String callerName, String callerNumber, PendingIntent pendingIntent) {
        MethodBeat.i(1273);
        // The channel id must match the one createNotificationChannel2 registers; on O and later
        // the channel's importance takes precedence over the builder priority.
        Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), "channel_1").setContentTitle(callerName).setContentText(callerNumber)
                .setSmallIcon(R.drawable.app_launcher_icon).setNumber(1).setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true);
        MethodBeat.o(1273);
        return builder;
    }

    private PendingIntent buildCallPendingIntent() {
        MethodBeat.i(1274);
        // The explicit class targets PhoneCallActivity; NEW_TASK allows starting it from a
        // non-activity context, and NO_USER_ACTION keeps the foreground activity from receiving a
        // user-leave hint.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, PhoneCallActivity.class);
        // The number comes from the field stored by showIncomingCall, under the standard phone
        // number extra key.
        intent.putExtra("android.intent.extra.PHONE_NUMBER", phoneNumber);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // replaces its extras with those of this call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        MethodBeat.o(1274);
        return pendingIntent;
    }

    /**
     * Uses the same request code 1 as the call intent, but the different action keeps the two
     * PendingIntents distinct.
     */
    private PendingIntent buildCallButtonIntent() {
        MethodBeat.i(1275);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.CALL_BUTTON");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, 0);
        MethodBeat.o(1275);
        return pendingIntent;
    }

    /**
     * Posts with a fixed title and the stored number, which is null before any incoming call; it
     * replaces a call notification because it also uses id 1.
     */
    public void showDemoNotification() {
        MethodBeat.i(1276);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel2();
            notification = buildChannelBuilder("趣铃声", phoneNumber, buildCallButtonIntent()).build();
            getNotificationManager().notify(1, notification);
        } else {
            notification = buildCompatBuilder("趣铃声", phoneNumber, buildCallButtonIntent()).build();
            getNotificationManager().notify(1, notification);
        }
        MethodBeat.o(1276);
    }

    public void cancelNotifications() {
        MethodBeat.i(1277);
        // cancelAll already covers id 1 and also removes every other notification this app has
        // posted.
        getNotificationManager().cancel(1);
        getNotificationManager().cancelAll();
        MethodBeat.o(1277);
    }

    /**
     * Loaded on first access from getInstance, so its static initializer runs exactly once.
     */
    private static class SingletonHolder {
        private static final CallNotificationManager instance;

        static {
            MethodBeat.i(1267);
            instance = new CallNotificationManager();
            MethodBeat.o(1267);
        }
    }
}
