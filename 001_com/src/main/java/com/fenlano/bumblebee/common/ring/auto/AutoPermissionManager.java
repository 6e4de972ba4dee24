/*
 * Runs the automatic permission setup for ring setting. It checks five special permissions
 * (overlay, write settings, notification listener, background popup and locked-screen display),
 * asks the permission library to open the missing ones and mirrors progress in a JustTestView.
 * startAutoSet must run first, because it stores the context and creates the view that every later
 * PermissionListener callback updates. The callbacks mark items in progress (1) or done (2) and
 * show the view in a full-screen float window once overlay is granted. onError switches the view
 * to its result screen, and the view's confirm and back buttons tear the state down.
 */
package com.fenlano.bumblebee.common.ring.auto;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.permission.EasyPermission;
import com.norvarel.open.permission.IPermission;
import com.norvarel.open.permission.PermissionListener;
import com.norvarel.open.permission.PermissionRequest;
import com.norvarel.open.permission.utils.AccessibilityUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.permission.PermissionChecker;
import com.fenlano.bumblebee.common.popup.TaskPopupController;
import com.fenlano.bumblebee.common.window.ScreenUtils;
import com.fenlano.bumblebee.common.window.floating.FloatWindow;
import com.fenlano.bumblebee.common.window.floating.FloatWindowParams;

public class AutoPermissionManager implements PermissionListener {

    private Context context;

    private FloatWindow floatWindow;

    JustTestView testView;

    /**
     * Holder idiom: the single instance is built on the first getInstance call, when class
     * initialisation runs exactly once.
     */
    private static class InstanceHolder {
        private static final AutoPermissionManager instance = new AutoPermissionManager();
    }

    private AutoPermissionManager() {
    }

    public static AutoPermissionManager getInstance() {
        MethodBeat.i(3061);
        AutoPermissionManager permissionManager = InstanceHolder.instance;
        MethodBeat.o(3061);
        return permissionManager;
    }


    /**
     * Returns whether the device supports accessibility-driven setup. If it does not, only a short
     * toast appears and no view or request is created.
     */
    public boolean startAutoSet(Context context) {
        MethodBeat.i(3062);
        this.context = context;
        boolean enable = AccessibilityUtils.isSupported();
        if (enable) {
            // A fresh view is made for each run, so the success and failure counters start again
            // at zero.
            createTestView();
            PermissionRequest.Builder builder = new PermissionRequest.Builder(context);

            // A permission that is already granted is not requested but marked done (2). The view
            // then re-checks it and counts it as a success. For example, with overlay and write
            // settings already granted, the view shows 40% before the request starts.
            if (!PermissionChecker.isOverlayGranted(this.context)) {
                builder.addPermission(IPermission.SYSTEM_ALERT_WINDOW);
            } else {
                if (testView != null) {
                    testView.updateItem(IPermission.SYSTEM_ALERT_WINDOW, 2);
                }
            }

            if (!PermissionChecker.isWriteSettingsGranted(this.context)) {
                builder.addPermission(IPermission.SYSTEM_WRITE_SETTINGS);
            } else {
                if (testView != null) {
                    testView.updateItem(IPermission.SYSTEM_WRITE_SETTINGS, 2);
                }
            }

            if (!PermissionChecker.isNotificationListenerGranted(this.context)) {
                builder.addPermission(IPermission.SYSTEM_NOTIFICATION_LISTENERS);
            } else {
                if (testView != null) {
                    testView.updateItem(IPermission.SYSTEM_NOTIFICATION_LISTENERS, 2);
                }
            }

            if (!PermissionChecker.isBackgroundPopupGranted(this.context)) {
                builder.addPermission(IPermission.SYSTEM_BACKGROUND_POPUP);
            } else {
                if (testView != null) {
                    testView.updateItem(IPermission.SYSTEM_BACKGROUND_POPUP, 2);
                }
            }

            if (!PermissionChecker.isLockedDisplayGranted(this.context)) {
                builder.addPermission(IPermission.SYSTEM_LOCKED_DISPLAY);
            } else {
                if (testView != null) {
                    testView.updateItem(IPermission.SYSTEM_LOCKED_DISPLAY, 2);
                }
            }
            // This manager is the callback for the whole request, so the methods below receive its
            // progress.
            EasyPermission.requestPermissions(context, builder.setCallback(this).build());
        } else {
            Toast.makeText(context, "当前设备不支持自动开启系统权限功能，请使用", Toast.LENGTH_SHORT).show();
        }
        MethodBeat.o(3062);
        return enable;
    }

    @Override
    public void onStart() {
        MethodBeat.i(3063);
        Logger.d("AutoPermissionManager onServiceStart ");
        MethodBeat.o(3063);

    }

    @Override
    public void onFinish() {
        MethodBeat.i(3064);
        Logger.d("AutoPermissionManager onServiceSuccess ");
        if (PermissionChecker.isOverlayGranted(this.context)) {
            if (testView != null) {
                floatWindow = new FloatWindow();
                floatWindow.show(context, 12, testView, buildParams());
            }
        }
        MethodBeat.o(3064);
    }

