/*
 * Wraps a plugin-provided fragment inside a host fragment and forwards each lifecycle callback to
 * it. The constructor asks the host entry interface, through CallHandle, for an entry fragment
 * name, then builds a proxy that forwards to whatever object is registered under that name. The
 * proxy is stored in iLiveFragmentInterface. Each callback runs the Android super implementation
 * first and then the plugin's matching method. onAttach registers this instance under a
 * per-instance tag so the plugin can call back, and onDetach unregisters it after the plugin's
 * onDetach. Before the plugin sees the view, saving of view state is switched off for its leaf
 * views.
 */
package com.valrotor.live.sdk.pages.qlove;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginFragmentInterface;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginInterface;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostFragmentInterface;

public class QloveSDKFragment extends Fragment implements IQlovePluginCallHostFragmentInterface {

    /**
     * Proxy to the plugin fragment, or null when no entry fragment name was obtained; every
     * callback checks it, so with null this class acts as an empty fragment.
     */
    IHostCallQlovePluginFragmentInterface iLiveFragmentInterface;

    public QloveSDKFragment(){
        MethodBeat.i(10154);
        // The proxy is keyed by the interface's class name, so the host implementation must be
        // attached under that name for createEntryFragment to reach it.
        IHostCallQlovePluginInterface entryInterface = CallHandle.ins().callHandler(IHostCallQlovePluginInterface.class);
        if(entryInterface != null) {
            String entryFragmentName = entryInterface.createEntryFragment();
            // An empty or null name leaves iLiveFragmentInterface null rather than building a
            // proxy that would look up an empty tag.
            if(!TextUtils.isEmpty(entryFragmentName)) {
                // The returned proxy resolves its target by the entry name on every call, so the
                // plugin fragment only needs to be attached under that name before the first
                // forwarded lifecycle call.
                iLiveFragmentInterface = CallHandle.ins().callHandler(IHostCallQlovePluginFragmentInterface.class
                        , entryFragmentName);
            }
        }
        MethodBeat.o(10154);
    }


    @Override
    public void onAttach(Context context) {
        MethodBeat.i(10155);
        super.onAttach(context);

        // 以当前实例唯一的tag注册自身，供插件回调
        String fragmentScopeTag = IQlovePluginCallHostFragmentInterface.class.getName()+System.identityHashCode(this);
        // Registration must happen before the plugin's onAttach so the plugin can call back
        // through the tag it receives. onDetach removes it again after the plugin's onDetach.
        CallHandle.attach(fragmentScopeTag, this);
        // Runs after CallHandle.attach, so the plugin's onAttach already receives a working tag.
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onAttach(fragmentScopeTag, context);
        MethodBeat.o(10155);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(10156);
        super.onCreate(savedInstanceState);

        if (iLiveFragmentInterface != null)
            iLiveFragmentInterface.onCreate(savedInstanceState);
        MethodBeat.o(10156);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(10157);
        // The plugin supplies the whole view hierarchy; the super implementation is not consulted.
        if (iLiveFragmentInterface != null) {
            View result = iLiveFragmentInterface.onCreateView(inflater, container, savedInstanceState);
            MethodBeat.o(10157);
            return result;
        }
        MethodBeat.o(10157);
        // Returning null makes this a fragment without a UI when no plugin fragment is available.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(10158);
        super.onViewCreated(view, savedInstanceState);

        // Runs before the plugin's onViewCreated, so any views the plugin adds later in that call
        // keep their default save behaviour.
        if (view != null) {
            disableViewSaveInstanceRecursively(view);
        }

        if (iLiveFragmentInterface != null)
            iLiveFragmentInterface.onViewCreated(view,savedInstanceState);
        MethodBeat.o(10158);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        MethodBeat.i(10159);
        super.onActivityCreated(savedInstanceState);
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onActivityCreated(savedInstanceState);
        MethodBeat.o(10159);
    }

    @Override
    public void onStart() {
        MethodBeat.i(10160);
        super.onStart();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onStart();
        MethodBeat.o(10160);
    }

    @Override
    public void onResume() {
        MethodBeat.i(10161);
        super.onResume();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onResume();
        MethodBeat.o(10161);
    }

    @Override
    public void onPause() {
        MethodBeat.i(10162);
        super.onPause();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onPause();
        MethodBeat.o(10162);
    }

    @Override
    public void onStop() {
        MethodBeat.i(10163);
        super.onStop();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onStop();
        MethodBeat.o(10163);
    }

    @Override
    public void onDestroyView() {
        MethodBeat.i(10164);
        super.onDestroyView();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onDestroyView();
        MethodBeat.o(10164);
    }

    @Override
    public void onDestroy() {
        MethodBeat.i(10165);
        super.onDestroy();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onDestroy();
        MethodBeat.o(10165);
    }

    @Override
    public void onDetach() {
        MethodBeat.i(10166);
        super.onDetach();
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onDetach();
        // The tag is rebuilt with the same expression as in onAttach and must stay identical to
        // it, or the registration is never removed. It runs after the plugin's onDetach, so the
        // plugin can still call back during its own detach.
        CallHandle.detach(IQlovePluginCallHostFragmentInterface.class.getName()+System.identityHashCode(this));
        MethodBeat.o(10166);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MethodBeat.i(10167);
        super.onHiddenChanged(hidden);
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.onHiddenChanged(hidden);
        MethodBeat.o(10167);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodBeat.i(10168);
        super.setUserVisibleHint(isVisibleToUser);
        if(iLiveFragmentInterface != null)
            iLiveFragmentInterface.setUserVisibleHint(isVisibleToUser);
        MethodBeat.o(10168);
    }

    /**
     * 递归禁用所有子view存储状态
     *
     * @param view
     */
    static void disableViewSaveInstanceRecursively(View view) {
        MethodBeat.i(10169);
        // Only non-ViewGroup views are changed. For example, a LinearLayout holding a TextView and
        // a FrameLayout with an EditText switches off saving on the TextView and the EditText,
        // while both containers keep their setting. An empty ViewGroup changes nothing.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                disableViewSaveInstanceRecursively(viewGroup.getChildAt(i));
            }
        } else {
            // A null child is skipped instead of failing the whole walk.
            if (view != null)
                view.setSaveEnabled(false);
        }
        MethodBeat.o(10169);
    }
}
