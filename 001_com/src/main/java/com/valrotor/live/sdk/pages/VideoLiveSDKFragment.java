/*
 * Stands in the fragment tree for a fragment implemented by the live plugin, forwarding each
 * lifecycle and visibility call to an ILiveFragmentInterface obtained through CallHandle. The
 * constructor gets that interface only when "uqulive" is installed and the host interface returns
 * a non-empty entry key; otherwise every forward is skipped and no view is created. While
 * attached, this instance is registered in CallHandle under its interface name plus identity hash,
 * that key is handed to the plugin in onAttach, and onDetach removes the same key.
 */
package com.valrotor.live.sdk.pages;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.cydarex.plugin.PluginManager;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.IHostCallPLInterface;
import com.valrotor.live.sdkbridge.ILiveFragmentInterface;
import com.valrotor.live.sdkbridge.IPLCallHostFragmentInterface;

public class VideoLiveSDKFragment extends Fragment implements IPLCallHostFragmentInterface {

    /**
     * Null when the plugin is absent or the constructor's lookup failed; every override checks it
     * before forwarding.
     */
    ILiveFragmentInterface iLiveFragmentInterface;


    public VideoLiveSDKFragment() {
        if (PluginManager.getInstance().isInstalled("uqulive")) {
            IHostCallPLInterface hostInterface = CallHandle.ins().callHandler(IHostCallPLInterface.class);
            if (hostInterface != null) {
                // The returned key selects which ILiveFragmentInterface CallHandle returns; an
                // empty or null key leaves the field null.
                String entryKey = hostInterface.createEntryFragment();
                if (!TextUtils.isEmpty(entryKey)) {
                    this.iLiveFragmentInterface = CallHandle.ins().callHandler(ILiveFragmentInterface.class, entryKey);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built from the interface name and this instance's identity hash; onDetach rebuilds the
        // same string to detach it.
        String key = IPLCallHostFragmentInterface.class.getName() + ((System.identityHashCode(this)));
        CallHandle.attach(key, this);
        if (iLiveFragmentInterface != null) {
            // The plugin receives the same key under which this fragment was attached.
            iLiveFragmentInterface.onAttach(key, context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onCreate(savedInstanceState);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (iLiveFragmentInterface != null) {
            // The plugin builds the view; returning null leaves this fragment without a view, and
            // the framework then skips onViewCreated.
            return iLiveFragmentInterface.onCreateView(inflater, container, savedInstanceState);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            // State saving is switched off for leaf views before the plugin receives the view.
            disableViewSaveInstanceRecursively(view);
        }

        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * 递归关闭叶子 View 的状态保存
     */
    static void disableViewSaveInstanceRecursively(View view) {
        // Only non-ViewGroup views are disabled, while containers keep saving: a layout holding
        // two TextViews ends with both TextViews disabled and the layout unchanged.
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childCount; i++) {
                disableViewSaveInstanceRecursively(((ViewGroup) view).getChildAt(i));
            }
        } else {
            if (view != null) {
                view.setSaveEnabled(false);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onDetach();
        }
        // Removes the CallHandle registration made in onAttach, after the plugin has seen
        // onDetach.
        CallHandle.detach(IPLCallHostFragmentInterface.class.getName() + System.identityHashCode(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super first, so this fragment's own hint is updated before the plugin is told.
        super.setUserVisibleHint(isVisibleToUser);
        if (iLiveFragmentInterface != null) {
            iLiveFragmentInterface.setUserVisibleHint(isVisibleToUser);
        }
    }
}
