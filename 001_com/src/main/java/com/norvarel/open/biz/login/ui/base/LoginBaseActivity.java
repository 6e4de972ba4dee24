package com.norvarel.open.biz.login.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the login module's pages: the layout, its bound views, then the init steps in order.
 */
public abstract class LoginBaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private boolean activityShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doBeforeInit();
        // doBeforeInit may finish the page; then no layout is set and nothing is bound, which is
        // why onDestroy checks unbinder for null.
        if (isFinishing()) {
            return;
        }
        setContentView(getLayoutView());
        // Binding must follow setContentView, and every later init step may use the bound views.
        unbinder = ButterKnife.bind(this);
        initWidgets();
        initData();
        setListener();
        doAfterInit();
    }

    public abstract int getLayoutView();

    public void doBeforeInit() {
    }

    public void initWidgets() {
    }

    protected void initData() {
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
        // Cleared before super.onPause, so the page already reads as hidden during the pause.
        activityShow = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
