package com.fenlano.bumblebee.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.bottomtab.BottomTabButton;
import com.fenlano.bumblebee.bottomtab.TabManager;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;
import com.fenlano.bumblebee.common.event.reward.SongCoinRewardEvent;
import com.fenlano.bumblebee.common.init.Initializer;
import com.fenlano.bumblebee.common.observer.BottomTabRepository;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.loginguide.LoginGuideDialog;
import com.fenlano.bumblebee.loginguide.NewUserGuideService;
import com.fenlano.bumblebee.loginguide.model.LoginGuideEvent;
import com.fenlano.bumblebee.loginguide.model.LoginGuideFlag;
import com.fenlano.bumblebee.loginguide.widgets.BottomFloatView;
import com.fenlano.bumblebee.start.config.StartService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The main screen: the bottom tab bar over one fragment a tab, opened on the tab that
 * "key_main_tab" names. It loads the start config, runs the app's initializer and shows the
 * login and new-user guides that the start config asks for.
 */
@Route("/main_activity")
public class MainActivity extends BaseActivity implements BottomTabRepository.BottomTabListener {

    public static final String KEY_MAIN_TAB = "key_main_tab";

    private TabManager tabManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before selectTab, the event bus and the tab observer, which all use it.
        tabManager = new TabManager(this, (BottomTabButton) findViewById(R.id.amain_bottom_tab));
        tabManager.setSelectListener(new TabManager.TabSelectListener() {
            @Override
            public void onTabSwitched(String oldKey, String newKey) {
                // Opening the task tab clears the dot that onSongCoinReward sets.
                if ("task".equals(newKey)) {
                    tabManager.setTabDotVisible(newKey, false);
                }
            }
        });
        tabManager.init();
        // The tab named by the launching intent. With no key, TabManager's own choice stays.
        selectTab(getIntent());
        // Registered after the tab bar is ready, so events and tab updates never reach an
        // uninitialized TabManager. Both are undone in onDestroy.
        EventBus.getDefault().register(this);
        BottomTabRepository.getInstance().addObserver(this);

        Initializer initializer = ServiceLocator.getService(Initializer.class);
        if (initializer != null) {
            initializer.initialize(getApplication());
        }
        // The start task runs now. The post task runs on a later main-loop turn, after onCreate
        // returns.
        MainActivityStartTask.INSTANCE.run();
        new Handler(Looper.getMainLooper()).post(MainActivityPostTask.INSTANCE);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls then see this intent's extras, not the first launch's.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        String key = intent == null ? null : intent.getStringExtra(KEY_MAIN_TAB);
        // An empty or missing key leaves the current tab selected.
        if (!TextUtils.isEmpty(key)) {
            tabManager.selectTab(key);
        }
    }

    /** The bottom banner follows the login state: the login entry for a guest, else the first open entry. */
    @Override
    protected void onResume() {
        super.onResume();
        ((BottomFloatView) findViewById(R.id.bottom_float_view)).refresh();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event or tab update reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        BottomTabRepository.getInstance().removeObserver(this);
        super.onDestroy();
    }

    /** New tabs from the start config. */
    @Override
    public void refreshBottomTab(List<BottomTabModel> tabModel) {
        tabManager.updateTabs(tabModel);
    }

    /** Tips and red dots from the bubble config. */
    @Override
    public void updateBottomConfig(List<BottomTabModel> tabModel) {
        // A null list changes nothing. Each model sets both its tip and its dot, so a model with
        // the red dot off hides it.
        if (tabModel == null) {
            return;
        }
        for (BottomTabModel model : tabModel) {
            tabManager.setTabTips(model.getKey(), model.getTips());
            tabManager.setTabDotVisible(model.getKey(), model.isRedDotStatus());
        }
    }

    /** Loads the start config and the app config again. */
    static void refreshNetwork() {
        StartService startService = ServiceLocator.getService(StartService.class);
        // With no StartService registered, nothing is reloaded.
        if (startService != null) {
            startService.loadStart();
            startService.loadConfig();
        }
    }

    /** Starts the new-user guide from its first step. */
    static void showDefaultGuide() {
        NewUserGuideService guideService = ServiceLocator.getService(NewUserGuideService.class);
        if (guideService != null) {
            guideService.startGuide(NewUserGuideService.Step.DEFAULT);
        }
    }

    /** The start config tells whether the login guide shows to a user who is not logged in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginGuideFlag(LoginGuideFlag flag) {
        // Never shown to a logged-in user or over a finishing activity.
        if (flag.isEnabled() && !UserSession.isLoggedIn() && !isFinishing()) {
            new LoginGuideDialog(this).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginGuideEvent(LoginGuideEvent event) {
        // An event with an activity means the unlogged guide is showing. Otherwise only the text
        // "OP_POST_NOTIFICATION" does anything.
        if (event.activity != null) {
            // The unlogged guide is on screen: the guide goes on after the user logs in.
            NewUserGuideService guideService = ServiceLocator.getService(NewUserGuideService.class);
            if (guideService != null) {
                guideService.setLoginGuide(true);
            }
        } else if ("OP_POST_NOTIFICATION".equals(event.text)) {
            // Opens this app's notification settings page.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, BaseApplication.getInstance().getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /** Coins for listening to songs land in the task tab, which shows a red dot until opened. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongCoinReward(SongCoinRewardEvent event) {
        // No dot while the task tab is already the current one.
        if (!TabManager.isCurrentKey("task")) {
            tabManager.setTabDotVisible("task", true);
        }
    }
}
