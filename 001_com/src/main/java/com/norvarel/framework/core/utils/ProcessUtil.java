package com.norvarel.framework.core.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;

public class ProcessUtil {
    /**
     * Only a non-empty name is reused, so a failed lookup is retried on the next call.
     */
    private static String processName;

    /**
     * Name of the current process: from the platform on API 28+, else from the running-process
     * list, else from /proc/self/cmdline.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            // Static on API 28+, so it needs no context.
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The running-process list can be null.
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    // Matched by our own pid.
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        processName = name;
        return name;
    }

    /**
     * The main process is the one named after the package. An unknown name counts as main.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // An unknown name or a null context counts as main, so main-only work still runs.
        return TextUtils.isEmpty(name) || context == null || name.equals(context.getPackageName());
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // Names longer than 256 bytes are cut short.
            byte[] buf = new byte[256];
            int len = in.read(buf);
            int end = 0;
            // The name runs up to the first NUL; arguments follow it. At end of file len is -1,
            // which leaves end at 0 and gives null.
            while (end < len && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
