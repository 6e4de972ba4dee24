/*
 * Calls the static ad methods of a delegate class loaded from the remote class loader. initClz
 * loads the class and caches three Method handles in static fields, once at class initialisation
 * and again from any call that finds its handle null. Each interface method invokes its handle
 * with a null receiver, so the delegate methods must be static. Any failure is printed and
 * swallowed.
 */
package cn.privenex.shell.ui.front;

import android.view.ViewGroup;

import cn.privenex.shell.update.LoadRemote;

import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.function.ad.ICpcNativeAdInteractionActivity;
import com.norvarel.bridge.function.ad.ICpcNativeProvider;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Method;

public class LotGameAdApiProxy implements ICpcNativeProvider {

    static Class delegateClass = null;
    static Method showCPCBannerADMethod;
    static Method showCPCVideoADMethod;
    static Method hideCPCBannerADMethod;

    static {
        MethodBeat.i(5359);
        initClz();
        MethodBeat.o(5359);
    }

    public static void initClz() {
        MethodBeat.i(5355);
        try {
            // Guarded by delegateClass rather than by the handles. If the class loads but a
            // getMethod call throws, delegateClass stays set, so later retries return at once and
            // the remaining handles stay null.
            if (null == delegateClass) {
                ClassLoader classLoader = LoadRemote.getClassLoader();
                // Loaded by name from LoadRemote's class loader, not from this class's own loader.
                delegateClass = classLoader.loadClass("cn.privenex.sdk.delegate.LotGameAdApiDelegate");
                showCPCBannerADMethod = delegateClass.getMethod("showCPCBannerAD", String.class, ViewGroup.class, ICpcNativeAdInteractionActivity.class, CompletionHandler.class);
                showCPCVideoADMethod = delegateClass.getMethod("showCPCVideoAD", String.class, ViewGroup.class, ICpcNativeAdInteractionActivity.class, CompletionHandler.class);
                hideCPCBannerADMethod = delegateClass.getMethod("hideCPCBannerAD", String.class, CompletionHandler.class);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(5355);
    }

    @Override
    public void showCPCBannerAD(String position, ViewGroup viewGroup, ICpcNativeAdInteractionActivity iCpcNativeAdInteractionActivity, CompletionHandler iCallback) {
        MethodBeat.i(5356);
        if (null == showCPCBannerADMethod) {
            initClz();
        }
        try {
            // If the handle is still null after the retry, invoke throws NullPointerException,
            // which the catch absorbs, so the call has no effect.
            showCPCBannerADMethod.invoke(null, position, viewGroup, iCpcNativeAdInteractionActivity, iCallback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(5356);
    }

    @Override
    public void showCPCVideoAD(String position, ViewGroup viewGroup, ICpcNativeAdInteractionActivity iCpcNativeAdInteractionActivity, CompletionHandler iCallback) {
        MethodBeat.i(5357);
        if (null == showCPCVideoADMethod) {
            initClz();
        }
        try {
            showCPCVideoADMethod.invoke(null, position, viewGroup, iCpcNativeAdInteractionActivity, iCallback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(5357);
    }

    @Override
    public void hideBannerAd(String position, CompletionHandler iCallback) {
        MethodBeat.i(5358);
        if (null == hideCPCBannerADMethod) {
            initClz();
        }
        try {
            // Only the position and callback are passed, matching the two-argument signature
            // looked up in initClz.
            hideCPCBannerADMethod.invoke(null, position, iCallback);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        MethodBeat.o(5358);
    }
}
