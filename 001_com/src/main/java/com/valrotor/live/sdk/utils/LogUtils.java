/*
 * Provides a static logging facade gated by one debug flag. Every public method checks
 * sIsDebugMode and then hands the tag, message and level either to an installed ILogCallback or to
 * the private logInternal, which prints through android.util.Log. The mode, default tag and
 * callback are shared static state that init replaces. The one-argument methods use the default
 * tag, and the two-argument methods use the caller's tag.
 */
package com.valrotor.live.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LogUtils {

    /**
     * The level values match the android.util.Log priority constants, so a callback can pass them
     * straight to Log.println.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    /**
     * Starts as true, so messages print even before init is called.
     */
    private static boolean sIsDebugMode = true;
    /**
     * Used by the single-argument methods until init supplies a non-empty tag.
     */
    private static String sDefaultTag = "default_tag";
    /**
     * When set, it receives every message that passes the debug check, and the console gets
     * nothing.
     */
    private static ILogCallback mCallback;

    public interface ILogCallback{
        public void logInternal(String tag, Object msg, int level);
    } 
    
    public static void init(boolean debug) {
        MethodBeat.i(10184);
        // Passes a null tag, so an earlier default tag is kept, and a null callback, which removes
        // any installed callback.
        init(debug, null);
        MethodBeat.o(10184);
    }
    
    public static void init(boolean debug, String tag) {
        MethodBeat.i(10185);
        init(debug, tag, null);
        MethodBeat.o(10185);
    }

    /**
     * 初始化，每次调用都会覆盖之前的设置
     *
     * @param debug  是否打印log
     * @param tag    默认的tag，为空时保持原值；如果打印的时候没有传tag 那么就用默认值
     * @param callback 不为空时log交给它处理，控制台不再打印
     */
    public static void init(boolean debug, String tag, ILogCallback callback) {
        MethodBeat.i(10186);

        sIsDebugMode = debug;
        // Assigned unconditionally, so passing null removes a previously installed callback and
        // routes output back to the console.
        mCallback = callback;
        // A null or empty tag keeps the previous default instead of resetting it to "default_tag".
        if (tag != null && !tag.isEmpty()) {
            sDefaultTag = tag;
        }
        MethodBeat.o(10186);
    }

    public static void d(Object msg) {
        MethodBeat.i(10187);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(sDefaultTag, msg, DEBUG);
            else
                logInternal(sDefaultTag, msg, DEBUG);
        }
        MethodBeat.o(10187);
    }
    
    public static void v(Object msg) {
        MethodBeat.i(10188);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(sDefaultTag, msg, VERBOSE);
            else
                logInternal(sDefaultTag, msg, VERBOSE);
        }
        MethodBeat.o(10188);
    }
    
    public static void i(Object msg) {
        MethodBeat.i(10189);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(sDefaultTag, msg, INFO);
            else
                logInternal(sDefaultTag, msg);
        }
        MethodBeat.o(10189);
    }
    
    public static void e(Object msg) {
        MethodBeat.i(10190);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(sDefaultTag, msg, ERROR);
            else
                logInternal(sDefaultTag, msg, ERROR);
        }
        MethodBeat.o(10190);
    }

    public static void w(Object msg) {
        MethodBeat.i(10191);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(sDefaultTag, msg, WARN);
            else
                logInternal(sDefaultTag, msg, WARN);
        }
        MethodBeat.o(10191);
    }

    public static void d(String tag, Object msg) {
        MethodBeat.i(10192);
        if (sIsDebugMode) {
            // The callback receives the tag and message unfiltered, including a null tag or null
            // message. Only the console path drops those.
            if(mCallback != null)
                mCallback.logInternal(tag, msg, DEBUG);
            else
                logInternal(tag, msg, DEBUG);
        }
        MethodBeat.o(10192);
    }

    public static void v(String tag, Object msg) {
        MethodBeat.i(10193);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(tag, msg, VERBOSE);
            else
                logInternal(tag, msg, VERBOSE);
        }
        MethodBeat.o(10193);
    }

    public static void i(String tag, Object msg) {
        MethodBeat.i(10194);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(tag, msg, INFO);
            else
                logInternal(tag, msg);
        }
        MethodBeat.o(10194);
    }
    
    public static void e(String tag, Object msg) {
        MethodBeat.i(10195);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(tag, msg, ERROR);
            else
                logInternal(tag, msg, ERROR);
        }
        MethodBeat.o(10195);
    }
    
    public static void w(String tag, Object msg) {
        MethodBeat.i(10196);
        if (sIsDebugMode) {
            if(mCallback != null)
                mCallback.logInternal(tag, msg, WARN);
            else
                logInternal(tag, msg, WARN);
        }
        MethodBeat.o(10196);
    }

    private static void logInternal(String tag, Object msg, int level) {
        MethodBeat.i(10197);
        // Messages with an empty or null tag or a null message are silently dropped, for example
        // d(null, "x") with no callback prints nothing.
        if(TextUtils.isEmpty(tag) || msg == null) {
            MethodBeat.o(10197);
            return;
        }

        // Any object is rendered through String.valueOf, which calls its toString.
        String log = String.valueOf(msg);
        switch (level) {
            case VERBOSE:
                Log.v(tag, log);
                break;
            case DEBUG:
                Log.d(tag, log);
                break;
            case INFO:
                Log.i(tag, log);
                break;
            case WARN:
                Log.w(tag, log);
                break;
            case ERROR:
                Log.e(tag, log);
                break;
            // Any level outside VERBOSE through ERROR, such as ASSERT (7), falls back to verbose
            // output.
            default:
                Log.v(tag, log);
                break;
        }
        MethodBeat.o(10197);
    }

    private static void logInternal(String tag, Object msg) {
        MethodBeat.i(10198);
        // Supplies INFO as the level for the i methods when no callback is set.
        logInternal(tag, msg, INFO);
        MethodBeat.o(10198);
    }

}
