/*
 * Settings screen for a logged-in, non-guest user. doBeforeInit sends anyone else to the login
 * page and finishes; otherwise it creates the presenter once, attaches this activity as its view
 * and initializes it. initWidgets finds the views and routes clicks on ten ids through onClick,
 * and must run before doAfterInit, which stamps the entry time, asks the presenter to refresh and
 * fills uid, cache size and version. The presenter's model arrives through updateInfo, onStop
 * reports time on page once per entry, and the gexing switch state lives in SharedPrefs under one
 * key.
 */
package com.fenlano.bumblebee.personal.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.bridge.BridgeHost;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.upgrade.UpgradeListener;
import com.norvarel.open.common.upgrade.UpgradeManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.qu.open.QWebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.personal.R;
import com.fenlano.bumblebee.personal.setting.mvp.PersonalSettingContract;
import com.fenlano.bumblebee.personal.setting.mvp.PersonalSettingPresenter;

@Route("/personal/setting")
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener, PersonalSettingContract.View {

    /**
     * Stays null when doBeforeInit leaves early for the login page, which is why doAfterInit
     * checks it before refresh.
     */
    private PersonalSettingPresenter presenter;
    /**
     * Latest model passed to updateInfo; null until the presenter delivers one.
     */
    private PersonalSettingModel model;

    private TextView userInfoStateView;
    private TextView userIdView;
    private TextView contactView;
    private TextView cacheSizeView;
    private TextView versionView;
    private ImageView gexingSwitchView;

    /**
     * elapsedRealtime at page entry; 0 means nothing is pending, so reportPageUseTime sends at
     * most one duration for each doAfterInit.
     */
    private long pageEnterTime;

    @Override
    public int getLayoutView() {
        return R.layout.personal_activity_personal_setting;
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(16);
        super.doBeforeInit();
        // Leaves for the login page when the session reports logged out, or when the account
        // helper reports a guest; finish stops the rest of setup.
        if (!UserSession.isLoggedIn() || AccountHelper.isGuest()) {
            AccountHelper.launchLoginPage(BridgeHost.getContext());
            finish();
            MethodBeat.o(16);
            return;
        }
        // Creation and attach are each guarded, so a repeated doBeforeInit reuses the presenter
        // and does not attach twice, while initialize still runs every time.
        if (presenter == null) {
            presenter = new PersonalSettingPresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        presenter.initialize();
        MethodBeat.o(16);
    }

    @Override
    public void initWidgets() {
        MethodBeat.i(17);
        super.initWidgets();
        userInfoStateView = (TextView) findViewById(R.id.tv_user_info_state);
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        contactView = (TextView) findViewById(R.id.tv_contact_with_us);
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        versionView = (TextView) findViewById(R.id.tv_app_version);
        gexingSwitchView = (ImageView) findViewById(R.id.imv_gexing_switch);

        setClickListeners(R.id.iv_back, R.id.ll_user_info, R.id.ll_contact_with_us, R.id.ll_clear_cache,
                R.id.ll_check_upgrade, R.id.btn_logout, R.id.ll_about_us, R.id.ll_secret_deal, R.id.ll_user_deal,R.id.imv_gexing_switch);
        // A missing key reads as true, so the switch shows open until the user turns it off.
        boolean hasOpenGexing = SharedPrefs.getInstance().getBoolean("key_has_open_individuation", true);
        updateGexingSwitchIcon(hasOpenGexing);
        MethodBeat.o(17);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(18);
        super.doAfterInit();
        // elapsedRealtime counts from boot, so this value is positive and arms reportPageUseTime
        // for the next onStop.
        pageEnterTime = SystemClock.elapsedRealtime();
        if (presenter != null) {
            presenter.refresh();
        }
        // userIdView, cacheSizeView and versionView are assigned in initWidgets, so that call must
        // precede this one.
        userIdView.setText(UserSession.getUid());
        updateCacheSize();
        versionView.setText(AccountHelper.getVersionName());
        trackSystemSetPage();
        MethodBeat.o(18);
    }

    private void trackSystemSetPage() {
        MethodBeat.i(19);
        EventTracker.reportPageView("system_set");
        MethodBeat.o(19);
    }

    private void updateCacheSize() {
        MethodBeat.i(20);
        // Starting from an empty string means a failed size lookup blanks the label instead of
        // leaving old text.
        String cacheSize = "";
        try {
            cacheSize = FileUtil.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeView.setText(cacheSize);
        MethodBeat.o(20);
    }

    @Override
    public void updateInfo(PersonalSettingModel model) {
        MethodBeat.i(34);
        this.model = model;
        // The model must be non-null, since getContactQQ is called on it directly; its value fills
        // the format argument of the contact string.
        contactView.setText(getString(R.string.contact_with_us, model.getContactQQ()));
        MethodBeat.o(34);
    }

    /**
     * A null or empty array attaches nothing; every id passed must exist in the layout, as the
     * lookup is used without a null check.
     */
    private void setClickListeners(@IdRes int... viewIdArray) {
        MethodBeat.i(21);
        if (viewIdArray != null && viewIdArray.length > 0) {
            for (int i = 0; i < viewIdArray.length; i++) {
                findViewById(viewIdArray[i]).setOnClickListener(this);
            }
        }
        MethodBeat.o(21);
    }

    @Override
    protected void onStop() {
        MethodBeat.i(22);
        super.onStop();
        // Runs after super.onStop, so the duration is reported each time the page stops while an
        // entry time is pending.
        reportPageUseTime();
        MethodBeat.o(22);
    }

    private void reportPageUseTime() {
        MethodBeat.i(23);
        // The entry timestamp, not an elapsed amount, is passed; resetting to 0 afterwards keeps a
        // second onStop from reporting the same visit again.
        if (pageEnterTime > 0) {
            EventTracker.reportDuration("system_set", "page_use_time", pageEnterTime);
            pageEnterTime = 0;
        }
        MethodBeat.o(23);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(24);
        // A fast click returns early, making the closing call with 24 itself so every path pairs
        // with the opening call.
        if (ClickUtil.isFastClick()) {
            MethodBeat.o(24);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.ll_user_info) {
            openUserInfo();

        } else if (id == R.id.ll_contact_with_us) {
            openContactUs();

        } else if (id == R.id.ll_clear_cache) {
            clearCache();

        } else if (id == R.id.ll_check_upgrade) {
            checkUpgrade();

        } else if (id == R.id.btn_logout) {
            logout();

        } else if (id == R.id.ll_about_us) {
            openAboutUs();
        } else if (id == R.id.ll_user_deal) {
            QWebViewActivity.start(this, "https://docs.example/static/aL1B.html");
        } else if (id == R.id.ll_secret_deal) {
            QWebViewActivity.start(this, "https://docs.example/static/aL1Q.html");
        } else if (id == R.id.imv_gexing_switch){
            // The toggle flips the stored value, not the icon: stored true or absent shows the
            // closed icon and saves false, and the next click reverses it.
            boolean hasOpen = SharedPrefs.getInstance().getBoolean("key_has_open_individuation", true);
            updateGexingSwitchIcon(!hasOpen);
            saveGexingSwitch(!hasOpen);
        }
        MethodBeat.o(24);
    }

    private void updateGexingSwitchIcon(boolean isOpen) {
        MethodBeat.i(25);
        // The null checks let this run before the view lookup without throwing; it only changes
        // the icon.
        if (isOpen) {
            if (gexingSwitchView != null) {
                gexingSwitchView.setImageResource(R.drawable.icon_switch_open);
            }
        } else {
            if (gexingSwitchView != null) {
                gexingSwitchView.setImageResource(R.drawable.icon_switch_close);
            }
        }
        MethodBeat.o(25);
    }

    private void saveGexingSwitch(boolean isOpen) {
        MethodBeat.i(26);
        // Writes under the same key that initWidgets and onClick read, so the next read returns
        // isOpen.
        if (isOpen) {
            SharedPrefs.getInstance().putBoolean("key_has_open_individuation", true);
        } else {
            SharedPrefs.getInstance().putBoolean("key_has_open_individuation", false);
        }
        MethodBeat.o(26);
    }

    private void openAboutUs() {
        MethodBeat.i(27);
        Router.build("/personal/about_us").go(this);
        MethodBeat.o(27);
    }

    private void checkUpgrade() {
        MethodBeat.i(28);
        // onFinished is empty, so nothing on this screen reacts when the upgrade check ends.
        UpgradeManager.create(this).checkUpgrade(this, true, false, new UpgradeListener() {
            @Override
            public void onFinished() {
            }
        });
        EventTracker.reportClickEvent("system_set", "set_contactus", StringJsonBuilder.create().put("type", "set_update").getParams());
        MethodBeat.o(28);
    }

    private void clearCache() {
        MethodBeat.i(29);
        FileUtil.clearCache(this);
        QkToast.show(getApplicationContext(), "缓存清理成功");
        // Re-read after clearing, so the label shows the size left once the cache is cleared.
        updateCacheSize();
        EventTracker.reportClickEvent("system_set", "set_contactus", StringJsonBuilder.create().put("type", "set_clear").getParams());
        MethodBeat.o(29);
    }

    private void openContactUs() {
        MethodBeat.i(30);
        Router.build("/personal/contact_us").go(this);
        EventTracker.reportClickEvent("system_set", "set_contactus", StringJsonBuilder.create().put("type", "set_personal_info").getParams());
        MethodBeat.o(30);
    }

    private void logout() {
        MethodBeat.i(31);
        // On success the activity finishes and then opens the default main tab through goToLogin;
        // failure only shows a toast and cancel does nothing, leaving the user on this screen.
        AccountHelper.login(this, new AccountHelper.LoginListener() {
            @Override
            public void onSuccess() {
                MethodBeat.i(14);
                finish();
                goToLogin();
                MethodBeat.o(14);
            }

            @Override
            public void onFailure() {
                MethodBeat.i(15);
                QkToast.show(PersonalSettingActivity.this, "登出失败，请稍后重试");
                MethodBeat.o(15);
            }

            @Override
            public void onCancel() {
            }
        });
        MethodBeat.o(31);
    }

    private void goToLogin() {
        MethodBeat.i(32);
        MainTabNavigator.openDefaultTab(this);
        MethodBeat.o(32);
    }

    private void openUserInfo() {
        MethodBeat.i(33);
        // Checked at click time, separately from the check in doBeforeInit; a logged-out user goes
        // to the login page and no route or event follows.
        if (!UserSession.isLoggedIn()) {
            AccountHelper.launchLoginPage(this);
            MethodBeat.o(33);
            return;
        }
        Bundle bundle = new Bundle();
        Router.build("/personal/user_info_setting").with(bundle).go(this);
        EventTracker.reportClickEvent("system_set", "page_click_btn", StringJsonBuilder.create().put("type", "set_personal_info").getParams());
        MethodBeat.o(33);
    }

    /**
     * The contract's loading, empty, normal and exception states are no-ops here; only updateInfo
     * changes what the screen shows.
     */
    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView(String message) {

    }

    @Override
    public void showNormalView() {

    }

    @Override
    public void showExceptionView(String exception) {

    }

    @Override
    public Activity getHostActivity() {
        // Hands contract users this activity as the host.
        return this;
    }
}
