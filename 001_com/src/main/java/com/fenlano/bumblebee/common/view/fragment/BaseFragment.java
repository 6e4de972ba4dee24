package com.fenlano.bumblebee.common.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template fragment: inflates initialize()'s layout into rootView once, then calls initViews().
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives onDestroyView, so a recreated view reuses it and initViews runs only
        // once.
        if (rootView == null) {
            int layout = initialize();
            if (layout != 0) {
                rootView = inflater.inflate(layout, container, false);
            }
            // Also runs when initialize gave 0, with rootView still null.
            initViews();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // A reused view was detached from its old parent above, since adding a view that still has
        // a parent throws.
        return rootView;
    }

    /** The layout resource of this fragment, 0 for none. */
    protected abstract int initialize();

    protected void initViews() {
    }

    /** A container telling this page that it was shown or left (pages load lazily on it). */
    public void onVisibilityChanged(boolean isVisible) {
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
