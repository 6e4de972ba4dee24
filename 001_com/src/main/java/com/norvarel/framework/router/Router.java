package com.norvarel.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.router.matcher.PluginFragmentExplicitMatcher;
import com.norvarel.framework.router.template.RouteTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by path. The routes come from each module's generated RouteTable, found by class
 * name (a module not on the class path is skipped); on first use each module's Extends.init() runs
 * too. "qkan://app/x" and "/x" name the same route.
 */
public class Router {

    private static final String TAG = "Router";
    private static final String SCHEME_PREFIX = "qkan://app";
    private static final String[] MODULES = {"App", "Discover", "Personal", "Publish", "Ring", "Video", "Video_feed"};
    private static final Map<String, Class<?>> routes = new HashMap<>();
    /**
     * Guarded by the class lock; find holds the same lock while reading routes.
     */
    private static boolean initialized;

    public static IRouter build(String path) {
        // Every build runs the one-time load, so the tables and Extends.init run before the first
        // lookup.
        init();
        return new RealRouter(new RouteRequest(path));
    }

    private static synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before loading, so an Extends.init that calls back into Router on this thread
        // returns at once instead of recursing. A module that fails is never retried.
        initialized = true;
        String pkg = Router.class.getPackage().getName() + ".";
        // All tables load before any Extends.init runs, so init code can already resolve routes.
        // For an equal path, a later module's table replaces an earlier one.
        for (String module : MODULES) {
            try {
                ((RouteTable) Class.forName(pkg + module + "RouteTable").newInstance()).handle(routes);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // module not in this build
            } catch (Exception e) {
                Log.w(TAG, "route table of " + module + " failed", e);
            }
        }
        for (String module : MODULES) {
            try {
                // A static no-argument init() is called by reflection; when the method is missing,
                // that is logged, not thrown.
                Class.forName(pkg + module + "Extends").getMethod("init").invoke(null);
            } catch (ClassNotFoundException | LinkageError ignored) {
                // module not in this build
            } catch (Exception e) {
                Log.w(TAG, "init of " + module + " failed", e);
            }
        }
    }

    static synchronized Class<?> find(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Class<?> target = routes.get(path);
        if (target == null && path.startsWith(SCHEME_PREFIX + "/")) {
            target = routes.get(path.substring(SCHEME_PREFIX.length()));
        } else if (target == null && path.startsWith("/")) {
            target = routes.get(SCHEME_PREFIX + path);
        }
        return target;
    }

    private static Context contextOf(Object from) {
        // A detached Fragment gives a null Activity, and getIntent then returns null.
        if (from instanceof Context) {
            return (Context) from;
        } else if (from instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) from).getActivity();
        } else if (from instanceof android.app.Fragment) {
            return ((android.app.Fragment) from).getActivity();
        }
        return null;
    }

    private static final class RealRouter implements IRouter {

        private final RouteRequest request;

        RealRouter(RouteRequest request) {
            this.request = request;
        }

        @Override
        public IRouter with(Bundle extras) {
            if (extras != null) {
                request.getExtras().putAll(extras);
            }
            return this;
        }

        @Override
        public IRouter with(String key, Object value) {
            Bundle extras = request.getExtras();
            // Null is stored as a null String. String must be checked before Serializable.
            if (value == null || value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                extras.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                extras.putFloat(key, (Float) value);
            } else if (value instanceof Bundle) {
                extras.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                extras.putSerializable(key, (Serializable) value);
            } else {
                // Anything else is kept only as its string form.
                extras.putString(key, String.valueOf(value));
            }
            return this;
        }

        @Override
        public IRouter addFlags(int flags) {
            request.addFlags(flags);
            return this;
        }

        @Override
        public void go(Object from) {
            Context context = contextOf(from);
            Intent intent = getIntent(context);
            // Also taken for Fragment routes, unknown paths and a null or detached source.
            if (intent == null) {
                Log.w(TAG, "no activity for route " + request.getUri());
                return;
            }
            if (from instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) from).startActivity(intent);
            } else if (from instanceof android.app.Fragment) {
                ((android.app.Fragment) from).startActivity(intent);
            } else {
                // Starting an Activity from a context that is not an Activity needs a new task, or
                // Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }

        @Override
        public Intent getIntent(Context context) {
            Class<?> target = find(request.getUri().toString());
            // Only Activity routes yield an Intent; every other route gives null.
            if (context == null || target == null || !Activity.class.isAssignableFrom(target)) {
                return null;
            }
            Intent intent = new Intent(context, target);
            intent.putExtras(request.getExtras());
            intent.addFlags(request.getFlags());
            return intent;
        }

        @Override
        public Object getFragment(Object from) {
            // A copy, so the fragment's arguments do not change with later with() calls.
            Bundle args = new Bundle(request.getExtras());
            // Plugin matchers go first. The first non-empty class name decides, and the route
            // tables are then not used.
            for (PluginFragmentExplicitMatcher matcher : MatcherRegistry.getPluginFragmentExplicitMatcher()) {
                String className = matcher.match(contextOf(from), request.getUri(), request);
                if (!TextUtils.isEmpty(className)) {
                    return matcher.generate(className, args);
                }
            }
            Class<?> target = find(request.getUri().toString());
            if (target == null) {
                return null;
            }
            try {
                // Needs a public no-argument constructor; any failure is logged and null is
                // returned.
                Object fragment = target.newInstance();
                if (fragment instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) fragment).setArguments(args);
                } else if (fragment instanceof android.app.Fragment) {
                    ((android.app.Fragment) fragment).setArguments(args);
                } else {
                    // An Activity route or any other class that is not a Fragment gives no
                    // fragment.
                    return null;
                }
                return fragment;
            } catch (Exception e) {
                Log.w(TAG, "can't create fragment for route " + request.getUri(), e);
                return null;
            }
        }
    }
}
