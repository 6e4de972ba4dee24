package com.brinotia.innotechpush.receiver;

import android.content.Context;

import com.brinotia.innotechpush.bean.BrinotiaMessage;

/**
 * The app's push listener, set with BrinotiaPushManager.setPushReciver.
 */
public abstract class PushReciver {
    /**
     * Called once on the main thread after init, with the guid the SDK sends in its requests.
     */
    public abstract void onReceiveGuid(Context context, String guid);

    /**
     * Called on the main thread; no notification is shown for these.
     */
    public abstract void onReceivePassThroughMessage(Context context, BrinotiaMessage message);

    public abstract void onNotificationMessageClicked(Context context, BrinotiaMessage message);

    public abstract void onNotificationMessageArrived(Context context, BrinotiaMessage message);
}
