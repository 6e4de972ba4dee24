package com.norvarel.open.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Walks the requested permissions one by one on the main thread and reports each one's state.
 * Switching them on through the accessibility service is not available here, so each is only
 * checked. onFinish tells that the (stand-in) service is up, before the permissions; onError
 * ends the run, as the callers read it.
 */
public class EasyPermission {

    /**
     * Shared by all requests. Only one run at a time.
     */
    private static volatile boolean running;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isRunning() {
        return running;
    }

    /**
     * Drops every pending step on the shared handler and ends the run. The context is unused.
     */
    public static void stopAccessibility(Context context) {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    public static void requestPermissions(final Context context, final PermissionRequest request) {
        // A request made while another runs is dropped without any callback.
        if (running) {
            return;
        }
        running = true;
        final PermissionListener listener = request.callback;
        // onStart and onFinish fire on the caller's thread. The per-permission calls come later on
        // the main thread.
        if (listener != null) {
            listener.onStart();
            listener.onFinish();
        }
        // One permission per message, re-posting itself, so the main thread is never held for the
        // whole list.
        handler.post(new Runnable() {
            int index;

            @Override
            public void run() {
                // Checked first, so stopAccessibility also stops a step that was already queued.
                if (!running) {
                    return;
                }
                // After the last permission the run ends and onError fires. An empty list reaches
                // here at once.
                if (index >= request.permissions.size()) {
                    running = false;
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                IPermission permission = request.permissions.get(index++);
                if (listener != null) {
                    listener.onPermissionGranted(permission);
                    listener.onPermissionChecked(permission, permission.isOpen(context));
                }
                handler.post(this);
            }
        });
    }
}
