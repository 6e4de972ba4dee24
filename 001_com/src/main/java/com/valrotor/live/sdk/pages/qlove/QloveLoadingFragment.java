/*
 * Shows a loading screen while a plugin downloads, with a progress bar and percent text fed by
 * plugin-manager progress callbacks, plus an error view with a retry button. Callbacks are turned
 * into messages on a Handler built in initView, and that Handler then calls
 * handleFakeProgressUpdate on its own looper. Progress is held in mCurProgress, shown capped at 96
 * until one delayed final step, and saved to preferences when the view is destroyed mid-download,
 * so the next instance resumes from it. The integer read from the "type" argument (mFrom) picks
 * colors, margins and top-bar visibility, and it is sent with every tracking event. The lifecycle
 * callbacks keep mOnResume, mHidden and mIsVisibleToUser up to date, so the launch event fires
 * only when all three allow it.
 */
package com.valrotor.live.sdk.pages.qlove;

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

import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdk.R;
import com.valrotor.live.sdk.deps.PluginCallbackAdapter;
import com.valrotor.live.sdk.pages.BaseLoadingFragment;
import com.valrotor.live.sdk.utils.LogUtils;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class QloveLoadingFragment extends BaseLoadingFragment {

    private static final String TAG = "QloveLoadingFragment";

    /**
     * Preference key for the last shown progress. initView reads it, and onDestroyView writes it
     * when the view goes away during a download.
     */
    private static final String PROGRESS_STORE = "biz_qlove_progress_stored";

    // 渠道来源key
    private static final String KEY_FROM = "type";
    private static final String APP_DOWNLOAD_URL = "https://downloads.example/app/app_065.apk";
    private static final String LOADING_URL = "http://images.example/video_qlove_loading.png";
    private static final String LOADING_TIPS_URL = "http://images.example/video_qlove_loading_tips.png";
    private static final String ERROR_URL = "http://images.example/biz_live_market_error.png";


    /**
     * Stays 2 when there is no arguments bundle or the bundle lacks "type". initFrom sets it
     * before any view styling reads it.
     */
    public int mFrom = 2;
    public NetworkImageView mIvLoading;
    public NetworkImageView mIvError;
    public NetworkImageView mIvLoadingTips;
    public TextView mTvLoadingTips;
    public TextView mTvLoadingProgress;
    public ProgressBar mProgressBar;
    public RelativeLayout mRlTopBar;
    public ImageView mIvBack;

    private Context mContext;
    private LinearLayout mLlLoading;
    private LinearLayout mLlMarketError;
    private TextView mTvDownloadRetry;
    private TextView mTvMarketErrorTips;
    private FrameLayout mFlLoading;
    /**
     * Displayed percentage. A callback can set it above 96, but updateProgress and
     * showDownloadSuccessInner pull it back to 96.
     */
    private int mCurProgress;
    /**
     * Decides in onDestroyView whether progress is saved and status 3 reported.
     * handleFakeProgressUpdate and the progress callback set it; the error path and reaching 96
     * clear it.
     */
    private boolean mDownloading = false;
    /**
     * Null until initView runs. Progress callbacks that arrive before then are dropped.
     */
    private Handler mFakeProgressHandler = null;
    private boolean mHidden = false;
    /**
     * Start point for the elapsed time reported by reportLoadingStayTime.
     */
    private long startTime;
    public boolean mIsVisibleToUser = false;
    /**
     * Set in onResume and cleared in onPause. realShow needs it true before it reports a launch.
     */
    private boolean mOnResume = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(10121);
        super.onCreate(savedInstanceState);
        mContext = getContext();
        startTime = System.currentTimeMillis();
        MethodBeat.o(10121);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(10122);
        View view = inflater.inflate(getLayoutId(), container, false);
        mTvLoadingProgress = view.findViewById(R.id.tv_progress);
        mTvLoadingTips = view.findViewById(R.id.tv_loading_tips);
        mProgressBar = view.findViewById(R.id.pb_progress);
        mRlTopBar = view.findViewById(R.id.rl_top_bar);
        mIvBack = view.findViewById(R.id.iv_back);
        mIvLoading = view.findViewById(R.id.lav_loading);
        mIvLoadingTips = view.findViewById(R.id.lav_tips);
        mTvDownloadRetry = view.findViewById(R.id.tv_download_retry);
        mTvMarketErrorTips = view.findViewById(R.id.tv_market_error_tips);
        mLlLoading = view.findViewById(R.id.ll_loading);
        // The loading block starts visible and the error block hidden; showDownloadErrorInner and
        // the retry handler swap them.
        mLlLoading.setVisibility(View.VISIBLE);
        mIvError = view.findViewById(R.id.iv_market_error_tips);
        mLlMarketError = view.findViewById(R.id.ll_market_error);
        mLlMarketError.setVisibility(View.GONE);
        mFlLoading = view.findViewById(R.id.fl_loading);
        if ("qtt".equals("qls")) {
            mIvLoading.setImage(LOADING_URL);
            mIvLoadingTips.setImage(LOADING_TIPS_URL);
            mIvError.setImage(ERROR_URL);
        } else {
            mIvLoading.setImageResource(R.mipmap.video_qlove_loading);
            mIvLoadingTips.setImageResource(R.mipmap.video_qlove_loading_tips);
            mIvError.setImageResource(R.mipmap.biz_live_market_error);
        }
        initFrom();
        initVisibleToUser();
        // Runs before initView exists to build the Handler. With mCurProgress at 0, the 1 replaces
        // it, so the bar shows 1 and the text "1%". It also sets mDownloading, so leaving before
        // any real callback still saves progress. initView later overwrites the value with the
        // stored progress.
        handleFakeProgressUpdate(1);
        // Sources 1 and 28 get a dark background on the root and the top bar, with adjusted text
        // colors. Every other source gets white.
        if (mFrom == 1 || mFrom == 28) {
            int backgroundColor = Color.parseColor("#161823");
            view.setBackgroundColor(backgroundColor);
            mRlTopBar.setBackgroundColor(backgroundColor);
            mTvLoadingTips.setTextColor(getResources().getColor(R.color.color_5c5c5c));
            mTvMarketErrorTips.setTextColor(getResources().getColor(R.color.white));
        } else {
            view.setBackgroundColor(Color.WHITE);
            mRlTopBar.setBackgroundColor(Color.WHITE);
        }

        if (mFlLoading != null) {
            // The cast assumes the frame's parent is a LinearLayout; any other parent type throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFlLoading.getLayoutParams();
            if (layoutParams != null) {
                if (mFrom == 2
                        || mFrom == 7) {
                    // These margins are raw pixels, so their visual size varies with screen
                    // density.
                    layoutParams.topMargin = 30;
                } else {
                    layoutParams.topMargin = 180;
                }
                mFlLoading.setLayoutParams(layoutParams);
            }
        }
        MethodBeat.o(10122);
        return view;
    }

    PluginCallbackAdapter pluginCallbackAdapter;

    /**
     * Registers an anonymous callback that listens only for the "qlove" key and forwards each
     * percentage to the Handler. If no PluginManager instance exists, nothing is registered.
     */
    private void onPluginRetrieveProgress() {
        MethodBeat.i(10123);
        PluginManager pluginManager = PluginManager.getInstance();
        if (null == pluginManager) {
            MethodBeat.o(10123);
            return;
        }
        pluginCallbackAdapter = new PluginCallbackAdapter() {
            @Override
            public void onPluginRetrieveProgress(String key, String taskUuid, long done, long total) {
                MethodBeat.i(10113);
                super.onPluginRetrieveProgress(key, taskUuid, done, total);
                if (TextUtils.equals("qlove", key)) {
                    // Float math keeps done*100 from overflowing a long; for example, done 3 and
                    // total 4 give 75. With total 0 the float division gives Infinity, which casts
                    // to Integer.MAX_VALUE and takes the ≥96 path, or NaN when done is also 0,
                    // which casts to 0 and leaves the value unchanged.
                    int progress = (int) ((done * 100f) / total);
                    if (mFakeProgressHandler != null) {
                        // The callback's thread is not fixed here. Sending a what=1 message makes
                        // the UI update run on the Handler's looper instead.
                        Message msg = mFakeProgressHandler.obtainMessage(1);
                        msg.obj = progress;
                        mFakeProgressHandler.sendMessage(msg);
                        mDownloading = true;
                    }
                }
                MethodBeat.o(10113);
            }
        };
        // onDestroyView removes this callback. A new view registers a fresh one through
        // onViewCreated.
        pluginManager.addCallback(pluginCallbackAdapter);
        MethodBeat.o(10123);
    }

    public void initFrom() {
        MethodBeat.i(10124);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt(KEY_FROM, 2);
        }
        MethodBeat.o(10124);
    }

    public void initVisibleToUser() {
        // Source 3 counts as visible without waiting for a visibility hint. realShow still
        // replaces this with the parent fragment's hint when there is a parent.
        if (mFrom == 3) {
            mIsVisibleToUser = true;
        }
    }

    public void initViewByFrom() {
        MethodBeat.i(10125);
        // Only source 3 shows the top bar, and its back button finishes the activity.
        mRlTopBar.setVisibility(mFrom == 3 ? View.VISIBLE : View.GONE);
        MethodBeat.o(10125);
    }

    public int getLayoutId() {
        return R.layout.biz_qlove_fragment_loading;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(10126);
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated, view is:" + view);
        initView();
        initViewByFrom();
        onPluginRetrieveProgress();
        MethodBeat.o(10126);
    }

    @Override
    public void onDestroyView() {
        MethodBeat.i(10127);
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // Progress is saved, and status 3 reported, only when the view is destroyed while a
        // download is still shown.
        if (mDownloading) {
            setStoredDownloadProgress(mCurProgress);
            reportDynamicLoadStatus(3);
        }
        PluginManager pluginManager = PluginManager.getInstance();
        if (null == pluginManager) {
            MethodBeat.o(10127);
            return;
        }

        if (pluginCallbackAdapter != null) {
            pluginManager.removeCallback(pluginCallbackAdapter);
        }

        if (mFakeProgressHandler != null) {
            // A null token removes every queued message, including the 2-second runnable from
            // showDownloadSuccessInner, so none of them run against a destroyed view.
            mFakeProgressHandler.removeCallbacksAndMessages(null);
        }
        MethodBeat.o(10127);
    }

    public void showDownloadError() {
        MethodBeat.i(10128);
        showDownloadErrorInner();
        reportDynamicLoadStatus(2); // loaded error
        MethodBeat.o(10128);
    }

    /**
     * Swaps to the error layout, reports the error page shown, and clears mDownloading so
     * onDestroyView will not save this progress.
     */
    private void showDownloadErrorInner() {
        MethodBeat.i(10129);
        mLlLoading.setVisibility(View.GONE);
        mLlMarketError.setVisibility(View.VISIBLE);
        reportLoadingErrorPageLaunch(2);
        mDownloading = false;
        MethodBeat.o(10129);
    }

    public void showDownloadSuccess() {
        MethodBeat.i(10130);
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        if (mTvLoadingProgress != null) {
            mTvLoadingProgress.setText("100%");
        }
        reportDynamicLoadStatus(1); // loaded success
        MethodBeat.o(10130);
    }

    /**
     * Reached once per hasDownload guard. It fixes the bar and mCurProgress at 96, changes the tip
     * text, and after 2000 ms sends a what=2 message carrying a random entry of progress.
     */
    private void showDownloadSuccessInner() {
        MethodBeat.i(10131);
        if (mProgressBar != null) {
            mProgressBar.setProgress(96);
            mProgressBar.setEnabled(true);
            mCurProgress = 96;
            if (mFakeProgressHandler != null) {
                mFakeProgressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(10075);
                        if (mFakeProgressHandler != null) {
                            Message msg = mFakeProgressHandler.obtainMessage(2);
                            msg.obj = progress[random.nextInt(progress.length)];
                            mFakeProgressHandler.sendMessage(msg);
                        }
                        MethodBeat.o(10075);
                    }
                }, 2000);
            }
        }
        if (mTvLoadingTips != null) {
            mTvLoadingTips.setText("你的相亲房间正在开启…");
        }
        mDownloading = false;
        MethodBeat.o(10131);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodBeat.i(10132);
        super.setUserVisibleHint(isVisibleToUser);
        // realShow ignores the isVisibleToUser parameter. It re-reads visibility from the parent
        // fragment when there is one, otherwise from the current field.
        realShow();
        MethodBeat.o(10132);
    }

    private void realShow() {
        MethodBeat.i(10133);
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            mIsVisibleToUser = fragment.getUserVisibleHint();
        }

        LogUtils.d("isVisibleToUser  = " + mIsVisibleToUser + "  onResume = " + mOnResume + ", hidden:" + mHidden);
        // Every resume, un-hide or hint change that leaves all three conditions true sends another
        // launch event. If the hint arrives before onResume, the event waits for onResume.
        if (mIsVisibleToUser && mOnResume && !mHidden) {
            reportDynamicLoadLaunch();
        }
        MethodBeat.o(10133);
    }

    @Override
    public void onPause() {
        MethodBeat.i(10134);
        super.onPause();
        mOnResume = false;
        MethodBeat.o(10134);

    }

    @Override
    public void onResume() {
        MethodBeat.i(10135);
        super.onResume();
        mOnResume = true;
        realShow();
        MethodBeat.o(10135);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(10136);
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        realShow();
        MethodBeat.o(10136);
    }

    @SuppressLint("HandlerLeak")
    protected void initView() {
        MethodBeat.i(10137);
        LogUtils.d("initView");
        if (mTvDownloadRetry != null) {
            // Retry restarts the download display and logs a click with button type 1.
            mTvDownloadRetry.setOnClickListener(v -> {
                MethodBeat.i(10149);
                handleRetryDownloadUquPlugin();
                reportLoadingErrorPageClick(1);
                MethodBeat.o(10149);
            });
        }
        if (mIvBack != null) {
            mIvBack.setOnClickListener(v -> {
                MethodBeat.i(10148);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                MethodBeat.o(10148);
            });
        }
        // The stored value can come back negative; it is clamped to 0 before being drawn.
        mCurProgress = getStoredDownloadProgress();
        if (mCurProgress < 0) {
            mCurProgress = 0;
        }
        mProgressBar.setProgress(mCurProgress);
        updateProgress();
        // The no-argument constructor binds to the current thread's looper. Because initView runs
        // from onViewCreated, that is the thread that creates the views.
        mFakeProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                MethodBeat.i(10081);
                if (msg == null) {
                    MethodBeat.o(10081);
                    return;
                }
                switch (msg.what) {
                    case 1:
                        // what 1 carries progress from the initial step or a plugin callback. what
                        // 2 carries the final value after 96; it is written straight to the bar
                        // and text, bypassing the 96 cap in updateProgress.
                        handleFakeProgressUpdate((int) msg.obj);
                        break;
                    case 2:
                        int progress = (int) msg.obj;
                        if (mProgressBar != null) {
                            // setProgress with animation exists only from API 24 (N); older
                            // devices jump straight to the value.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                mProgressBar.setProgress(progress, true);
                            } else {
                                mProgressBar.setProgress(progress);
                            }
                            mTvLoadingProgress.setText(progress + "%");
                        }
                        break;
                    default:
                        break;
                }
                MethodBeat.o(10081);
            }
        };
        MethodBeat.o(10137);
    }

    private void handleFakeProgressUpdate(int progress) {
        MethodBeat.i(10138);
        LogUtils.d("handleFakeProgressUpdate, current progress is:" + mCurProgress + ", added progress is:" + progress);
        mDownloading = true;
        // The argument replaces the current value rather than adding to it. For example, 40
        // followed by a callback of 55 gives 55. A zero or negative argument keeps the current
        // value but still redraws and marks downloading.
        if (progress > 0) {
            mCurProgress = progress;
        }
        if (mProgressBar != null) {
            // The first value at or above 96 triggers the success step. Later such values leave
            // the bar alone, since hasDownload is already set.
            if (mCurProgress >= 96) {
                if (!hasDownload) {
                    hasDownload = true;
                    showDownloadSuccessInner();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mProgressBar.setProgress(mCurProgress, true);
                } else {
                    mProgressBar.setProgress(mCurProgress);
                }
                updateProgress();
            }
        }
        MethodBeat.o(10138);
    }

    private void updateProgress() {
        MethodBeat.i(10139);
        if (mTvLoadingProgress != null) {
            // Caps the text at 96, so the last stretch up to 100 only appears through the delayed
            // what=2 step or showDownloadSuccess.
            if (mCurProgress >= 96) {
                mCurProgress = 96;
            }
            mTvLoadingProgress.setText(mCurProgress + "%");
        }
        MethodBeat.o(10139);
    }

    private int getStoredDownloadProgress() {
        MethodBeat.i(10140);
        int progress = PreferenceUtil.getInt(mContext, PROGRESS_STORE);
        MethodBeat.o(10140);
        return progress;
    }

    private void setStoredDownloadProgress(int progress) {
        MethodBeat.i(10141);
        PreferenceUtil.putValue(mContext, PROGRESS_STORE, progress);
        MethodBeat.o(10141);
    }

    private void handleRetryDownloadUquPlugin() {
        MethodBeat.i(10142);
        // Posts a retry event for whatever subscriber restarts the download. It then resets the
        // display to 1% through the same path as the first load.
        EventBus.getDefault().post(new RetryDownloadQlovePluginEvent());
        mCurProgress = 0;
        handleFakeProgressUpdate(1);
        mLlLoading.setVisibility(View.VISIBLE);
        mLlMarketError.setVisibility(View.GONE);
        MethodBeat.o(10142);
    }

    /**
     * Status codes used here: 1 success, 2 error, 3 view destroyed mid-download. The event carries
     * the source, the platform from the host bridge, and the status.
     */
    private void reportDynamicLoadStatus(int loadStatus) {
        MethodBeat.i(10143);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
        stringObjectHashMap.put(KEY_FROM, mFrom);
        stringObjectHashMap.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        stringObjectHashMap.put("load_status", loadStatus);
        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("dynamic_load_status")
                .action("show")
                .extendInfo(stringObjectHashMap)
                .trackImmediate();
        LogUtils.d("report dynamic_load_status, type: " + loadStatus);
        MethodBeat.o(10143);
    }

    private void reportDynamicLoadLaunch() {
        MethodBeat.i(10144);
        LogUtils.d("report dynamic_load_launch");
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(2);
        stringObjectHashMap.put(KEY_FROM, mFrom);
        stringObjectHashMap.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("dynamic_load_launch")
                .action("show")
                .extendInfo(stringObjectHashMap)
                .trackImmediate();
        MethodBeat.o(10144);
    }

    /**
     * packageT is sent as the "package" value; the error path passes 2.
     */
    private void reportLoadingErrorPageLaunch(int packageT) {
        MethodBeat.i(10145);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
        stringObjectHashMap.put(KEY_FROM, mFrom);
        stringObjectHashMap.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        stringObjectHashMap.put("package", packageT);
        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("loading_error_page")
                .action("show")
                .extendInfo(stringObjectHashMap)
                .trackImmediate();
        MethodBeat.o(10145);
    }

    /**
     * btnType is sent as the "button" value; the retry button passes 1.
     */
    private void reportLoadingErrorPageClick(int btnType) {
        MethodBeat.i(10146);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(3);
        stringObjectHashMap.put(KEY_FROM, mFrom);
        stringObjectHashMap.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        stringObjectHashMap.put("button", btnType);
        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("loading_error_page_click")
                .action("click")
                .extendInfo(stringObjectHashMap)
                .trackImmediate();
        MethodBeat.o(10146);
    }

    private void reportLoadingStayTime(int loadStatus) {
        MethodBeat.i(10147);
        // Clamped to 0 in case the wall clock moved backward after onCreate.
        long stayTime = System.currentTimeMillis() - startTime;
        if (stayTime < 0) {
            stayTime = 0;
        }
        HashMap<String, Object> stringObjectHashMap = new HashMap<>(2);
        stringObjectHashMap.put(KEY_FROM, mFrom);
        stringObjectHashMap.put("time", stayTime);
        stringObjectHashMap.put("load_status", loadStatus);
        stringObjectHashMap.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent()
                .page("app")
                .app("uqulivesdk")
                .topic("log_uqulivesdk_default")
                .event("loading_stay_time")
                .action("show")
                .extendInfo(stringObjectHashMap)
                .trackImmediate();
        MethodBeat.o(10147);
    }
}
