/*
 * Hosts a live content area that shows a loading child fragment until the live plugin is
 * installed, then swaps in the live fragment in the same container. onViewCreated picks one of the
 * two by scanning installed plugins; when the plugin is missing it registers a Cb with the
 * process-wide LivePluginFetcher, which loads or fetches the plugin on a background thread and
 * reports back through onLoaded or onFailed. Those callbacks post to the UI thread to update the
 * loading fragment or replace it. A retry event from EventBus restarts the same path and tracks
 * its outcome. Visibility hints that arrive before attachment are queued and replayed in onStart
 * onto the container's child; later ones go straight to all child fragments.
 */
package com.valrotor.live.sdk.pages;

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

public class VideoLiveContentFragment extends Fragment {
    private static final String TAG = "VideoLiveContentFragmen";
    /**
     * True only while a retry started by RetryDownloadLivePluginEvent is pending; the next Cb
     * outcome reports it as retry result 1 or 2 and clears it.
     */
    private boolean mRetryDownload;
    /**
     * Loading fragment shown while the plugin is missing, either created here or adopted from the
     * container after recreation; the Cb callbacks touch the UI only when it is set.
     */
    private VideoLiveLoadingFragment intermediateFragment;
    /**
     * Last live fragment built through getCachedLiveFragment, written under the instance lock.
     */
    private volatile Fragment liveFragment;

    /**
     * FIFO queue of user-visible hints that could not be dispatched yet; popUserVisibleHint drains
     * it in onStart.
     */
    private LinkedList<Boolean> userVisibleHintBucket;

    public VideoLiveContentFragment() {
        mRetryDownload = false;
        userVisibleHintBucket = new LinkedList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so dynamicHelper exists before onSaveInstanceState can use it.
        initSomething();
        // EventBus rejects registering the same subscriber twice, so a repeated onCreate on this
        // instance must skip it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The container may hold either the live or the loading fragment; whichever is there
        // receives the queued hints.
        Fragment liveFragment = getChildFragmentManager().findFragmentById(R.id.live_container);
        if (liveFragment != null) {
            popUserVisibleHint(liveFragment);
        }

    }

