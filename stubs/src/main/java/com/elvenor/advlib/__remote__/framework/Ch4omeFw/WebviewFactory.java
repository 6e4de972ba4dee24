// Stand-in for the ad SDK's WebviewFactory (the SDK can't be had): a plain WebView behind IWebviewProxy.
package com.elvenor.advlib.__remote__.framework.Ch4omeFw;

import android.content.Context;
import android.webkit.WebView;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.view.IWebviewProxy;

public class WebviewFactory {
    public static IWebviewProxy create(Context context, String expFeature) {
        return new PlainWebview(context);
    }

    static class PlainWebview extends WebView implements IWebviewProxy {
        private final JSCallback jsCallback = new JSCallback(this);
        private long clickTime;

        PlainWebview(Context context) {
            super(context);
        }

        @Override
        public void passSelf(AdsObject ad) {
        }

        @Override
        public void setHideProgressBar(boolean hide) {
        }

        @Override
        public JSCallback getJSCallback() {
            return jsCallback;
        }

        @Override
        public void setClickTime(long time) {
            clickTime = time;
        }

        @Override
        public void loadWebUrl(String url) {
            loadUrl(url);
        }

        @Override
        public void loadLifeCycle(String event) {
            if ("onResume".equals(event)) onResume();
            else if ("onPause".equals(event)) onPause();
        }

        @Override
        public void force_stop() {
            stopLoading();
        }
    }
}
