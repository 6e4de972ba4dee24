package com.valrotor.live.sdk.pages.qlove;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.cydarex.plugin.PLPrepareManager;
import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.fetch.FetchCallback;
import com.norvarel.cydarex.plugin.framework.LoadedPlugin;
import com.valrotor.live.sdk.R;
import com.valrotor.live.sdk.SDKInfo;
import com.valrotor.live.sdk.deps.PluginCallbackAdapter;
import com.valrotor.live.sdk.pages.FragmentDynamicHelper;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 负责Live插件是否存在以及下载进度
 */

public class QloveContentFragment extends Fragment {

    private static final String TAG = "QLoveContentFragment";
    /**
     * Created in onCreate from the child fragment manager; the save hooks below skip their work
     * while this is still null.
     */
    private FragmentDynamicHelper dynamicHelper;
    /**
     * The callback this fragment has registered with the shared fetcher. It is cleared when the
     * callback fires or in onDestroy, so the singleton never calls into a destroyed fragment.
     */
    private LivePluginFetcher.Cb cb;
    /**
     * Set either when a new loading fragment is created or when a restored one is found in the
     * container; the fetch callbacks update only this reference.
     */
    private QloveLoadingFragment intermediateFragment;  //中间过场fragment
    /**
     * Set by the retry event so that the next fetch outcome is reported (1 on success, 2 on
     * failure) and then reset to false.
     */
    private boolean mRetryDownload;
    /**
     * A FIFO queue of visibility hints that arrived while no host was attached; they are replayed
     * to the child fragment in arrival order in onStart.
     */
    private LinkedList<Boolean> userVisibleHintBucket;
    private volatile Fragment liveFragment;

    public QloveContentFragment() {
        mRetryDownload = false;
        userVisibleHintBucket = new LinkedList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before registering with EventBus, so a retry event can never find the helper unset.
        initSomething();
        // The check keeps the fragment from registering twice if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initSomething(){
        // Bound to this fragment's child manager; it is used only around saving state in
        // beforeSave and afterSave.
        dynamicHelper = new FragmentDynamicHelper(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_qlove_content, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager childFrgMgr = getChildFragmentManager();
        Context context = getContext();
        // If the plugin is already installed, the container must end up holding the live fragment.
        // A loading fragment restored from saved state is replaced too, while an existing live
        // fragment is left as it is.
        if (isLivePluginExist()) {
            Fragment fragment = childFrgMgr.findFragmentById(R.id.qlove_container);
            if (fragment == null || fragment instanceof QloveLoadingFragment) {
                fragment = getCachedLiveFragment(context);
                attachParams(fragment);
                childFrgMgr.beginTransaction()
                        .replace(R.id.qlove_container, fragment)
                        .commit();
            }
        } else {
            Fragment fragment = childFrgMgr.findFragmentById(R.id.qlove_container);
            // A new loading fragment is added only into an empty container. A restored loading
            // fragment is kept and referenced instead, so the download callbacks can still update
            // it.
            if (fragment == null) {
                fragment = getCachedIntermediateFragment(context);
                attachParams(fragment);
                childFrgMgr.beginTransaction()
                        .replace(R.id.qlove_container, fragment)
                        .commit();
            } else if (fragment instanceof QloveLoadingFragment) {
                intermediateFragment = (QloveLoadingFragment) fragment;
            }
            // Started on every view creation without the plugin; if a fetch is already running,
            // the fetcher just adds this callback to its list.
            prepareLivePlugin(getContext());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The helper hooks wrap the super call, so beforeSave acts before the child fragments'
        // state is written and afterSave acts after it.
        beforeSave(outState);
        super.onSaveInstanceState(outState);
        afterSave(outState);
    }

    private void afterSave(Bundle outState){
        if(dynamicHelper != null){
            dynamicHelper.afterOnSaveInstanceState();
        }
    }

    private void beforeSave(Bundle outState){
        if(dynamicHelper != null){
            // The helper is told which child fragment class to handle during the save; no other
            // class is passed here.
            Class<? extends Fragment> fragmentCls = QloveSDKFragment.class;
            dynamicHelper.beforeOnSaveInstanceState(fragmentCls);
        }
    }

    /**
     * Merges this fragment's arguments into the child's own. On a key clash the parent's value
     * wins, because putAll overwrites. A child with no arguments receives the parent's bundle
     * directly, or an empty one if the parent has none.
     */
    private void attachParams(Fragment fragment) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        Bundle fargs = fragment.getArguments();
        if (fargs != null) {
            fargs.putAll(args);
            args = fargs;
        }
        fragment.setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.qlove_container);
        if (fragment != null) {
            // Replays any hints queued before the host was attached, now that the child fragment
            // exists.
            popUserVisibleHint(fragment);
        }
    }

