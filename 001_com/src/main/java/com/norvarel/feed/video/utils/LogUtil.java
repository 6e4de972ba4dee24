/*
 * Sends feed debug and error logs to Logger under the single FeedLog tag. Each message is prefixed
 * with the class name and hash of an optional object.
 */
package com.norvarel.feed.video.utils;

import android.util.Log;

import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final String FEED_TAG = "FeedLog";

    public static void log(String message, Object object) {
        MethodBeat.i(4703);
        logWithLevel(Log.DEBUG, message, object);
        MethodBeat.o(4703);
    }

    public static void logWithLevel(int level, String message, Object object) {
        MethodBeat.i(4704);
        String tag = "";
        if (object != null) {
            tag = object.getClass().getSimpleName() + "@" + object.hashCode();
        }
        // Only Log.ERROR goes to Logger.error, and every other level, WARN included, is logged as
        // debug. With a null object the message starts with a bare colon.
        if (level == Log.ERROR) {
            Logger.error(FEED_TAG, tag + ":" + message);
        } else {
            Logger.debug(FEED_TAG, tag + ":" + message);
        }
        MethodBeat.o(4704);
    }
}
