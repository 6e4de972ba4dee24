/*
 * Connects the app's startup service to the start and config requests and stores what comes back.
 * loadStart and loadConfig first make sure a presenter is attached, then either send the request
 * through it or, when offline, post a false LoginGuideFlag at once. The presenter calls this class
 * back as its view. onStartLoaded spreads the start model over EnvConfig hosts and SharedPrefs
 * keys, decides the login guide, ad pure and privacy flags, syncs server time and cancels the
 * start request tag. onConfigLoaded reports the superlink product and refreshes the first tab,
 * superlink and bottom tabs. The slower writes run on background threads through SaveModelTask and
 * SaveTabsTask, which call back into the static helpers here.
 */
package com.fenlano.bumblebee.start.config;

import android.app.Activity;
import android.text.TextUtils;

import com.sylelix.innosdk.pb.InnoMain;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.thread.ThreadPool;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.fenlano.bumblebee.bottomtab.BottomConfigLoader;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;
import com.fenlano.bumblebee.common.bottomtab.BottomTabResolver;
import com.fenlano.bumblebee.common.config.ConfigKeys;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.observer.BottomTabRepository;
import com.fenlano.bumblebee.common.superlink.SuperlinkProduct;
import com.fenlano.bumblebee.common.superlink.SuperlinkReporter;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.loginguide.model.LoginGuideFlag;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;
import com.norvarel.cydarex.localetime.LocaleTimeTask;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotation declares this class as the singleton provider of StartService, so every caller
 * goes through the one presenter field below.
 */
@QkServiceDeclare(api = StartService.class, singleton = true)
public class BumblebeeStartServiceImpl implements StartContract.StartView, StartService {

    /**
     * Null until the first loadStart or loadConfig call; ensurePresenter creates and attaches it.
     */
    private StartPresenterImpl presenter;

    public static final String TAG = BumblebeeStartServiceImpl.class.getCanonicalName();

