package com.fenlano.bumblebee.common.window.floating;

import android.view.WindowManager;

/**
 * A view shown in a FloatWindow; the window passes it its parameters when shown.
 */
public interface FloatView {

    void setParams(FloatWindowParams params);

    FloatWindowParams getParams();

    /**
     * Receives the LayoutParams FloatWindow adds the view with, before addView.
     */
    void setWindowParams(WindowManager.LayoutParams windowParams);

    void setFloatViewListener(FloatViewListener listener);
}
