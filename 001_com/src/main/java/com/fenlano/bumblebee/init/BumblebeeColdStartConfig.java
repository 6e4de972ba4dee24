package com.fenlano.bumblebee.init;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.norvarel.bridge.api.CpcNativeAdApi;
import com.norvarel.bridge.base.JSApiResolver;

import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.http.ActionsConfig;
import com.norvarel.framework.coldstart.callback.TaskInitializer;
import com.norvarel.framework.coldstart.coldtask.ColdStartTask;
import com.norvarel.framework.coldstart.config.ColdStartConfig;
import com.norvarel.framework.coldstart.model.ReportStrategy;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.open.averse.AverseProvider;
import com.norvarel.open.averse.RiskAverseManager;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.common.push.PushMessageReceiver;
import com.norvarel.open.qbase.qapp.H5AppBridge;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.cpc.CpcProxyApi;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.fenlano.bumblebee.common.config.EnvConfig;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.common.videofeed.HostConfig;
import com.fenlano.bumblebee.common.videofeed.VideoFeedHandler;
import com.fenlano.bumblebee.common.init.Initializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's cold start: parallel ("v2"), the privacy dialog until the user agrees, reported once the
 * first activity is created. Its tasks register the JS APIs through the app Initializer
 * (MainActivity runs the Initializer's other entry point), hand the HTTP library and the video
 * feed their host configs, give the permission pre-explanation its provider, and start the H5
 * runtime, the ad SDK and push.
 */
@QkServiceDeclare(api = ColdStartConfig.class, singleton = true)
public class BumblebeeColdStartConfig implements ColdStartConfig {

    @Override
    public List<ColdStartTask> getBizTasks() {
        List<ColdStartTask> tasks = new ArrayList<>();
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_js_api")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        // Looked up at run time; with no Initializer registered, this task does
                        // nothing.
                        Initializer initializer = ServiceLocator.getService(Initializer.class);
                        if (initializer != null) {
                            initializer.initialize();
                        }
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_http")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        ActionsConfig.setConfig(new HostConfig());
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_averse")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        // Passed as found, which is null when no AverseProvider is registered.
                        RiskAverseManager.init(ServiceLocator.getService(AverseProvider.class));
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_video_feed")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        FeedConfig.init(new VideoFeedHandler());
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_qapp")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        // Uses getNativeId, so the runtime and this config share one id.
                        QApp.init(getNativeId(), new H5AppBridge());
                        JSApiResolver.registerApiHandler(CpcProxyApi.class);
                        JSApiResolver.registerApiHandler(CpcNativeAdApi.class);
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_gc_ad")
                .task(new TaskInitializer() {
                    @Override
                    public void init(Application application) {
                        GCAdManager.getInstance().init(application, EnvConfig.getVersionName());
                    }
                })
                .build());
        tasks.add(new ColdStartTask.Builder()
                .reportKey("init_push")
                .onlyExecuteInMainPro(true)
                .task(new TaskInitializer() {
                    @Override
                    public void init(final Application application) {
                        // The push manager makes its socket handler on the thread it is started on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                BrinotiaPushManager.init(application, new PushMessageReceiver());
                            }
                        });
                    }
                })
                .build());
        return tasks;
    }

    @Override
    public List<ColdStartTask> getExtraTasks() {
        // This, getExtraParams and getPreTasks return null, not empty collections.
        return null;
    }

    @Override
    public boolean isBizSortDisabled() {
        return false;
    }

    @Override
    public boolean isSortEnabled() {
        return true;
    }

    @Override
    public String getVersion() {
        return "v2";
    }

    @Override
    public ReportStrategy getReportStrategy() {
        return ReportStrategy.REPORT_AUTO;
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return null;
    }

    /** Once the user has agreed to the privacy terms, later starts don't ask again. */
    @Override
    public boolean isBlockingEnabled() {
        return SharedPrefs.getInstance().getBoolean("key_has_agreed_privacy", false);
    }

    @Override
    public String getSparkVersion() {
        return "default";
    }

    @Override
    public String getNativeId() {
        return "46";
    }

    @Override
    public String getBuildType() {
        // Falls back to "default" when the flavor is null or empty.
        return TextUtils.isEmpty(BaseApplication.sFlav) ? "default" : BaseApplication.sFlav;
    }

    @Override
    public List<ColdStartTask> getStartTasks() {
        // A new ArrayList, so the result is mutable, unlike emptyList itself.
        return new ArrayList<>(Collections.<ColdStartTask>emptyList());
    }

    @Override
    public List<ColdStartTask> getPreTasks() {
        return null;
    }

    @Override
    public boolean isStartSortDisabled() {
        return false;
    }
}
