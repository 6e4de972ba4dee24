/*
 * Shows a loading screen while the plugin named "uqulive" downloads. Plugin download callbacks
 * become percentages on a progress bar and a text label, and failure switches to an error panel
 * with retry and app-download buttons. Callbacks post messages to a Handler built in initView,
 * which routes them into handleFakeProgressUpdate; reaching 96 starts a one-time hand-off that
 * later shows a randomly chosen final percentage. Call order matters: onCreateView binds views and
 * reads the "type" argument, onViewCreated creates the Handler and registers the callback, and
 * onDestroyView saves unfinished progress and unregisters. Each outcome is reported to DataTracker
 * with the time elapsed since onCreate.
 */
package com.valrotor.live.sdk.pages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.qu.open.mdownload.real.IDownCallback;
import com.norvarel.qu.open.mdownload.real.QDown;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdk.R;
import com.valrotor.live.sdk.deps.PluginCallbackAdapter;
import com.valrotor.live.sdk.utils.LogUtils;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoLiveLoadingFragment extends BaseLoadingFragment
{
    /**
     * Message what-code for a percentage update; it is also passed as the value 1 to
     * handleFakeProgressUpdate, where it acts as a 1% starting progress rather than as a code.
     */
    private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
    private static final String TAG = "VideoLiveLoading";
    private static final String KEY_FROM = "type";
    /**
     * Preference key under which onDestroyView saves the last percentage, so initView can resume
     * the bar from it on the next visit.
     */
    private static final String PROGRESS_STORE = "biz_live_progress_stored";
    public TextView mTvLoadingProgress;
    public TextView mTvLoadingTips;
    public NetworkImageView mIvLoading;
    public NetworkImageView mIvLoadingTips;
    public ProgressBar mProgressBar;
    private Context mContext;
    /**
     * True while a download is believed to be running; onDestroyView saves progress and reports
     * status 3 only when it is set, and the error path and the 96% hand-off clear it.
     */
    private boolean mDownloading = false;
    /**
     * Current percentage, held at or below 96 by updateProgress and showDownloadSuccessInner; only
     * a code-2 message moves the bar past that.
     */
    private int mCurProgress;
    private TextView mTvDownloadRetry;
    public TextView mTvDownloadApp;
    private LinearLayout mLlLoading;
    private LinearLayout mLlMarketError;
    /**
     * Created in initView and null before onViewCreated, so plugin callbacks that arrive earlier
     * are dropped.
     */
    private Handler mFakeProgressHandler = null;

    /**
     * These three flags together decide in realShow whether the launch event is reported.
     */
    private boolean mHidden = false;
    public boolean mIsVisibleToUser = false;
    private boolean mOnResume = false;

    /**
     * Entry source taken from the "type" argument; it defaults to 2 and drives colours, margin,
     * top-bar visibility and every report's "type" field.
     */
    public int mFrom = 2;
    /**
     * Set in onCreate; reportLoadingStayTime measures elapsed milliseconds from this value.
     */
    private long startTime;

    PluginCallbackAdapter pluginCallbackAdapter;

    public ImageView mIvBack;
    private TextView mTvMarketErrorTips;
    private FrameLayout mFlLoading;
    public RelativeLayout mRlTopBar;
    public NetworkImageView mIvError;

    private static final String LOADING_URL = "http://img.example/video_live_loading.png";
    private static final String LOADING_TIPS_URL = "http://img.example/video_live_loading_tips.png";
    private static final String ERROR_URL = "http://img.example/biz_live_market_error.png";

    private static final String APP_DOWNLOAD_URL = "https://downloads.example/app/live_065.apk";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        MethodBeat.i(9995);
        super.onCreate(savedInstanceState);
        mContext = getContext();
        startTime = System.currentTimeMillis();
        MethodBeat.o(9995);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        MethodBeat.i(9996);
        View viewRoot = inflater.inflate(getLayoutId(), container, false);


        mTvLoadingProgress = viewRoot.findViewById(R.id.tv_progress);
        mTvLoadingTips = viewRoot.findViewById(R.id.tv_loading_tips);
        mProgressBar = viewRoot.findViewById(R.id.pb_progress);
        mRlTopBar = viewRoot.findViewById(R.id.rl_top_bar);
        mIvBack = viewRoot.findViewById(R.id.iv_back);
        mIvLoading = viewRoot.findViewById(R.id.lav_loading);
        mIvLoadingTips = viewRoot.findViewById(R.id.lav_tips);
        mTvDownloadRetry = viewRoot.findViewById(R.id.tv_download_retry);
        mTvDownloadApp = viewRoot.findViewById(R.id.tv_download_app_ignore);
        mTvMarketErrorTips = viewRoot.findViewById(R.id.tv_market_error_tips);

        mLlLoading = viewRoot.findViewById(R.id.ll_loading);
        // The loading panel starts visible and the error panel hidden; showDownloadErrorInner and
        // handleRetryDownloadUquPlugin swap them.
        mLlLoading.setVisibility(View.VISIBLE);
        mIvError = viewRoot.findViewById(R.id.iv_market_error_tips);
        mLlMarketError = viewRoot.findViewById(R.id.ll_market_error);
        mLlMarketError.setVisibility(View.GONE);
        mFlLoading = viewRoot.findViewById(R.id.fl_loading);

        // network images only for the "qtt" flavor; this build is "qls" and uses bundled ones
        if("qtt".equals("qls")){
            mIvLoading.setImage(LOADING_URL);
            mIvLoadingTips.setImage(LOADING_TIPS_URL);
            mIvError.setImage(ERROR_URL);
        }else{
            mIvLoading.setImageResource(R.mipmap.video_qlove_loading);
            mIvLoadingTips.setImageResource(R.mipmap.video_qlove_loading_tips);
            mIvError.setImageResource(R.mipmap.biz_live_market_error);
        }

        // mFrom must be read first, because the visibility default and the colour and margin
        // choices below all depend on it.
        initFrom();
        initVisibleToUser();
        // This runs before initView creates the handler and restores saved progress, so it only
        // paints 1%, which initView then overwrites.
        handleFakeProgressUpdate(MSG_UPDATE_DOWNLOAD_PROGRESS);

        // Sources 1 and 28 get a dark page with grey tips and white error text; every other source
        // gets white backgrounds and keeps the layout's text colours.
        if (mFrom == 1 || mFrom == 28)
        {
            int colorInt = Color.parseColor("#161823");
            viewRoot.setBackgroundColor(colorInt);
            mRlTopBar.setBackgroundColor(colorInt);
            mTvLoadingTips.setTextColor(getResources().getColor(R.color.color_5c5c5c));
            mTvMarketErrorTips.setTextColor(getResources().getColor(R.color.white));
        } else
        {
            viewRoot.setBackgroundColor(Color.WHITE);
            mRlTopBar.setBackgroundColor(Color.WHITE);
        }

        if(mFlLoading != null){
            // The cast requires the parent of this frame to be a LinearLayout; margins are in
            // pixels: 30 for sources 2 and 7, and 180 otherwise.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlLoading.getLayoutParams();
            if(layoutParams != null){
                if(mFrom == 2 || mFrom == 7){
                    layoutParams.topMargin =  30;
                }else{
                    layoutParams.topMargin =  180;
                }
                mFlLoading.setLayoutParams(layoutParams);
            }
        }

        MethodBeat.o(9996);
        return viewRoot;
    }


    private void onPluginRetrieveProgress()
    {
        MethodBeat.i(9997);
        // Without a plugin manager no callback is registered, so the bar stays at whatever
        // initView restored.
        PluginManager pm = PluginManager.getInstance();
        if (pm == null)
        {
            MethodBeat.o(9997);
            return;
        }
        //监听插件下载百分比
        pluginCallbackAdapter = new PluginCallbackAdapter()
        {
            @Override
            public void onPluginRetrieveProgress(String pluginName, String pluginVersion, long downloaded, long total)
            {
                MethodBeat.i(10049);
                super.onPluginRetrieveProgress(pluginName, pluginVersion, downloaded, total);
                // Only the "uqulive" plugin drives this screen; progress from other plugins is
                // ignored.
                if (TextUtils.equals("uqulive", pluginName))
                {
                    // The division is done in floating point, so 45 of 120 bytes gives 37.5, which
                    // is truncated to 37.
                    int percentage = (int) (downloaded * 100.0F / total);
                    if (mFakeProgressHandler != null)
                    {
                        // The percentage travels through the handler, so the view update runs on
                        // the handler's looper; handleMessage passes it on to
                        // handleFakeProgressUpdate.
                        Message msg = mFakeProgressHandler.obtainMessage(MSG_UPDATE_DOWNLOAD_PROGRESS);
                        msg.obj = percentage;
                        mFakeProgressHandler.sendMessage(msg);
                        mDownloading = true;
                    }
                }
                MethodBeat.o(10049);
            }
        };
        pm.addCallback(pluginCallbackAdapter);
        MethodBeat.o(9997);
    }

    public void initFrom()
    {
        MethodBeat.i(9998);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // A missing key yields 2, and without arguments the field keeps its initial value of
            // 2.
            mFrom = arguments.getInt(KEY_FROM, 2);
        }
        MethodBeat.o(9998);
    }

    public void initVisibleToUser()
    {
        // Source 3 counts as visible from the start, so realShow can report launch even when there
        // is no parent fragment to ask.
        if (mFrom == 3)
        {
            mIsVisibleToUser = true;
        }
    }

    public void initViewByFrom()
    {
        MethodBeat.i(9999);
        // Only source 3 shows the top bar with the back button.
        mRlTopBar.setVisibility(mFrom == 3 ? View.VISIBLE : View.GONE);
        MethodBeat.o(9999);
    }

    public int getLayoutId()
    {
        return R.layout.biz_live_fragment_loading;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        MethodBeat.i(10000);
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated, view is:" + view);
        // Listeners and the handler are created before the plugin callback is registered, so the
        // callback finds a non-null handler.
        initView();
        initViewByFrom();
        onPluginRetrieveProgress();

        MethodBeat.o(10000);
    }

    @Override
    public void onDestroyView()
    {
        MethodBeat.i(10001);
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Saves the unfinished percentage for the next visit and reports status 3; after an error
        // or the 96% hand-off the flag is false, so nothing is saved.
        if (mDownloading)
        {
            setStoredDownloadProgress(mCurProgress);
            reportDynamicLoadStatus(3);
        }
        PluginManager pm = PluginManager.getInstance();
        // With no plugin manager the method returns here, before the pending handler messages are
        // cleared.
        if (pm == null)
        {
            MethodBeat.o(10001);
            return;
        }
        if (null != pluginCallbackAdapter)
        {
            pm.removeCallback(pluginCallbackAdapter);
        }
        if (mFakeProgressHandler != null)
        {
            // Drops queued progress messages and the delayed final-percentage runnable, so they
            // cannot update views of a destroyed layout.
            mFakeProgressHandler.removeCallbacksAndMessages(null);
        }

        MethodBeat.o(10001);
    }

    public void showDownloadError()
    {
        MethodBeat.i(10002);
        showDownloadErrorInner();
        // Status 2 marks failure; success reports 1 and leaving mid-download reports 3.
        reportDynamicLoadStatus(2);
        MethodBeat.o(10002);
    }

    private void showDownloadErrorInner()
    {
        MethodBeat.i(10003);
        mLlLoading.setVisibility(View.GONE);
        mLlMarketError.setVisibility(View.VISIBLE);
        // The error page launch is reported with package value 2; clearing mDownloading keeps
        // onDestroyView from storing this attempt's progress.
        reportLoadingErrorPageLaunch(2);
        mDownloading = false;
        MethodBeat.o(10003);
    }

    public void showDownloadSuccess()
    {
        MethodBeat.i(10004);
        // Null checks allow calls before onCreateView binds the views; this sets 100% directly,
        // bypassing the 96 cap in updateProgress.
        if (mProgressBar != null)
        {
            mProgressBar.setProgress(100);
        }
        if (mTvLoadingProgress != null)
        {
            mTvLoadingProgress.setText("100%");
        }
        reportDynamicLoadStatus(1);
        MethodBeat.o(10004);
    }

    private void showDownloadSuccessInner()
    {
        MethodBeat.i(10005);
        if (mProgressBar != null)
        {
            // Holds the bar at 96, then after 2000 ms sends message 2 carrying a random element of
            // progress, which handleMessage writes to the bar and text without clamping.
            mProgressBar.setProgress(96);
            mProgressBar.setEnabled(true);
            mCurProgress = 96;
            if (mFakeProgressHandler != null)
            {
                mFakeProgressHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MethodBeat.i(10041);
                        if (mFakeProgressHandler != null)
                        {
                            Message msgBottleBreak = mFakeProgressHandler.obtainMessage(2);
                            msgBottleBreak.obj = progress[random.nextInt(progress.length)];
                            mFakeProgressHandler.sendMessage(msgBottleBreak);
                        }
                        MethodBeat.o(10041);
                    }
                }, 2000);
            }
        }
        if (mTvLoadingTips != null)
        {
            mTvLoadingTips.setText("你的直播间正在开启…");
        }

        mDownloading = false;
        MethodBeat.o(10005);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        MethodBeat.i(10006);
        // The argument is not stored; realShow reads visibility from the parent fragment's hint
        // instead, or keeps the current flag when there is no parent.
        super.setUserVisibleHint(isVisibleToUser);
        realShow();
        MethodBeat.o(10006);
    }

    private void realShow()
    {
        MethodBeat.i(10007);
        Fragment fragment = getParentFragment();
        if (fragment != null)
        {
            mIsVisibleToUser = fragment.getUserVisibleHint();
        }
        LogUtils.d("isVisibleToUser  = " + mIsVisibleToUser + "  onResume = " + mOnResume + ", hidden:" + mHidden);
        // Launch is reported each time all three conditions hold at a check, so a resume after a
        // pause reports again.
        if (mIsVisibleToUser && mOnResume && !mHidden)
        {
            reportDynamicLoadLaunch();
        }
        MethodBeat.o(10007);
    }

    @Override
    public void onPause()
    {
        MethodBeat.i(10008);
        super.onPause();
        mOnResume = false;
        MethodBeat.o(10008);
    }

    @Override
    public void onResume()
    {
        MethodBeat.i(10009);
        super.onResume();
        mOnResume = true;
        realShow();
        MethodBeat.o(10009);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        MethodBeat.i(10010);
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        realShow();
        MethodBeat.o(10010);
    }

    @SuppressLint("HandlerLeak")
    protected void initView()
    {
        MethodBeat.i(10011);
        LogUtils.d("initView");
        if (mTvDownloadApp != null)
        {
            mTvDownloadApp.setOnClickListener(view -> {
                MethodBeat.i(10024);
                // Installs the standalone app through the shared holder, using the context
                // captured in onCreate; button value 2 means this download button and 1 the retry
                // button.
                DownloadHolder.get().download(mContext);
                reportLoadingErrorPageClick(2);
                MethodBeat.o(10024);
            });
        }

        if (mTvDownloadRetry != null)
        {
            mTvDownloadRetry.setOnClickListener(view -> {
                MethodBeat.i(10023);
                handleRetryDownloadUquPlugin();
                reportLoadingErrorPageClick(1);
                MethodBeat.o(10023);
            });
        }

        if (mIvBack != null)
        {
            mIvBack.setOnClickListener(view -> {
                MethodBeat.i(10022);
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
                MethodBeat.o(10022);
            });
        }
        // Restores the last stored percentage; a negative value is raised to 0, and updateProgress
        // caps the text at 96.
        mCurProgress = getStoredDownloadProgress();
        if (mCurProgress < 0)
        {
            mCurProgress = 0;
        }
        mProgressBar.setProgress(mCurProgress);
        updateProgress();

        // Built without a Looper argument, so it binds to the thread that runs initView, which is
        // the main thread during onViewCreated.
        mFakeProgressHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                MethodBeat.i(10045);
                if (msg == null)
                {
                    MethodBeat.o(10045);
                    return;
                }
                switch (msg.what)
                {
                    // Code 1 carries a raw percentage that handleFakeProgressUpdate adopts; code 2
                    // carries the final percentage and bypasses the 96 cap.
                    case MSG_UPDATE_DOWNLOAD_PROGRESS:
                        handleFakeProgressUpdate((int) msg.obj);
                        break;
                    case 2:
                        int percent = (int) msg.obj;
                        if (mProgressBar != null)
                        {
                            // The animated setProgress overload exists only from API 24; older
                            // versions jump straight to the value.
                            if (Build.VERSION.SDK_INT >= 24)
                            {
                                mProgressBar.setProgress(percent, true);
                            } else
                            {
                                mProgressBar.setProgress(percent);
                            }
                            mTvLoadingProgress.setText(percent + "%");
                        }
                        break;
                }
                MethodBeat.o(10045);
            }
        };
        MethodBeat.o(10011);
    }

    private void handleFakeProgressUpdate(int addedProgress)
    {
        MethodBeat.i(10012);
        LogUtils.d("handleFakeProgressUpdate, current progress is:" + mCurProgress + ", added progress is:" + addedProgress);
        mDownloading = true;
        // Values of 0 or less keep the current progress; a positive value replaces rather than
        // adds, so 40 then 55 shows 55, not 95.
        if (addedProgress > 0)
        {
            mCurProgress = addedProgress;
        }
        if (mProgressBar != null)
        {
            // At 96 or above the bar is not updated here; hasDownload makes the success hand-off
            // run once, and later updates at that level change nothing.
            if (mCurProgress >= 96)
            {
                if (!hasDownload)
                {
                    hasDownload = true;
                    showDownloadSuccessInner();
                }
            } else
            {
                if (Build.VERSION.SDK_INT >= 24)
                {
                    mProgressBar.setProgress(mCurProgress, true);
                } else
                {
                    mProgressBar.setProgress(mCurProgress);
                }
                updateProgress();
            }
        }
        MethodBeat.o(10012);
    }

    private void updateProgress()
    {
        MethodBeat.i(10013);
        if (mTvLoadingProgress != null)
        {
            // Clamps the field itself, not just the text, so a value of 99 becomes 96 in
            // mCurProgress.
            if (mCurProgress >= 96)
            {
                mCurProgress = 96;
            }
            mTvLoadingProgress.setText(mCurProgress+"%");
        }
        MethodBeat.o(10013);
    }

    private int getStoredDownloadProgress()
    {
        MethodBeat.i(10014);
        int progress = PreferenceUtil.getInt(mContext, PROGRESS_STORE);
        MethodBeat.o(10014);
        return progress;
    }

    private void setStoredDownloadProgress(int progress)
    {
        MethodBeat.i(10015);
        PreferenceUtil.putObject(mContext, PROGRESS_STORE, progress);
        MethodBeat.o(10015);
    }

    private void handleRetryDownloadUquPlugin()
    {
        MethodBeat.i(10016);
        RetryDownloadLivePluginEvent event = new RetryDownloadLivePluginEvent();
        // Subscribers on the default EventBus restart the plugin download; the screen resets to 0,
        // the next call paints 1%, and then the loading panel is swapped back in.
        EventBus.getDefault().post(event);
        mCurProgress = 0;
        handleFakeProgressUpdate(MSG_UPDATE_DOWNLOAD_PROGRESS);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlMarketError.setVisibility(View.GONE);
        MethodBeat.o(10016);
    }


    /**
     * A process-wide singleton, so taps from any instance of this fragment share one download; get
     * locks on the class and download locks on the instance.
     */
    public static class DownloadHolder
    {
        private volatile boolean downloading;
        private static DownloadHolder INS;

        public static synchronized DownloadHolder get()
        {
            MethodBeat.i(10046);
            if (INS == null)
            {
                INS = new DownloadHolder();
            }
            DownloadHolder downloadHolder = INS;
            MethodBeat.o(10046);
            return downloadHolder;
        }

        public synchronized void download(Context context)
        {
            MethodBeat.i(10047);
            // A second call while a download or install is running returns at once; the flag is
            // volatile because the async callbacks clear it outside this lock.
            if (downloading)
            {
                MethodBeat.o(10047);
                return;
            }
            downloading = true;
            Context applicationContext = context.getApplicationContext();
            File destDir = new File(applicationContext.getFilesDir(), "uqu_mediate_down");
            // A plain file occupying the directory name is deleted so that mkdirs can create the
            // folder.
            if (destDir.exists() && !destDir.isDirectory())
            {
                FileUtil.deleteFile(destDir);
            }
            //noinspection ResultOfMethodCallIgnored
            destDir.mkdirs();
            File destFile = new File(destDir, "uqulive.apk");
            // An APK left by an earlier download is installed directly; the finally block clears
            // the flag even if installation throws, and the early return skips the network.
            if (destFile.exists())
            {
                try
                {
                    DtuUtils.installApk(applicationContext, destFile.getPath());
                } finally
                {
                    downloading = false;
                    MethodBeat.o(10047);
                }
                return;
            }
            // Downloads asynchronously to the same path; failure and success both clear the flag,
            // so a later tap can try again.
            QDown.with(APP_DOWNLOAD_URL, destFile.getAbsolutePath()).callAsync(new IDownCallback()
            {
                @Override
                public void onStart(String taskUrl)
                {

                }

                @Override
                public void onProgress(long progress, long total)
                {

                }

                @Override
                public void onFailed(Throwable ex)
                {
                    MethodBeat.i(9959);
                    downloading = false;
                    MethodBeat.o(9959);
                }

                @Override
                public void onSuccess(String path)
                {
                    MethodBeat.i(9960);
                    try
                    {
                        DtuUtils.installApk(applicationContext, destFile.getPath());
                    } finally
                    {
                        downloading = false;
                        MethodBeat.o(9960);
                    }
                }
            });
            MethodBeat.o(10047);
        }
    }

    private void reportDynamicLoadStatus(int loadStatus)
    {
        MethodBeat.i(10017);
        // Every report sends the source type and the host platform from CallHandle; each status
        // report also triggers a stay-time report.
        Map<String, Object> extend = new HashMap<>(2);
        extend.put("type", mFrom);
        extend.put("load_status", loadStatus);
        extend.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent().page("app").app("uqulivesdk").topic("log_uqulivesdk_default").event("dynamic_load_status").action("show").extendInfo(extend).trackImmediate();
        LogUtils.d("report dynamic_load_status, type: " + loadStatus);
        reportLoadingStayTime(loadStatus);
        MethodBeat.o(10017);
    }

    private void reportDynamicLoadLaunch()
    {
        MethodBeat.i(10018);
        LogUtils.d("report dynamic_load_launch");
        Map<String, Object> extend = new HashMap<>(1);
        extend.put("type", mFrom);
        extend.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent().page("app").app("uqulivesdk").topic("log_uqulivesdk_default").event("dynamic_load_launch").action("show").extendInfo(extend).trackImmediate();
        MethodBeat.o(10018);
    }

    private void reportLoadingErrorPageLaunch(int aPackage)
    {
        MethodBeat.i(10019);
        Map<String, Object> extend = new HashMap<>(2);
        extend.put("type", mFrom);
        extend.put("package", aPackage);
        extend.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent().page("app").app("uqulivesdk").topic("log_uqulivesdk_default").event("loading_error_page").action("show").extendInfo(extend).trackImmediate();
        MethodBeat.o(10019);
    }

    private void reportLoadingErrorPageClick(int aBtn)
    {
        MethodBeat.i(10020);
        Map<String, Object> extend = new HashMap<>(2);
        extend.put("type", mFrom);
        extend.put("button", aBtn);
        extend.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent().page("app").app("uqulivesdk").topic("log_uqulivesdk_default").event("loading_error_page_click").action("click").extendInfo(extend).trackImmediate();
        MethodBeat.o(10020);
    }

    private void reportLoadingStayTime(int loadStatus)
    {
        MethodBeat.i(10021);
        // Elapsed milliseconds since onCreate: created at 10000 ms and reported at 13500 ms gives
        // 3500, and a clock moved backwards is clamped to 0.
        long staySecond = System.currentTimeMillis() - startTime;
        if (staySecond < 0)
        {
            staySecond = 0;
        }
        Map<String, Object> extend = new HashMap<>(2);
        extend.put("type", mFrom);
        extend.put("time", staySecond);
        extend.put("load_status", loadStatus);
        extend.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent().page("app").app("uqulivesdk").topic("log_uqulivesdk_default").event("loading_stay_time").action("show").extendInfo(extend).trackImmediate();
        MethodBeat.o(10021);
    }

}
