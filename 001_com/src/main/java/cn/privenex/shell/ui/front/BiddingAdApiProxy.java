/*
 * Forwards bidding-ad show and hide requests to a provider loaded from the remote class loader.
 * Class initialisation registers the delegate class with CpcBridge. The first showBiddingAd call
 * re-registers it if the lookup is empty, then obtains a provider through callStaticMethodProxy
 * and caches it in a static field shared by every instance.
 */
package cn.privenex.shell.ui.front;

import cn.privenex.bridge.CpcBridge;
import cn.privenex.shell.update.LoadRemote;

import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.function.ad.IBiddingAdProvider;
import com.norvarel.bridge.function.ad.IBiddingAdWebView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class BiddingAdApiProxy implements IBiddingAdProvider {

    /**
     * Set only in showBiddingAd, so hideBiddingAd does nothing until a show has created it.
     */
    private static IBiddingAdProvider biddingAdProviderImp;

    static {
        MethodBeat.i(5354);
        initClass();
        MethodBeat.o(5354);
    }

    private static void initClass() {
        MethodBeat.i(5351);
        try {
            // A failure here leaves nothing registered; showBiddingAd checks for that and retries.
            CpcBridge.ins().add(IBiddingAdProvider.class, LoadRemote.getClassLoader().loadClass("cn.privenex.sdk.delegate.BiddingAdApiDelegate"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(5351);
    }

    @Override
    public void showBiddingAd(String str, IBiddingAdWebView iBiddingAdWebView, CompletionHandler iCallback) {
        MethodBeat.i(5352);
        if (CpcBridge.ins().get(IBiddingAdProvider.class) == null) {
            initClass();
        }
        // Retried on each show while null, so one failed creation does not stick.
        if (biddingAdProviderImp == null) {
            biddingAdProviderImp = CpcBridge.ins().callStaticMethodProxy(IBiddingAdProvider.class);
        }
        if (biddingAdProviderImp != null) {
            biddingAdProviderImp.showBiddingAd(str, iBiddingAdWebView, iCallback);
        }
        MethodBeat.o(5352);
    }

    @Override
    public void hideBiddingAd(String str, IBiddingAdWebView iBiddingAdWebView, CompletionHandler iCallback) {
        MethodBeat.i(5353);
        if (biddingAdProviderImp != null) {
            biddingAdProviderImp.hideBiddingAd(str, iBiddingAdWebView, iCallback);
        }
        MethodBeat.o(5353);
    }
}
