/*
 * Host-side service that runs plugin services inside its own process. Each start intent names the
 * target plugin service through two category prefixes and carries the caller's original intent and
 * a command code as extras. For binding, it also carries a service connection binder under "sc".
 * onStartCommand creates plugin Service instances through the plugin class loader, attaches them
 * by reflection and keeps them in the plugin manager's loader cache. It then drives their
 * lifecycle callbacks directly.
 */
package com.norvarel.cydarex.plugin.framework.service;

import android.app.ActivityThread;
import android.app.Application;
import android.app.IActivityManager;
import android.app.IApplicationThread;
import android.app.IServiceConnection;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.framework.BundleBinderUtils;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.norvarel.cydarex.plugin.framework.PluginFragmentLoader;
import com.norvarel.cydarex.plugin.utils.Reflector;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

public class ServiceProxy extends Service {

    private PluginManager pluginManager;

    /**
     * Binding the proxy itself yields an empty Binder; plugin binds are handled as command 3
     * inside onStartCommand instead.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        // The manager is stored before super.onCreate and used by every later onStartCommand.
        pluginManager = PluginManager.getInstance();
        super.onCreate();
    }

    /**
     * Every path returns START_STICKY, including when the component cannot be resolved, the plugin
     * is not loaded, or the command is missing or unknown.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which resolveComponent turns into null, so
        // the call ends here without work.
        ComponentName component = resolveComponent(intent);
        if (component == null) {
            PluginLog.d("QkAndPlugin", "service with empty ComponentName");
            return START_STICKY;
        } else {
            // The package taken from the categories must belong to a plugin the manager has
            // loaded; otherwise the intent is only logged.
            LoadedPlugin bundle = pluginManager.getPlugin(component.getPackageName());
            if (bundle == null) {
                PluginLog.d("QkAndPlugin", "service started with no bundle " + component.toShortString());
                return START_STICKY;
            } else {
                // Setting the plugin's class loader on both the proxy intent and the original
                // intent lets their extras unmarshal classes defined by the plugin.
                intent.setExtrasClassLoader(bundle.getClassLoader());
                if (hasOriginalIntent(intent) && hasCommand(intent)) {
                    Intent realIntent = getOriginalIntent(intent);
                    int command = getCommand(intent);

                    // A command of 0, the default when the extra is absent or not an int, is
                    // ignored just like a missing original intent.
                    if (realIntent != null && command > 0) {
                        realIntent.setExtrasClassLoader(bundle.getClassLoader());
                        Service newService;
                        IServiceConnection serviceConnection;
                        ActivityThread thread;
                        IApplicationThread applicationThread;
                        Service service;
                        Application application;
                        // 1: start, 2: stop, 3: bind, 4: unbind
                        switch (command) {
                            case 1:
                                thread = ActivityThread.currentActivityThread();
                                applicationThread = thread.getApplicationThread();
                                // Reuses the instance cached by an earlier start or bind, so a
                                // service receives onCreate only once while it stays cached.
                                if (pluginManager.getLoader().hasService(component)) {
                                    service = pluginManager.getLoader().getService(component);
                                } else {
                                    try {
                                        // A new instance needs a public no-argument constructor
                                        // reachable through the plugin class loader.
                                        newService = (Service) bundle.getClassLoader().loadClass(component.getClassName()).newInstance();
                                        application = bundle.getApplication();
                                        IBinder token = applicationThread.asBinder();
                                        // attach is located reflectively by its six-parameter
                                        // signature. It receives a plugin base context, the
                                        // current ActivityThread, the class name, the application
                                        // thread binder as token, the plugin application and the
                                        // loader's activity manager.
                                        Method attach = newService.getClass().getMethod("attach", new Class[]{Context.class, ActivityThread.class, String.class, IBinder.class, Application.class, Object.class});
                                        IActivityManager activityManager = PluginFragmentLoader.activityManager;
                                        attach.invoke(newService, bundle.createBaseContext(null), thread, component.getClassName(), token, application, activityManager);
                                        newService.onCreate();
                                        // The service enters the cache only after onCreate
                                        // returns, so a creation that throws leaves nothing
                                        // cached.
                                        pluginManager.getLoader().putService(component, newService);
                                        service = newService;
                                    } catch (Throwable e) {
                                        // If any creation step throws, the start is abandoned and
                                        // onStartCommand is never called.
                                        break;
                                    }
                                }

                                // Start ids come from a per-service counter whose getAndIncrement
                                // hands out the value before incrementing, so consecutive starts
                                // receive consecutive ids; flags are always passed as 0.
                                service.onStartCommand(realIntent, 0, pluginManager.getLoader().getStartId(service).getAndIncrement());
                                break;
                            case 2:
                                // Stopping removes the instance from the cache before onDestroy,
                                // so a later start creates a fresh instance; an exception from
                                // onDestroy is only logged.
                                service = pluginManager.getLoader().removeService(component);
                                if (service != null) {
                                    try {
                                        service.onDestroy();
                                    } catch (Exception e) {
                                        Log.e("ServiceProxy", "Unable to stop service " + service + ": " + e.toString());
                                    }
                                } else {
                                    Log.i("ServiceProxy", component + " not found");
                                }
                                break;
                            // Binding creates the service the same way a start does when none is
                            // cached, but a creation failure is only logged rather than ending the
                            // case.
                            case 3:
                                service = null;
                                thread = ActivityThread.currentActivityThread();
                                applicationThread = thread.getApplicationThread();
                                if (pluginManager.getLoader().hasService(component)) {
                                    service = pluginManager.getLoader().getService(component);
                                } else {
                                    try {
                                        newService = (Service) bundle.getClassLoader().loadClass(component.getClassName()).newInstance();
                                        application = bundle.getApplication();
                                        IBinder token = applicationThread.asBinder();
                                        Method attach = newService.getClass().getMethod("attach", new Class[]{Context.class, ActivityThread.class, String.class, IBinder.class, Application.class, Object.class});
                                        IActivityManager activityManager = PluginFragmentLoader.activityManager;
                                        attach.invoke(newService, bundle.createBaseContext(null), thread, component.getClassName(), token, application, activityManager);
                                        newService.onCreate();
                                        pluginManager.getLoader().putService(component, newService);
                                        service = newService;
                                    } catch (Throwable e) {
                                        Log.w("ServiceProxy", e);
                                    }
                                }

                                try {
                                    // The binder returned by the plugin's onBind goes to the
                                    // caller's IServiceConnection, which is read from the "sc"
                                    // extra of the proxy intent rather than from the original
                                    // intent.
                                    IBinder bindService = service.onBind(realIntent);
                                    serviceConnection = IServiceConnection.Stub.asInterface(BundleBinderUtils.getBinder(intent.getExtras(), "sc"));
                                    // From API 26 the connected call takes a third argument,
                                    // passed as false; older releases get the two-argument
                                    // connected method through reflection.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        serviceConnection.connected(component, bindService, false);
                                    } else {
                                        Reflector.QuietReflector.with(serviceConnection).method("connected", new Class[]{ComponentName.class, IBinder.class}).call(new Object[]{component, bindService});
                                    }
                                } catch (Exception e) {
                                    Log.w("ServiceProxy", e);
                                }
                                break;
                            case 4:
                                // Unbinding removes the service from the cache and runs onUnbind
                                // followed by onDestroy, so the next bind or start creates a new
                                // instance.
                                service = pluginManager.getLoader().removeService(component);
                                if (service != null) {
                                    try {
                                        service.onUnbind(realIntent);
                                        service.onDestroy();
                                    } catch (Exception e) {
                                        Log.e("ServiceProxy", "Unable to unbind service " + service + ": " + e.toString());
                                    }
                                } else {
                                    Log.i("ServiceProxy", component + " not found");
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }
                return START_STICKY;
            }
        }
    }

    /**
     * Reads the package and class from categories prefixed "com.norvarel.Serv.tp." and
     * "com.norvarel.Serv.tc."; for example "com.norvarel.Serv.tc.a.B" yields class "a.B". If either one
     * is missing, the result is null.
     */
    private ComponentName resolveComponent(Intent intent) {
        String pkg = "";
        String cls = "";
        ComponentName component;
        if (intent == null) {
            component = null;
        } else {
            if (intent.getCategories() != null) {
                Set<String> categories = intent.getCategories();
                Iterator<String> iterator = categories.iterator();

                // When several categories share a prefix, the last one yielded by the set's
                // iterator wins.
                while (iterator.hasNext()) {
                    String category = iterator.next();
                    if (category != null) {
                        if (category.startsWith("com.norvarel.Serv.tp.")) {
                            pkg = category.substring("com.norvarel.Serv.tp.".length());
                        }

                        if (category.startsWith("com.norvarel.Serv.tc.")) {
                            cls = category.substring("com.norvarel.Serv.tc.".length());
                        }
                    }
                }
            }
            // Both parts must be non-empty; a category equal to just a prefix leaves its part
            // empty and so also yields null.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(cls)) {
                component = new ComponentName(pkg, cls);
            } else {
                PluginLog.warn("QkAndPlugin", "service with empty pkg or cls!!!");
                component = null;
            }
        }
        return component;
    }

    /**
     * Returns 0 when the command extra is absent, which onStartCommand treats as no command.
     */
    private int getCommand(Intent intent) {
        return intent.getIntExtra("serv_command_pl", 0);
    }

    /**
     * Returns null when the extra is absent; onStartCommand sets the plugin's extras class loader
     * on the proxy intent before calling this.
     */
    private Intent getOriginalIntent(Intent intent) {
        return (Intent) intent.getParcelableExtra("original_intent_pl");
    }

    private boolean hasCommand(Intent intent) {
        return intent.hasExtra("serv_command_pl");
    }

    private boolean hasOriginalIntent(Intent intent) {
        return intent.hasExtra("original_intent_pl");
    }
}