    /**
     * A hint is queued while no host is attached, and also while older hints are still waiting, so
     * a later hint cannot overtake them. Otherwise it goes at once to every child fragment.
     */
    private synchronized void storeOrDispatchUserVisibleHint(boolean isVisibleToUser){
        if(getHost() == null || userVisibleHintBucket.size() > 0){
            userVisibleHintBucket.add(isVisibleToUser);
        }else {
            FragmentManager cfm = getChildFragmentManager();
            List<Fragment> fragmentList = cfm.getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    private synchronized void popUserVisibleHint(Fragment fragment){
        if(fragment == null) {
            return;
        }

        // pop takes the head of the queue, so hints are applied oldest first. For example, a queue
        // of false then true leaves the child visible, which matches the last hint received.
        while (userVisibleHintBucket.peek() != null){
            fragment.setUserVisibleHint(userVisibleHintBucket.pop());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Super runs first so that getUserVisibleHint already returns the new value when the load
        // callback reads it.
        super.setUserVisibleHint(isVisibleToUser);
        storeOrDispatchUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryDownloadQlovePluginEvent event) {
        // The flag must be set before the fetch starts, because the callbacks read it to decide
        // whether to report the outcome.
        mRetryDownload = true;
        prepareLivePlugin(getContext());
    }

    public void onCheckTabEvent(boolean isChecked) {
        FragmentManager cfm = getChildFragmentManager();
        List<Fragment> fragmentList = cfm.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment == null) {
                    continue;
                }
                // A checked tab maps to not hidden: for example, isChecked true calls
                // onHiddenChanged(false) on each non-null child.
                fragment.onHiddenChanged(!isChecked);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除下载回调
        if (cb != null) {
            // Removing the callback from the process-wide fetcher stops a late outcome from
            // touching this destroyed fragment.
            LivePluginFetcher.ins().removeCallback(cb);
            cb = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void prepareLivePlugin(Context context) {
        final LivePluginFetcher ins = LivePluginFetcher.ins();
        // A one-shot listener: both paths remove it from the fetcher and clear the field after
        // running once.
        cb = new LivePluginFetcher.Cb() {
            @Override
            public void onLoaded() {
                if (intermediateFragment != null && getActivity() != null) {
                    // Outcomes may arrive on a worker thread, so all fragment changes are posted
                    // to the UI thread. They happen only while a loading fragment is shown and an
                    // activity is attached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            intermediateFragment.showDownloadSuccess();
                            FragmentManager fm = null;
                            try {
                                // getChildFragmentManager throws if the fragment is no longer
                                // attached when the runnable runs; in that case the swap is
                                // skipped.
                                fm = getChildFragmentManager();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (fm == null) {
                                return;
                            }
                            Fragment container = fm.findFragmentById(R.id.qlove_container);
                            // The swap happens only if the container is still empty or showing the
                            // loading screen. commitAllowingStateLoss is used because the outcome
                            // can arrive after the state has been saved.
                            if (container == null || container instanceof QloveLoadingFragment) {
                                container = getQloveFragment(context);
                                attachParams(container);
                                fm.beginTransaction()
                                        .replace(R.id.qlove_container, container)
                                        .commitAllowingStateLoss();
                            }
                            // The new child gets this fragment's current visibility, since the
                            // hints dispatched earlier went only to the loading fragment.
                            container.setUserVisibleHint(getUserVisibleHint());
                        }
                    });
                }
                ins.removeCallback(this);
                cb = null;

                if (mRetryDownload) {
                    reportLoadingRetryResult(1);

                    mRetryDownload = false;
                }
            }

            @Override
            public void onFailed() {
                if (intermediateFragment != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading screen shows the error; a retry event can then run
                            // prepareLivePlugin again.
                            intermediateFragment.showDownloadError();
                        }
                    });
                }
                ins.removeCallback(this);
                cb = null;

                if (mRetryDownload) {
                    reportLoadingRetryResult(2);

                    mRetryDownload = false;
                }
            }
        };
        // The callback is added before the fetch is triggered, so a result dispatched right away
        // by the worker thread still finds it in the list.
        ins.addCallback(cb);
        ins.tryFetchOrLoadPlugin(context);
    }

    private synchronized Fragment getCachedLiveFragment(Context context) {
        // Always builds a new fragment and stores it, rather than reusing an earlier one.
        liveFragment = getQloveFragment(context);
        return liveFragment;
    }

    private synchronized QloveLoadingFragment getCachedIntermediateFragment(Context context) {
        intermediateFragment = getLoadingFragment();
        return intermediateFragment;
    }

    public QloveLoadingFragment getLoadingFragment() {
        QloveLoadingFragment qloveLoadingFragment = new QloveLoadingFragment();
        return qloveLoadingFragment;
    }

    public Fragment getQloveFragment(Context context) {
        Fragment qloveFragment = null;
        try {
            // The catch means the caller can receive null if construction throws.
            qloveFragment = new QloveSDKFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return qloveFragment;
    }

    public boolean isLivePluginExist() {
        // Returns false when there is no plugin manager or no plugins are installed; otherwise it
        // searches for an installed plugin named PLUGIN_NAME.
        PluginManager pm = PluginManager.getInstance();
        if (pm == null) {
            return false;
        }

        List<LoadedPlugin> lps = pm.getInstalledPlugins();
        if (lps.isEmpty()) {
            return false;
        }

        for (LoadedPlugin lp : lps) {
            if (LivePluginFetcher.PLUGIN_NAME.equals(lp.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重新下载直播插件上报
     *
     * @param result 重新下载结果： 1 : 成功
     *               2 : 失败
     */
    private void reportLoadingRetryResult(int result) {

        // The event carries the retry result and the platform reported by the host interface, and
        // it is sent at once rather than batched.
        HashMap map = new HashMap(2);

        map.put("result", result);
        map.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());

        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("loading_retry_result")
                .action("click")
                .extendInfo(map)
                .trackImmediate();

    }

    /**
     * 出错上报
     *
     * @param result 错误结果
     */
    private static void reportLoadingErrorResult(int result) {

        Log.d("result", "result:" + result);
        // Built the same way as the retry report, but it is tracked as a "show" action under a
        // separate event name.
        HashMap map = new HashMap(2);
        map.put("result", result);
        map.put("pl", CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent()
                .page("app")
                .app("qlovesdk")
                .topic("log_qlovesdk_default")
                .event("loading_error_result")
                .action("show")
                .extendInfo(map)
                .trackImmediate();
    }

    /**
     * A process-wide singleton that merges concurrent plugin requests: one fetch runs at a time,
     * and every registered callback receives its outcome.
     */
    static class LivePluginFetcher {
        public static final String PLUGIN_NAME = "qlove";
        public interface Cb {
            void onLoaded();
            void onFailed();
        }

        /**
         * Guarded by the instance lock; it may hold duplicates, since an ArrayList is used.
         */
        private List<Cb> cbs;
        /**
         * True from the moment a fetch starts until a success or failure has been dispatched;
         * while true, further requests only wait for that dispatch.
         */
        private volatile boolean fetching;

        private static LivePluginFetcher INSTANCE;

        LivePluginFetcher() {
            cbs = new ArrayList<>();
            fetching = false;
        }

        /**
         * Lazy creation, synchronized on the class so that two threads cannot create two
         * instances.
         */
        public static synchronized LivePluginFetcher ins() {
            if (INSTANCE == null) {
                INSTANCE =  new LivePluginFetcher();
            }

            return INSTANCE;
        }

        public synchronized boolean addCallback(Cb cb) {
            // A null callback is ignored and reported as not added.
            return cb != null ? cbs.add(cb) : false;
        }

        public synchronized boolean removeCallback(Cb cb) {
            return cb != null ? cbs.remove(cb) : false;
        }

        public synchronized void onPluginLoadSuccessLocal() {
            // Callbacks remove themselves from the list during this loop; the same thread
            // re-enters the lock. Walking backwards keeps that safe: with callbacks at 0, 1 and 2,
            // removing index 2 does not shift 1 or 0, which are visited next.
            for (int i = cbs.size() - 1; i >= 0; i--) {
                Cb cb = cbs.get(i);
                if (cb != null) cb.onLoaded();
            }
            // Reset only after every callback has run, so the next request starts a new fetch.
            fetching = false;
        }

        public synchronized void onPluginLoadFailedLocal() {
            for (int i = cbs.size() - 1; i >= 0; i--) {
                Cb cb = cbs.get(i);
                if (cb != null) cb.onFailed();
            }
            fetching = false;
        }

        public synchronized void tryFetchOrLoadPlugin(final Context context) {
            if (fetching) {
                return;
            }

            // Check and set happen under the same lock, so two callers cannot both start a fetch.
            fetching = true;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final PluginManager ins = PluginManager.getInstance();
                    if (ins != null) {
                        //监听本地下载插件
                        ins.addCallback(new PluginCallbackAdapter() {
                            @Override
                            protected void onSuccess(String pluginName, String message) {
                                super.onSuccess(pluginName, message);
                                if (PLUGIN_NAME.equals(pluginName)) {
                                    onPluginLoadSuccessLocal();
                                    ins.removeCallback(this);
                                }
                            }

                            @Override
                            protected void onFailed(String pluginName, String message) {
                                super.onFailed(pluginName, message);
                                if (PLUGIN_NAME.equals(pluginName)) {
                                    onPluginLoadFailedLocal();
                                    ins.removeCallback(this);
                                }
                            }
                        });

                        //判断某个插件是否处于加载状态
                        Map.Entry<?, PLPrepareManager.Status> status = PLPrepareManager.getInstance()
                                .findEntry("qlove");
                        // A null status or FAILED starts a remote fetch. LOADED reports success at
                        // once. Any other status starts nothing and waits for the listener above.
                        // The fetch callback reports only failures; success arrives through the
                        // listener.
                        if (status == null || status.getValue() == PLPrepareManager.Status.FAILED) {
                            ins.fetchRemotePlugin(context,
                                    Arrays.asList(PLUGIN_NAME),
                                    new FetchCallback() {
                                        @Override
                                        public void onFailed(String pluginName) {
                                            if (SDKInfo.NAME_QLOVE.equals(pluginName)) {
                                                onPluginLoadFailedLocal();
                                            }
                                        }
                                    });
                        } else if (status.getValue() == PLPrepareManager.Status.LOADED) {
                            onPluginLoadSuccessLocal();
                        }
                    } else {
                        Log.e("livecontent", "pl ins null!!");
                        // Without a plugin manager the request fails at once, which also resets
                        // the fetching flag.
                        onPluginLoadFailedLocal();
                    }
                }
            };

            // The lookup and fetch run on a new thread, so the caller, often the UI thread, is not
            // blocked.
            new Thread(runnable).start();
        }
    }
}