    private synchronized void storeOrDispatchUserVisibleHint(boolean isVisibleToUser) {
        // Hints go straight to children only when attached and nothing is queued; a non-empty
        // queue forces appending, so a newer hint never overtakes older queued ones.
        if (getHost() != null && userVisibleHintBucket.size() <= 0) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null){
                for (Fragment fragment : fragments) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
        } else {
            // add appends at the tail, and popUserVisibleHint pops from the head, so replay runs
            // oldest first and the newest queued value is applied last. For example, hints true
            // then false end with false applied.
            userVisibleHintBucket.add(isVisibleToUser);
        }
    }

    private synchronized void popUserVisibleHint(Fragment liveFragment) {
        if (liveFragment == null) return;
        // peek returns null on an empty LinkedList, so the loop ends once every queued hint has
        // been applied in arrival order.
        while (userVisibleHintBucket.peek() != null) {
            liveFragment.setUserVisibleHint(userVisibleHintBucket.pop());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so getUserVisibleHint already returns the new value, which onLoaded
        // later copies to the container's fragment.
        super.setUserVisibleHint(isVisibleToUser);
        storeOrDispatchUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RetryDownloadLivePluginEvent event) {
        // Flag first so the retry's outcome gets reported; if a fetch is already running,
        // LivePluginFetcher ignores the new request, but the newly added Cb still receives that
        // fetch's result.
        mRetryDownload = true;
        prepareLivePlugin(getContext());
    }

    public void onCheckTabEvent(boolean isTabLive) {
        // Each non-null child is told it is hidden whenever the live tab is not the checked one;
        // isTabLive false sends onHiddenChanged(true).
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onHiddenChanged(!isTabLive);
                }
            }
        }
    }

    public void initSomething() {
        dynamicHelper = new FragmentDynamicHelper(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_live_content,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Context context = getContext();

        // Plugin installed: show the live fragment unless the container already holds a
        // non-loading fragment, so a live fragment restored after recreation is kept.
        if (isLivePluginExist()) {
            Fragment existFragment = childFragmentManager.findFragmentById(R.id.live_container);
            if (existFragment == null || existFragment instanceof VideoLiveLoadingFragment) {
                // 添加 liveFragment
                Fragment fragment = getCachedLiveFragment(context);
                attachParams(fragment);
                childFragmentManager.beginTransaction().replace(R.id.live_container, fragment).commit();
            }
        } else {
            // Plugin missing: add a loading fragment only into an empty container; a restored
            // loading fragment is adopted so the Cb callbacks can update it. Fetching starts in
            // both cases.
            if (childFragmentManager.findFragmentById(R.id.live_container) == null) {
                // 添加loadingFragment
                VideoLiveLoadingFragment fragment = getCachedIntermediateFragment(context);
                attachParams(fragment);
                childFragmentManager.beginTransaction().replace(R.id.live_container, fragment).commit();
            } else if (childFragmentManager.findFragmentById(R.id.live_container) instanceof VideoLiveLoadingFragment) {
                intermediateFragment = (VideoLiveLoadingFragment) childFragmentManager.findFragmentById(R.id.live_container);
            }
            prepareLivePlugin(context);
        }

    }

    private void attachParams(Fragment fragment) {
        // Merges this fragment's arguments into the child's: child {a:1} with parent {a:2,b:3}
        // ends as {a:2,b:3}, since parent keys overwrite; a child without arguments gets the
        // parent bundle, or a new empty one.
        Bundle bundle = getArguments();
        if (bundle == null){
            bundle = new Bundle();
        }
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            arguments.putAll(bundle);
            bundle = arguments;
        }
        fragment.setArguments(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared fetcher outlives this fragment, so the pending Cb is removed to stop calls
        // back into it.
        if (cb != null) {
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

    /**
     * Callback currently registered with LivePluginFetcher; set to null when it fires or on
     * destroy.
     */
    private LivePluginFetcher.Cb cb;


    private void prepareLivePlugin(Context context) {
        LivePluginFetcher fetcher = LivePluginFetcher.ins();
        // Each call builds a new Cb; fetcher results can arrive on a background thread, so UI work
        // inside it is posted with runOnUiThread.
        cb = new LivePluginFetcher.Cb() {
            @Override
            public void onLoaded() {
                if (intermediateFragment != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            intermediateFragment.showDownloadSuccess();
                            // Any exception from getChildFragmentManager ends the run without a
                            // swap; the container is re-read because it may have changed between
                            // posting and running.
                            FragmentManager childFragmentManager = null;
                            try {
                                childFragmentManager = getChildFragmentManager();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (childFragmentManager == null) return;
                            Fragment fragment = childFragmentManager.findFragmentById(R.id.live_container);
                            if (fragment == null || fragment instanceof VideoLiveLoadingFragment) {
                                Fragment liveFragment = liveFragment(context);
                                attachParams(liveFragment);
                                // This runs asynchronously and may land after the activity saved
                                // its state, where commit would throw, hence
                                // commitAllowingStateLoss.
                                childFragmentManager.beginTransaction().replace(R.id.live_container, liveFragment).commitAllowingStateLoss();
                                fragment = liveFragment;
                            }
                            // The parent's current hint goes to whichever fragment ends up in the
                            // container, newly added or kept.
                            fragment.setUserVisibleHint(getUserVisibleHint());
                        }
                    });
                }

                // Removing itself inside the fetcher's loop works: the fetcher lock is reentrant
                // and the loop runs backward, so entries not yet visited keep their indexes.
                fetcher.removeCallback(this);
                cb = null;
                if (mRetryDownload) {
                    //重新下载插件成功
                    reportLoadingRetryResult(1);
                    mRetryDownload = false;
                }
            }

            @Override
            public void onFailed() {
                // On failure the loading fragment stays in place and only switches to its error
                // display.
                if (intermediateFragment != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            intermediateFragment.showDownloadError();
                        }
                    });
                }

                fetcher.removeCallback(this);
                cb = null;
                if (mRetryDownload) {
                    //重新下载插件失败
                    reportLoadingRetryResult(2);
                    mRetryDownload = false;
                }
            }
        };

        // Added before the fetch starts, so a result delivered at once from the background thread
        // reaches this Cb.
        fetcher.addCallback(cb);
        fetcher.tryFetchOrLoadPlugin(context);
    }

    private Fragment getCachedLiveFragment(Context context) {
        synchronized (this) {
            // Each call builds a new fragment and records it; the lock serializes this with the
            // other synchronized members.
            liveFragment = liveFragment(context);
            return liveFragment;
        }
    }

    private VideoLiveLoadingFragment getCachedIntermediateFragment(
            Context context) {
        synchronized (this) {
            // Always a new loading fragment, kept in intermediateFragment for the Cb callbacks.
            intermediateFragment = getLoadingFragment();
            return intermediateFragment;
        }
    }

    public VideoLiveLoadingFragment getLoadingFragment() {
        return new VideoLiveLoadingFragment();
    }

    public Fragment liveFragment(Context context) {
        Fragment fragment = null;
        try {
            // Returns null when constructing VideoLiveSDKFragment throws; context is not used.
            fragment = new VideoLiveSDKFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Process-wide fetcher shared by all content fragments: one load attempt at a time, its
     * outcome fanned out to every registered Cb.
     */
    static class LivePluginFetcher {
        public interface Cb {
            void onLoaded();

            void onFailed();
        }

        private static LivePluginFetcher INSTANCE;
        private List<Cb> cbs;
        /**
         * Set by tryFetchOrLoadPlugin and cleared only after all callbacks in the two Local
         * methods have run.
         */
        private volatile boolean fetching;
        /**
         * Matched against plugin listener events, prepare entries and installed plugin names.
         */
        public static final String PLUGIN_NAME = "uqulive";

        LivePluginFetcher() {
            cbs = new ArrayList<>();
            fetching = false;
        }

        /**
         * Class-level lock keeps concurrent first calls from creating two instances.
         */
        public static synchronized LivePluginFetcher ins() {
            if (INSTANCE == null) {
                INSTANCE = new LivePluginFetcher();
            }
            return INSTANCE;
        }

        public synchronized boolean addCallback(@Nullable Cb cb) {
            if (cb != null) {
                return cbs.add(cb);
            }
            return false;
        }

        public synchronized boolean removeCallback(@Nullable Cb cb) {
            if (cb != null) {
                return cbs.remove(cb);
            }
            return false;
        }

        public synchronized void onPluginLoadSuccessLocal() {
            // Backward iteration lets a Cb remove itself during the call without shifting entries
            // still to visit; with [A, B], B runs first, then A.
            for (int i = cbs.size() - 1; i >= 0; i--) {
                Cb cb = cbs.get(i);
                if (cb != null) {
                    cb.onLoaded();
                }
            }
            // Cleared only after notifying, so a tryFetchOrLoadPlugin made from inside a callback
            // still sees fetching and returns.
            this.fetching = false;
        }

        public synchronized void onPluginLoadFailedLocal() {
            for (int i = cbs.size() - 1; i >= 0; i--) {
                Cb cb = cbs.get(i);
                if (cb != null) {
                    cb.onFailed();
                }
            }
            this.fetching = false;
        }

        public synchronized void tryFetchOrLoadPlugin(Context context) {
            // A second caller during an attempt returns without starting a thread; its
            // already-added Cb is notified when the running attempt finishes.
            if (this.fetching) {
                return;
            }
            this.fetching = true;

            // Plugin lookups run on a new thread, and each Cb is invoked on whichever thread
            // reports the result.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final PluginManager pl = PluginManager.getInstance();
                    // Without a PluginManager the attempt fails at once, which also clears
                    // fetching.
                    if (pl == null) {
                        Log.e("livecontent", "pl ins null!!");
                        onPluginLoadFailedLocal();
                    } else {
                        // Listener is registered before any fetch so it catches the outcome; it
                        // ignores other plugin names and removes itself after the first matching
                        // success or failure.
                        pl.addCallback(
                                new PluginCallbackAdapter() {
                                    @Override
                                    protected void onSuccess(String pluginName, String pluginVersion) {
                                        super.onSuccess(pluginName, pluginVersion);
                                        if (PLUGIN_NAME.equals(pluginName)) {
                                            onPluginLoadSuccessLocal();
                                            pl.removeCallback(this);
                                        }
                                    }

                                    @Override
                                    protected void onFailed(String pluginName, String pluginVersion) {
                                        super.onFailed(pluginName, pluginVersion);
                                        if (PLUGIN_NAME.equals(pluginName)) {
                                            onPluginLoadFailedLocal();
                                            pl.removeCallback(this);
                                        }
                                    }
                                }
                        );
                        // No entry or a FAILED one triggers a remote fetch, LOADED reports success
                        // at once, and any other status waits for the listener above.
                        Map.Entry entry = PLPrepareManager.getInstance().findEntry(PLUGIN_NAME);
                        if (entry == null || entry.getValue() == PLPrepareManager.Status.FAILED) {
                            pl.fetchRemotePlugin(
                                    context,
                                    Arrays.asList(PLUGIN_NAME),
                                    new FetchCallback() {
                                        @Override
                                        public void onFailed(String id) {
                                            // A fetch failure is reported only when id equals
                                            // SDKInfo.NAME_UQULIVE.
                                            if (SDKInfo.NAME_UQULIVE.equals(id)) {
                                                onPluginLoadFailedLocal();
                                            }
                                        }
                                    });
                        } else if (entry.getValue() == PLPrepareManager.Status.LOADED) {
                            onPluginLoadSuccessLocal();
                        }
                    }
                }
            };
            new Thread(runnable).start();
        }
    }

    public boolean isLivePluginExist() {
        // The plugin counts as present only when an installed plugin is named exactly PLUGIN_NAME;
        // no PluginManager means absent.
        PluginManager ins = PluginManager.getInstance();
        if (ins == null) {
            return false;
        }
        final List<LoadedPlugin> plugins = ins.getInstalledPlugins();
        if (!plugins.isEmpty()) {
            for (LoadedPlugin loadedPlugin : plugins) {
                if (LivePluginFetcher.PLUGIN_NAME.equals(loadedPlugin.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private FragmentDynamicHelper dynamicHelper;

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The framework save is bracketed: the helper gets VideoLiveSDKFragment.class before super
        // writes outState, and its after step runs once super returns.
        beforeSave(outState);
        super.onSaveInstanceState(outState);
        afterSave(outState);
    }

    private void afterSave(Bundle outState) {
        if (dynamicHelper != null) {
            dynamicHelper.afterOnSaveInstanceState();
        }
    }

    private void beforeSave(Bundle outState) {
        if (dynamicHelper != null) {
            dynamicHelper.beforeOnSaveInstanceState(VideoLiveSDKFragment.class);
        }
    }

    private void reportLoadingRetryResult(int result) {
        HashMap<String, Object> extendInfo = new HashMap<>(1);
        // Cb callbacks send 1 for a successful retry and 2 for a failed one; "pl" carries the
        // platform reported by the host interface.
        extendInfo.put("result", result);
        extendInfo.put("pl",CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent()
                .page("app")
                .app("uqulivesdk")
                .topic("log_uqulivesdk_default")
                .event("loading_retry_result")
                .action("click")
                .extendInfo(extendInfo)
                .trackImmediate();
    }

    private static void reportLoadingErrorResult(int result) {
        Log.d("result", "result:" + result);
        HashMap<String, Object> extendInfo = new HashMap<>(1);
        extendInfo.put("result", result);
        extendInfo.put("pl",CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class).getPlatform());
        DataTracker.newEvent()
                .page("app")
                .app("uqulivesdk")
                .topic("log_uqulivesdk_default")
                .event("loading_error_result")
                .action("show")
                .extendInfo(extendInfo)
                .trackImmediate();
    }
}
