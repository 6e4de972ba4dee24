// Stand-in for the ad SDK's internal ICliUtils helpers (the SDK can't be had): only the members the UI code calls.
package com.elvenor.advlib.__remote__.core;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICliUtils {
    public interface StateListener {
        void onSuccess();

        void onFail();
    }

    /** Runnables collected and run together, in order. */
    public static class RunnableGroup {
        private final List<Runnable> runnables = new ArrayList<>();

        public RunnableGroup append(Runnable r) {
            if (r != null) runnables.add(r);
            return this;
        }

        public void run() {
            for (Runnable r : new ArrayList<>(runnables)) r.run();
        }
    }

    public static class MapFactory<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public MapFactory<K, V> append(K k, V v) {
            map.put(k, v);
            return this;
        }

        public Map<K, V> getMap() {
            return map;
        }
    }

    public static class APKUtils {
        /** The launch intent of an installed app, or null when it is not installed. */
        public static Intent getTargetAppNameEntry(Context context, String pkg) {
            return context.getPackageManager().getLaunchIntentForPackage(pkg);
        }
    }

    public static class PixelUtils {
        public static int dp2px(Context context, float dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int getScreenHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
