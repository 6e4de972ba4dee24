// Stand-in for the ad SDK shell's factory proxy (the remote ad SDK can't be had): hands back the stand-in factory.
package cn.privenex.shell.proxy;

import android.content.Context;

import com.elvenor.advlib.core.ICliFactory;

public class LotAdFactoryProxyImpl {
    public static ICliFactory getFactoryProxy(Context context, String version) {
        return ICliFactory.obtainInstance(context, version);
    }
}
