/*
 * Shows a web page as a small fixed-size dialog window, reached through the
 * /activity_web_view_dialog route. onCreate registers with the default EventBus, sizes the window
 * to 288 by 320 dp and blocks closing by an outside touch. onKeyDown swallows Back, so within this
 * class the only exit is a LaXinDialogCloseEvent, which finishes the activity. onDestroy
 * unregisters so the bus keeps no reference to the finished activity.
 */
package com.fenlano.bumblebee.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.LaXinDialogCloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route("/activity_web_view_dialog")
public class WebViewDialog extends QX5WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(11741);
        super.onCreate(savedInstanceState);
        // Checking isRegistered first avoids the exception EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        if (getWindow() != null) {
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Without existing attributes, new params sized 288 by 320 dp are created. Otherwise
            // only width and height change, and the other existing settings stay.
            if (attrs == null) {
                attrs = new WindowManager.LayoutParams(ScreenUtil.dp2px(288), ScreenUtil.dp2px(320));
            } else {
                attrs.height = ScreenUtil.dp2px(320);
                attrs.width = ScreenUtil.dp2px(288);
            }
            getWindow().setAttributes(attrs);
        }
        setFinishOnTouchOutside(false);
        hideToolBar();
        MethodBeat.o(11741);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MethodBeat.i(11742);
        // Consumes Back before the parent sees it; every other key goes to the parent handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MethodBeat.o(11742);
            return true;
        }
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        MethodBeat.o(11742);
        return onKeyDown;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaXinDialogClose(LaXinDialogCloseEvent event) {
        /*
         * 拉新弹窗结束
         */
        MethodBeat.i(11743);
        // Any non-null event closes the dialog; its contents are never read.
        if (event != null) {
            finish();
        }
        MethodBeat.o(11743);
    }

    @Override
    protected void onDestroy() {
        MethodBeat.i(11744);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(11744);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
