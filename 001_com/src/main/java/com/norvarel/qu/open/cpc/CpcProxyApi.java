/*
 * Gives the hybrid page JavaScript-callable methods that each fetch the locale bridge from QApp
 * afresh and forward the call to it. Results come back in one of three ways: an immediate value
 * wrapped with getResp, a value the bridge delivers later through an ICpcCommonInterface.Callback,
 * or, for reward video loading, a call into the page's own loadRewardVideoAdCb handler. When the
 * bridge is null, or a method that checks param gets null, the call returns without completing and
 * the page gets no reply. JSON params are cast to JSONObject and sent to the bridge as strings.
 */
package com.norvarel.qu.open.cpc;

import android.view.View;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.commoninterface.IWebView;
import com.norvarel.compontent.ICpcCommonInterface;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hybrid api
 *
 */
public class CpcProxyApi extends AbstractApiHandler
{
    /**
     * Fire-and-forget: the bridge receives the request string and completionHandler is never
     * called, whatever the bridge does.
     */
    @JavascriptApi
    public void asyncGet(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            h5LocaleBridge.asyncGet(localParam.toString());
        }
    }

    /**
     * The bridge answers synchronously with a boolean, which goes straight to getResp and is
     * completed before this method returns.
     */
    @JavascriptApi
    public void isDeeplinkReachable(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null)
        {
            boolean flag = h5LocaleBridge.isDeeplinkReachable(localParam.toString());
            completionHandler.complete(getResp(flag));
        }
    }

    /**
     * This getter and the others that never read param (the run through getAdsExt, plus getImsi
     * and getInstalledPkg) still answer when param is null.
     */
    @JavascriptApi
    public void getWXcoin(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getWXcoin();
            completionHandler.complete(getResp(coinData));
        }
    }


    @JavascriptApi
    public void isCoinVersion(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.isCoinVersion();
            completionHandler.complete(getResp(coinData));
        }
    }

    @JavascriptApi
    public void getCpcSDKVersion(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getCpcSDKVersion();
            completionHandler.complete(getResp(coinData));
        }
    }

    @JavascriptApi
    public void getLocation(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getLocation();
            completionHandler.complete(getResp(coinData));
        }
    }


    @JavascriptApi
    public void getDeviceInfo(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getDeviceInfo();
            completionHandler.complete(getResp(coinData));
        }
    }


    @JavascriptApi
    public void getClickTime(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getClickTime();
            completionHandler.complete(getResp(coinData));
        }
    }


    @JavascriptApi
    public void getAdsExt(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getAdsExt();
            completionHandler.complete(getResp(coinData));
        }
    }

    /**
     * Requires a JSONObject param; the bridge returns the converted value as a string, which is
     * completed immediately.
     */
    @JavascriptApi
    public void dp2px(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.dp2px(localParam.toString());
            completionHandler.complete(getResp(coinData));
        }
    }


    /**
     * Unlike the other getters, this one wraps the raw value in a new JSON object under the key
     * Imsi, so the page receives an object with one Imsi field instead of a bare string.
     */
    @JavascriptApi
    public void getImsi(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            JSONObject localParam = new JSONObject();
            try {
                localParam.put("Imsi", h5LocaleBridge.getImsi());
                completionHandler.complete(getResp(localParam.toString()));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @JavascriptApi
    public void getInstalledPkg(Object param, final CompletionHandler completionHandler) {
        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.getInstalledPkg();
            completionHandler.complete(getResp(coinData));
        }
    }


    /**
     * A synchronous check answered through getResp; preloadHtml below is its fire-and-forget
     * counterpart and never completes.
     */
    @JavascriptApi
    public void isPreloadHtml(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            String coinData = h5LocaleBridge.isPreloadHtml(localParam.toString());
            completionHandler.complete(getResp(coinData));
        }
    }


    @JavascriptApi
    public void preloadHtml(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            h5LocaleBridge.preloadHtml(localParam.toString());
        }
    }


    /**
     * The answer arrives later through onSyncResult, and the anonymous callback captures
     * completionHandler, so the page is answered only when the bridge invokes the callback.
     */
    @JavascriptApi
    public void requestAdsObject(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            h5LocaleBridge.requestAdsObject(localParam.toString(), new ICpcCommonInterface.Callback() {
                @Override
                public void onSyncResult(String result) {
                    // CpcProxyApi.this reaches the outer handler's getResp from inside the
                    // anonymous Callback.
                    completionHandler.complete(CpcProxyApi.this.getResp(result));
                }
            });
        }
    }


    /**
     * Same asynchronous pattern as requestAdsObject, but the bridge receives a method-invocation
     * request.
     */
    @JavascriptApi
    public void invokeAdsMethod(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            h5LocaleBridge.invokeAdsMethod(localParam.toString(), new ICpcCommonInterface.Callback() {
                @Override
                public void onSyncResult(String result) {
                    completionHandler.complete(CpcProxyApi.this.getResp(result));
                }
            });
        }
    }


    /**
     * completionHandler is never called here; the result reaches the page through the web view
     * instead.
     */
    @JavascriptApi
    public void loadRewardVideoAd(Object param, final CompletionHandler completionHandler) {
        if (param == null)
            return;

        final IH5LocaleBridge h5LocaleBridge = QApp.get().getLocaleBridge();
        JSONObject localParam = (JSONObject) param;
        if (h5LocaleBridge != null) {
            h5LocaleBridge.loadRewardVideoAd(localParam.toString(), new ICpcCommonInterface.Callback() {
                @Override
                public void onSyncResult(String result) {
                    // The context is read when the callback fires, not when the load starts, so if
                    // it is gone by then the result is dropped.
                    HybridContext hybridContext = CpcProxyApi.this.getHybridContext();
                    if (hybridContext != null) {
                        View webView = hybridContext.getWebView();
                        // Only a web view that implements IWebView can receive the result, which
                        // goes to the page's loadRewardVideoAdCb handler as a one-element argument
                        // array.
                        if (webView != null && webView instanceof IWebView)
                        {
                            ((IWebView) webView).callHandler("loadRewardVideoAdCb", new String[] { result});
                        }
                    }
                }
            });
        }
    }
}
