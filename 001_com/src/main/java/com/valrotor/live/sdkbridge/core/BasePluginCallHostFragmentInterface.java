/*
 * Lets plugin code read the state of its host fragment through an interface rather than the
 * fragment class: context, arguments, activity, id, inflater, view, and whether it is added,
 * hidden or detached.
 */
package com.valrotor.live.sdkbridge.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public interface BasePluginCallHostFragmentInterface {
    boolean isDetached();

    Context getContext();

    Bundle getArguments();

    Activity getActivity();

    int getId();

    LayoutInflater getLayoutInflater();

    View getView();

    boolean isHidden();

    boolean isAdded();
}