    /**
     * Marks the permission's row as in progress (status 1). This shows the waiting icon and leaves
     * the counters alone.
     */
    @Override
    public void onPermissionGranted(IPermission iPermission) {
        MethodBeat.i(3065);
        Logger.d("AutoPermissionManager onItemStart " + iPermission.getKey());
        if (testView != null) {
            testView.updateItem(iPermission, 1);
        }
        MethodBeat.o(3065);

    }

    /**
     * When the overlay step ends, overlay is re-checked against the application context. If it is
     * granted, the progress view is shown full-screen in a float window so later steps are
     * visible. Every checked permission is then marked done (2), and the view decides whether it
     * succeeded.
     */
    @Override
    public void onPermissionChecked(IPermission iPermission, boolean openState) {
        MethodBeat.i(3066);
        Logger.d("AutoPermissionManager onItemComplete " + iPermission.getKey() + " openState = " + openState);
        if (iPermission != null) {
            if (iPermission.getKey().equals(IPermission.SYSTEM_ALERT_WINDOW.getKey())) {
                boolean floatP = PermissionChecker.isOverlayGranted(BaseApplication.getInstance());
                Logger.d("AutoPermissionManager floatP = " + floatP);
                if (floatP) {
                    floatWindow = new FloatWindow();
                    floatWindow.show(context, 12, testView, buildParams());
                }
            }
        }
        if (testView != null) {
            testView.updateItem(iPermission, 2);
        }
        MethodBeat.o(3066);
    }

    /**
     * Ends the flow by switching the view to its result screen and dropping the float window. If
     * the view has no parent and the context is an Activity, it is added full-size to the content
     * container so the result stays visible.
     */
    @Override
    public void onError() {
        MethodBeat.i(3067);
        if (testView != null) {
            testView.showResult();
        }
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
        if (testView != null && testView.getParent() == null && context instanceof Activity) {
            ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
            if (container != null) {
                container.addView(testView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        Logger.d("AutoPermissionManager onComplete ");
        MethodBeat.o(3067);
    }

    /**
     * Covers the whole screen from the top-left corner. Width, max width and screen width all take
     * the screen width, and height takes the screen height. The value stored as densityDpi is the
     * status bar height. A 1080 by 2340 screen gives a 1080 by 2340 window at x 0, y 0.
     */
    private FloatWindowParams buildParams() {
        MethodBeat.i(3068);
        FloatWindowParams floatWindowParams = new FloatWindowParams();

        int srcHPixels = ScreenUtils.getScreenWidth(context);
        int realHPixels = ScreenUtils.getScreenHeight(context);
        int densityDpi = ScreenUtils.getStatusBarHeight(context);

        int w = srcHPixels;
        int h = realHPixels;
        int statusBarHeight = densityDpi;

        floatWindowParams.width = w;
        floatWindowParams.height = h;
        floatWindowParams.maxWidth = w;
        floatWindowParams.screenWidth = w;
        floatWindowParams.screenHeight = h;
        floatWindowParams.statusBarHeight = statusBarHeight;
        floatWindowParams.y = 0;
        floatWindowParams.x = 0;
        MethodBeat.o(3068);
        return floatWindowParams;
    }

    private void createTestView() {
        MethodBeat.i(3069);
        testView = new JustTestView(context);
        // Clears the reference to any earlier window. The callbacks create a new one once overlay
        // is granted.
        if (floatWindow != null) {
            floatWindow = null;
        }
        // Confirm closes the float window, detaches the view from the Activity content if it was
        // attached there, drops the view and dismisses the task popup.
        testView.setOnEventClickListener(new JustTestView.PermissionTestListener() {
            @Override
            public void onConfirm() {
                MethodBeat.i(3059);
                if (floatWindow != null) {
                    floatWindow.dismiss();
                    floatWindow = null;
                }
                if (testView != null && testView.getParent() != null && context instanceof Activity) { //如果当前view已经添加到container
                    ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
                    if (container != null) {
                        container.removeView(testView);
                    }
                }
                testView = null;
                //设置完权限弹窗
                ServiceLocator.get(TaskPopupController.class).dismiss();
                MethodBeat.o(3059);
            }

            @Override
            public void onBack() {
                MethodBeat.i(3058);
                // Back first stops any running accessibility automation. The view is dropped only
                // when it was in a float window; otherwise it is removed from the Activity content
                // and kept.
                if (EasyPermission.isRunning()) {
                    EasyPermission.stopAccessibility(context);
                }
                if (floatWindow != null) {
                    floatWindow.dismiss();
                    floatWindow = null;
                    testView = null;
                }
                if (testView != null && testView.getParent() != null && context instanceof Activity) { //如果当前view已经添加到container
                    ViewGroup container = ((Activity) context).findViewById(android.R.id.content);
                    if (container != null) {
                        container.removeView(testView);
                    }
                }
                MethodBeat.o(3058);
            }
        });
        MethodBeat.o(3069);
    }


}
