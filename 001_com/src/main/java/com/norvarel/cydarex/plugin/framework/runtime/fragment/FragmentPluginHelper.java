/*
 * Detects fragments whose class was loaded outside the given context's class loader. For those
 * that belong to a loaded plugin, it swaps the fragment's host callback for one built around a
 * per-plugin activity wrapper. wrapFragment drives the flow: it compares class loaders, resolves
 * the plugin package through getFragmentPackage, then lets attachHostCallback patch the support
 * library's private mHost field by reflection. The outcome is reported as a FragmentInfo.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentHostCallback;
import android.support.v4.app.PluginV4FragmentHostCallback;
import android.text.TextUtils;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.framework.runtime.PluginClassLoader;
import com.norvarel.cydarex.plugin.utils.Reflector;

public class FragmentPluginHelper {

    public static FragmentInfo wrapFragment(Fragment fragment, Context context) {
        // A fragment counts as external only when its class loader is a different instance from
        // the context's; a fragment sharing the context's loader is left untouched and reported
        // with an empty package.
        boolean external = (fragment.getClass().getClassLoader() != context.getClassLoader());
        String packageName = "";
        if (external) {
            // For an external fragment whose package cannot be resolved this is null, which
            // attachHostCallback skips and FragmentInfo then carries.
            packageName = getFragmentPackage(fragment);
            attachHostCallback(fragment, packageName);
        }
        return new FragmentInfo(packageName, external);
    }

    private static void attachHostCallback(Fragment fragment, String packageName) {
        // Patching happens only when a package was found and the plugin manager has that plugin
        // loaded; otherwise the fragment keeps its original host.
        if (!TextUtils.isEmpty(packageName) &&
                PluginManager.getInstance().getPlugin(packageName) != null) {
            Object object = Reflector.QuietReflector.with(fragment).field("mHost").get();
            // Returning when the host is already a PluginV4FragmentHostCallback keeps repeated
            // calls from wrapping the callback a second time.
            if (object instanceof PluginV4FragmentHostCallback) {
                return;
            }

            // The current host's activity is wrapped together with the plugin package, and the
            // replacement callback is built from the old callback plus that wrapper before being
            // written back into mHost.
            FragmentActivity activity = Reflector.QuietReflector.with(object).field("mActivity").get();
            ActivityWrapperForFragment wrapper = new ActivityWrapperForFragment(activity, packageName);

            FragmentHostCallback<FragmentActivity> hostCallback = (FragmentHostCallback<FragmentActivity>) object;
            PluginV4FragmentHostCallback newCallback = new PluginV4FragmentHostCallback(hostCallback, wrapper);
            Reflector.QuietReflector.with(fragment).field("mHost").set(newCallback);
        }
    }

    /**
     * Prefers the package reported by a PluginClassLoader; when the loader is of another type or
     * reports an empty package, it falls back to the "fragment_package" argument. Returns null for
     * a null fragment or when neither source has a value.
     */
    private static String getFragmentPackage(Fragment fragment) {
        String fragmentPackage = null;
        if (fragment != null) {
            ClassLoader cl = fragment.getClass().getClassLoader();
            if (cl instanceof PluginClassLoader) {
                fragmentPackage = ((PluginClassLoader) cl).getPluginPackage();
            }
            if (TextUtils.isEmpty(fragmentPackage) && fragment.getArguments() != null) {
                fragmentPackage = fragment.getArguments().getString("fragment_package");
            }
        }
        return fragmentPackage;
    }
}
