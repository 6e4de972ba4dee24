/*
 * Receives callbacks from the push library. When a device id arrives, it binds the logged-in
 * user's uid as the push alias and sets the notification icon. When a notification is tapped, it
 * starts a background service and then opens either the url from the message's JSON custom payload
 * or the home screen through PushNotificationHelper. Pass-through and arrival callbacks only log
 * the custom payload.
 */
package com.norvarel.open.common.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.callback.RequestCallback;
import com.brinotia.innotechpush.receiver.PushReciver;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.common.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.push.bean.MessageBean;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;

public class PushMessageReceiver extends PushReciver {
    @Override
    public void onReceiveGuid(Context context, String s) {
        // The registration id is only logged here, under a fixed tag, and no state is kept from
        // it.
        Logger.error("push_register", s);
        // The alias is bound only while a session is logged in. The outcome is only logged, so a
        // failed bind is not retried here.
        if (UserSession.isLoggedIn()) {
            final String alias = UserSession.getUid();
            BrinotiaPushMethod.setAlias(context, alias, new RequestCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.e("Brinotia_Push", "setAlias onSuccess: " +alias);
                }

                @Override
                public void onFail(String s) {
                    Log.e("Brinotia_Push", "setAlias onFail: " +s);
                }
            });
        }
        // The icon is set on every registration callback, whether or not an alias was bound.
        BrinotiaPushManager.pushIcon = R.drawable.app_launcher_icon;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, BrinotiaMessage brinotiaMessage) {
        Logger.error("PushReceiver onReceivePassThroughMessage message = " + brinotiaMessage.getCustom());
    }

    @Override
    public void onNotificationMessageClicked(Context context, BrinotiaMessage brinotiaMessage) {
        // Before routing, a tap starts a service by action name. The intent is limited to this
        // app's package, so it resolves only inside the app.
        Intent i = new Intent("com.fenlano.bumblebee.CallListenerService");
        i.setPackage(BaseApplication.getInstance().getPackageName());
        context.startService(i);

        if (brinotiaMessage != null) {
            Logger.error("PushReceiver onNotificationMessageClicked message = " + brinotiaMessage.getCustom());
            if (!TextUtils.isEmpty(brinotiaMessage.getCustom())) {
                // The custom field is parsed as JSON into MessageBean. If the parse yields null or
                // a blank url, the code falls through to the home route, as it also does for an
                // empty custom field.
                MessageBean messageBean =  JSONUtils.fromJson(brinotiaMessage.getCustom(), MessageBean.class);
                if (messageBean != null && !TextUtils.isEmpty(messageBean.url) ) {
                    PushNotificationHelper.openUrl(context, messageBean.url);
                    return;
                }
            }
        } else {
            Logger.error("PushReceiver onNotificationMessageClicked message = null" );
        }
        // Reached for a null message, an empty payload or a payload without a url. Only a
        // non-empty url returns early.
        PushNotificationHelper.openHome(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, BrinotiaMessage brinotiaMessage) {
        Logger.error(  "PushReceiver onNotificationMessageArrived message = " + brinotiaMessage.getCustom());
    }


}