    @Override
    public void loadStart() {
        this.ensurePresenter();
        // With no connection no request is sent, but subscribers still receive a LoginGuideFlag of
        // false, the same event a failed request produces.
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getInstance())) {
            postLoginGuideEvent(false);
            return;
        }
        presenter.loadStart();
    }

    @Override
    public void loadConfig() {
        this.ensurePresenter();
        if (!NetworkUtil.isNetworkConnected(BaseApplication.getInstance())) {
            postLoginGuideEvent(false);
            return;
        }
        presenter.loadConfig();
    }

    /**
     * attachView must come before initialize, and initialize is what builds the loader; without it
     * the presenter's load and stop calls do nothing. Skipping both when already attached keeps
     * one loader for repeated calls.
     */
    private void ensurePresenter() {
        if (presenter == null) {
            presenter = new StartPresenterImpl();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
            presenter.initialize();
        }
    }

    @Override
    public void showLoadingView() {
    }

    /**
     * The presenter routes every loader error here, whether from the start or the config request,
     * so both failures hide the login guide.
     */
    @Override
    public void showExceptionView(String exceptionMsg) {
        postLoginGuideEvent(false);
    }

    @Override
    public void showEmptyView(String emptyMsg) {

    }

    @Override
    public void showNormalView() {

    }

    /**
     * A null model skips every write but still reaches stopLoading, so the start request tag is
     * cancelled in both cases.
     */
    @Override
    public void onStartLoaded(BumblebeeStartModel model) {
        if (model != null) {
            // Each host or URL is set only when non-empty, so a blank field keeps the value
            // EnvConfig already holds.
            if (!TextUtils.isEmpty(model.getServerHost())) {
                EnvConfig.setServerHost(model.getServerHost());
            }
            if (!TextUtils.isEmpty(model.getWebHost())) {
                EnvConfig.setWebHost(model.getWebHost());
            }
            if (!TextUtils.isEmpty(model.getShareHost())) {
                EnvConfig.setShareHost(model.getShareHost());
            }
            if (!TextUtils.isEmpty(model.getTaskCenterUrl())) {
                EnvConfig.setTaskCenterUrl(model.getTaskCenterUrl());
            }
            if (!TextUtils.isEmpty(model.getProfileUrl())) {
                EnvConfig.setPersonalUrl(model.getProfileUrl());
            }
            if (model.getMiGu() != null) {
                SharedPrefs.getInstance().putString("key_migu_cl_url", model.getMiGu().getClJumpUrl());
                SharedPrefs.getInstance().putString("key_migu_zl_url", model.getMiGu().getZlJumpUrl());
                SharedPrefs.getInstance().putString("video_jump_url", model.getMiGu().getVideoJumpUrl());
            }
            // Writes "[]" when the model has no AB config, so a stale group from an earlier start
            // is replaced.
            saveAbGroup(model);
            // 加载配置.
            BottomConfigLoader configLoader = new BottomConfigLoader();
            configLoader.requestBottomConfig();
            SharedPrefs.getInstance().putString(ConfigKeys.COMMON_KEY, JSONUtils.toJson(model.getCommonAndroid()));
            // Uses the same version and dtu matching as the ad pure flag, only applied to the
            // privacy switch list.
            SharedPrefs.getInstance().putBoolean("key_show_privacy_switch", isAdPure(model.getPrivacySwitches()));
            // 检测登录引导的开关.
            this.checkLoginGuide(model.getForceLoginSwitches());
            // 同步时间.
            if (model.getCurrentTime() > 0) {
                // Runs only for a positive server time; the time is synced before init runs.
                LocaleTimeTask.getInstance().syncServerTime(model.getCurrentTime());
                LocaleTimeTask.getInstance().init();
            }
            // Save first bottom tab.
            // 保存第一个 tab.
            String sourceFirst = SharedPrefs.getInstance().getString("key_first_bottom_tab");
            // The first tab is written when nothing is stored yet, or when the new tab key differs
            // from the stored one. Stored key "home" with model key "video" overwrites; model key
            // "home" leaves it. If the stored JSON parses to null, the stored value stays.
            if (!TextUtils.isEmpty(sourceFirst)) {
                BumblebeeStartModel.FirstBottomTab oldFirst = JSONUtils.fromJson(sourceFirst, BumblebeeStartModel.FirstBottomTab.class);
                // A null first tab or id in the model keeps the stored tab.
                if (oldFirst != null && model.getFirstBottomTab() != null && model.getFirstBottomTab().getTabKey() != null
                        && !model.getFirstBottomTab().getTabKey().equals(oldFirst.getTabKey())) {
                    SharedPrefs.getInstance().putString("key_first_bottom_tab", JSONUtils.toJson(model.getFirstBottomTab()));
                }
            } else {
                SharedPrefs.getInstance().putString("key_first_bottom_tab", JSONUtils.toJson(model.getFirstBottomTab()));
            }
            // save ad pure flag.
            saveAdPureFlag(model.getAdSwitches());
            // save bottom tabs.
            saveBottomTabs(model);
            // Save user settings
            // 保存用户的配置.
            ThreadPool.getInstance().execute(new SaveModelTask(model));
        }
        // Cancels anything still queued under request code 10003 once the start result has been
        // handled.
        presenter.stopLoading();
    }

    /**
     * Static so SaveModelTask can call it from a pool thread without an instance.
     */
    static final void saveUserConfig(BumblebeeStartModel model) {
        // 新人红包的开关.
        SharedPrefs.getInstance().putLong("key_new_comer_red", model.getNewComerRed());
        if (model.getScreenAd() != null) {
            SharedPrefs.getInstance().putString("key_screen_ad_model", JSONUtils.toJson(model.getScreenAd()));
        }
        // 任务中心按钮的开关.
        SharedPrefs.getInstance().putBoolean("key_jump_task_center_switch", model.isJumpTaskCenterFlag());
        // 性别，年龄段.
        SharedPrefs.getInstance().putObject("key_gender_age", model.getGenderAge());
        SharedPrefs.getInstance().putObject("key_gender_age", model.getGenderAge());
        //用户手机号码 添加
        if (model.getGenderAge() != null) {
            SharedPrefs.getInstance().putString("key_user_phone", model.getGenderAge().getPhone());
        }
        // 间隔奖励开关.
        SharedPrefs.getInstance().putBoolean("key_interval_reward_ui_switch", model.isIntervalRewardUISwitch());
    }

    /**
     * Only a model carrying a superlink product id updates storage; any other result just reports
     * an empty productId and leaves the first tab, superlink and tabs as they were.
     */
    @Override
    public void onConfigLoaded(BumblebeeStartModel model) {
        if (model != null && model.getSuperLinkProduct() != null && model.getSuperLinkProduct().getProductId() != null) {
            HashMap<String, String> temp = new HashMap<>();
            temp.put("productId", model.getSuperLinkProduct().getProductId());
            EventTracker.reportEventWithExtras("unkown", "get_config_result", temp);
            // Save first bottom tab.
            // 保存第一个 tab.
            String sourceFirst = SharedPrefs.getInstance().getString("key_first_bottom_tab");
            if (!TextUtils.isEmpty(sourceFirst)) {
                BumblebeeStartModel.FirstBottomTab oldFirst = JSONUtils.fromJson(sourceFirst, BumblebeeStartModel.FirstBottomTab.class);
                // Same first tab rule as in onStartLoaded, and it also keeps the stored tab on a
                // null first tab or id.
                if (oldFirst != null && model.getFirstBottomTab() != null && model.getFirstBottomTab().getTabKey() != null
                        && !model.getFirstBottomTab().getTabKey().equals(oldFirst.getTabKey())) {
                    SharedPrefs.getInstance().putString("key_first_bottom_tab", JSONUtils.toJson(model.getFirstBottomTab()));
                }
            } else {
                SharedPrefs.getInstance().putString("key_first_bottom_tab", JSONUtils.toJson(model.getFirstBottomTab()));
            }
            // 音乐播放器的停止.
            MusicPlayerManager.getInstance().release();
            // Save superlink and bottom tabs
            // 保存超链接和 tab.
            saveSuperlink(model);
            saveBottomTabs(model);
        } else {
            HashMap<String, String> temp = new HashMap<>();
            temp.put("productId", "");
            EventTracker.reportEventWithExtras("unkown", "get_config_result", temp);
        }
    }

    /**
     * Stores the AB config as JSON, or "[]" for a null model, null config or empty config.
     */
    private void saveAbGroup(BumblebeeStartModel model) {
        String abGroup = "[]";
        if (model != null && model.getAbConfig() != null && !model.getAbConfig().isEmpty()) {
            abGroup = JSONUtils.toJson(model.getAbConfig());
        }
        SharedPrefs.getInstance().putString("key_ab_group", abGroup);
    }

    /**
     * Always posts a LoginGuideFlag. Example: flag on with dtus ["a", "b"] and device dtu "b"
     * gives true; flag on with a null or empty list gives true; flag off gives false.
     */
    private void checkLoginGuide(BumblebeeStartModel.Switches switches) {
        // if the switch is open but the dtu list is empty, do show login guide.
        boolean show = false;
        if (switches != null && switches.isFlag()) {
            String dtu = DtuUtils.getDtu(BaseApplication.getInstance());
            if (switches.getDtus() == null || switches.getDtus().isEmpty()) {
                show = true;
            } else {
                for (String temp : switches.getDtus()) {
                    if (dtu.equals(temp)) {
                        show = true;
                        break;
                    }
                }
            }
        }
        postLoginGuideEvent(show);
    }

    private void postLoginGuideEvent(boolean flag) {
        EventBus.getDefault().post(new LoginGuideFlag(flag));
    }

    /**
     * Stores the product object, reports its fields plus the InnoMain info under "tk", and hands
     * category and product ids to SuperlinkReporter; a null model or product removes the stored
     * superlink instead.
     */
    private void saveSuperlink(BumblebeeStartModel model) {
        if (model != null && model.getSuperLinkProduct() != null) {
            SuperlinkProduct product = model.getSuperLinkProduct();
            HashMap<String, String> temp = new HashMap<>();
            temp.put("tuid", product.getTuid());
            temp.put("category_id", product.getCategoryId());
            temp.put("product_id", product.getProductId());
            temp.put("extension_id", product.getExtensionId());
            temp.put("device", product.getDevice());
            temp.put("oaid", product.getOaid());
            temp.put("android_id", product.getAndroidId());
            temp.put("version", product.getVersion());
            temp.put("tk", InnoMain.loadInfo(BaseApplication.getInstance()));
            SharedPrefs.getInstance().putObject("key_superlink", product);
            EventTracker.reportEventWithExtras("unkown", "superlink_response", temp);
            SuperlinkReporter.reportResponse(product.getCategoryId(), product.getProductId());
        } else {
            SharedPrefs.getInstance().remove("key_superlink");
        }
    }

    /**
     * Filters the raw bar, pushes the result to the repository on the calling thread, then writes
     * its JSON in the background. A null or empty bar, or a null filter result, keeps the previous
     * tabs.
     */
    private void saveBottomTabs(BumblebeeStartModel model) {
        if (model != null && model.getBottomBar() != null && !model.getBottomBar().isEmpty()) {
            List<BottomTabModel> viewModels = BottomTabResolver.filterTabModels(model.getBottomBar());
            if (viewModels != null) {
                BottomTabRepository.getInstance().dispatchRefreshBottomTab(viewModels);
                ThreadUtils.execute(new SaveTabsTask(viewModels));
            }
        }
    }

    /**
     * Takes the filtered tab list that SaveTabsTask carries to a background thread.
     */
    static final void saveBottomJson(List viewModels) {
        SharedPrefs.getInstance().putString("key_bottom_json", JSONUtils.toJson(viewModels));
    }

    private void saveAdPureFlag(List<BumblebeeStartModel.Switches> adPureGroup) {
        boolean flag = isAdPure(adPureGroup);
        SharedPrefs.getInstance().putBoolean("key_is_ad_pure", flag);
    }

    /**
     * True when some entry's version equals the app version and its dtus contain the device dtu.
     * Example: app version "2.1", dtu "x", entries {version "2.0", dtus ["x"]} and {version "2.1",
     * dtus ["x"]} gives true through the second. A null or empty list gives false.
     */
    private boolean isAdPure(List<BumblebeeStartModel.Switches> adPureGroup) {
        if (adPureGroup != null && adPureGroup.size() > 0) {
            String dtu = DtuUtils.getDtu(BaseApplication.getInstance());
            String version = EnvConfig.getVersion();
            for (BumblebeeStartModel.Switches temp : adPureGroup) {
                if (temp != null && TextUtils.equals(version, temp.getVersion())) {
                    List<String> dtus = temp.getDtus();
                    if (dtus != null && dtus.size() > 0 && dtus.contains(dtu)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Activity getHostActivity() {
        return null;
    }

}
