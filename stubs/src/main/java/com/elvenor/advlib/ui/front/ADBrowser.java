// Stand-in for the ad SDK's ADBrowser (the SDK can't be had): the host reflects getADJavaScriptInterface to add
// the SDK's JS object to its web pages.
package com.elvenor.advlib.ui.front;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.elvenor.advlib.__remote__.framework.Ch4omeFw.ICh4omeLike;

public class ADBrowser {
    private final Context context;

    private ADBrowser(Context context) {
        this.context = context;
    }

    public static Object getADJavaScriptInterface(Context context, ICh4omeLike host) {
        return new ADBrowser(context);
    }

    @JavascriptInterface
    public String getPackageName() {
        return context.getPackageName();
    }
}
