// Stand-in for the dating ("qlove") plugin, whose APK can't be had. The JVM can't run a plugin's
// dex, so its classes sit on the host's class path, where the plugin's class loader finds them
// through its parent; the APK the stand-in server builds (stubs.server.PluginPaths) names them.
// The plugin's Application: it registers the plugin's entry with CallHandle for the host to call.
package standin.qlove;

import android.app.Application;

import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginInterface;

public class QlovePluginApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CallHandle.attach(IHostCallQlovePluginInterface.class.getName(), new QloveEntry());
    }
}
