package com.brinotia.innotechpush.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.HWInternalActivity;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.utils.LogUtils;

/**
 * Hands socket messages to the app: a pass-through message goes straight to the PushReciver; any
 * other is shown as a notification whose click opens HWInternalActivity with the message's extra.
 */
public class PushMessageManager {
    private static final String CHANNEL_ID = "brinotia_push";
    private static PushMessageManager instance;
    private final Context context;

    private PushMessageManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushMessageManager getInstance(Context context) {
        if (instance == null) instance = new PushMessageManager(context);
        return instance;
    }

    public void setNewMessage(final PushMessage data) {
        final BrinotiaMessage message = new BrinotiaMessage();
        message.setMessageId(data.getMsg_id());
        message.setTitle(data.getTitle());
        message.setContent(data.getContent());
        message.setCustom(data.getExtra());
        // The notification is shown on the calling thread, before the listener runs on the main
        // thread.
        if (!data.isPassThrough()) showNotification(data);
        BrinotiaPushManager.getpHandler().post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one set after the message arrived
                // still gets it; with none set the message is only logged.
                if (BrinotiaPushManager.getPushReciver() == null) {
                    LogUtils.e(context, "推送监听尚未设置");
                } else if (data.isPassThrough()) {
                    BrinotiaPushManager.getPushReciver().onReceivePassThroughMessage(context, message);
                } else {
                    BrinotiaPushManager.getPushReciver().onNotificationMessageArrived(context, message);
                }
            }
        });
    }

    private void showNotification(PushMessage data) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Created again for every message; the same id keeps one channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent click = new Intent(context, HWInternalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        click.putExtra("extra", data.getExtra() == null ? "" : data.getExtra());
        // The same msg_id gives the same notification id and request code, so a repeat replaces
        // the earlier notification and its pending intent; null ids all share 0.
        int id = data.getMsg_id() == null ? 0 : data.getMsg_id().hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Falls back to a platform icon while pushIcon is unset (0).
        builder.setSmallIcon(BrinotiaPushManager.pushIcon != 0 ? BrinotiaPushManager.pushIcon : android.R.drawable.ic_dialog_info)
                .setContentTitle(data.getTitle())
                .setContentText(data.getContent())
                .setAutoCancel(true)
                .setContentIntent(pi);
        nm.notify(id, builder.build());
    }
}
