package com.fenlano.bumblebee.common.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.statusbar.StatusBarUtils;

/**
 * Template activity: onCreate runs doBeforeInit, sets getLayoutView's layout, styles the status bar
 * from getStatusBarConfig, then initWidgets, setListener and doAfterInit.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private boolean activityShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so window features can still be requested there.
        doBeforeInit();
        int layout = getLayoutView();
        // A layout of 0 skips setContentView and leaves no content view set here.
        if (layout != 0) {
            setContentView(layout);
        }
        applyStatusBar(getStatusBarConfig());
        initWidgets();
        setListener();
        doAfterInit();
    }

    private void applyStatusBar(StatusBarConfig config) {
        if (config == null) {
            return;
        }
        if (config.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (config.translucent) {
            StatusBarUtils.makeStatusBarTransparent(this);
        } else if (config.barColor != 0) {
            StatusBarUtils.setStatusBarColor2(this, config.barColor);
        }
        StatusBarUtils.setContentFitsSystemWindows(this, config.fitsSystemWindows);
        StatusBarUtils.setStatusBarDarkMode(this, config.darkFont);
    }

    public abstract int getLayoutView();

    public void doBeforeInit() {
    }

    public void initWidgets() {
    }

    public void setListener() {
    }

    public void doAfterInit() {
    }

    /** Whether the page is in front (between onResume and onPause). */
    public boolean getActivityShow() {
        return activityShow;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityShow = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so anything triggered during pause already sees the page as
        // hidden.
        activityShow = false;
        super.onPause();
    }

    /** Null leaves the status bar as the theme draws it. */
    public StatusBarConfig getStatusBarConfig() {
        return null;
    }
}
