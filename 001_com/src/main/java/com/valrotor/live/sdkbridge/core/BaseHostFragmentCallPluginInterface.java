/*
 * Mirrors the Android fragment lifecycle so that a host fragment can forward each callback to
 * plugin code under the same name and arguments.
 */
package com.valrotor.live.sdkbridge.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface BaseHostFragmentCallPluginInterface {
    /**
     * Unlike the standard onAttach, this one also takes a tag string along with the context.
     */
    void onAttach(String tag, Context context);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onDetach();

    void onStart();

    void onStop();

    void onHiddenChanged(boolean hidden);

    void setUserVisibleHint(boolean isVisibleToUser);

    /**
     * The plugin builds and returns the view itself, using the inflater and container supplied by
     * the host.
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onViewCreated(View view, Bundle savedInstanceState);

    void onDestroyView();

    void onActivityCreated(Bundle savedInstanceState);

    void onResume();

    void onPause();
}
