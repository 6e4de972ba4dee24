package com.norvarel.cydarex.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast, from any thread. Empty messages are skipped.
 */
public class MsgUtils {
    public enum Type {
        WARNING, ERROR
    }

    /**
     * Bound to the main looper at class load, so the class can be loaded from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        show(context, msg, null);
    }

    public static void show(final Context context, final String msg, Type type) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding an activity after it
                // closes.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
