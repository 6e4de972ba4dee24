// Stand-in for the ad SDK's IWebviewProxy (the SDK can't be had).
package com.elvenor.advlib.__remote__.framework.Ch4omeFw.view;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.JSCallback;

public interface IWebviewProxy {
    void passSelf(AdsObject ad);

    void setHideProgressBar(boolean hide);

    JSCallback getJSCallback();

    void setClickTime(long time);

    void loadWebUrl(String url);

    void loadLifeCycle(String event);

    void force_stop();
}
