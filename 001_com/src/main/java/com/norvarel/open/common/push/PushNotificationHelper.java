/*
 * Sends push taps into the app's deep-link handling: openHome passes a null uri and openUrl passes
 * the message url.
 */
package com.norvarel.open.common.push;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.norvarel.open.common.route.DeepLinkHandler;

public class PushNotificationHelper {


    public static void openHome(Context context) {
        DeepLinkHandler.handleUri(context, null);
    }


    public static void openUrl(Context context, String url) {
        // Any exception from the handler, including no matching activity, is swallowed, so a bad
        // url never escapes to the receiver.
        try {
            DeepLinkHandler.handleUri(context, url);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }

}
