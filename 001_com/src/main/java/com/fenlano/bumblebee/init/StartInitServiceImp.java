/*
 * Startup initializer provided as the singleton Initializer service. The no-argument initialize
 * registers BumblebeeApi with JSApiResolver, and the Application overload starts
 * QlovePluginLauncher.
 */
package com.fenlano.bumblebee.init;

import android.app.Application;

import com.norvarel.bridge.base.JSApiResolver;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.BumblebeeApi;
import com.fenlano.bumblebee.common.init.Initializer;
import com.fenlano.bumblebee.plugin.bridge.QlovePluginLauncher;

@QkServiceDeclare(api = Initializer.class, singleton = true
        )
public class StartInitServiceImp implements Initializer {
    @Override
    public void initialize() {
        MethodBeat.i(11383);
        JSApiResolver.registerApiHandler(BumblebeeApi.class);
        MethodBeat.o(11383);
    }

    @Override
    public void initialize(Application context) {
        MethodBeat.i(11382);
        //插件初始化
        QlovePluginLauncher.init2(context, !"online".equals(BaseApplication.sFlav));
        MethodBeat.o(11382);
    }
}
