package com.fenlano.bumblebee.common.view.fragment;

import android.support.v4.app.Fragment;

/**
 * Reports when the fragment really becomes visible or hidden to the user, whether by resume/pause,
 * show/hide or a pager's user-visible hint: onVisibleStateChanged(visible, firstVisible), and
 * onInvisible() on every change to hidden.
 */
public abstract class SupportVisibleListenFragment extends BaseFragment {
    private boolean visible;
    private boolean everVisible;

    @Override
    public void onResume() {
        super.onResume();
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private boolean computeVisible() {
        // A parent of this type must also be visible, so a child inside a hidden parent stays
        // hidden.
        if (!isAdded() || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportVisibleListenFragment) || ((SupportVisibleListenFragment) parent).isFragmentVisible();
    }

    private void updateVisible() {
        boolean now = computeVisible();
        // Only changes are reported, so repeated lifecycle calls with the same result fire
        // nothing.
        if (now == visible) {
            return;
        }
        visible = now;
        // firstVisible is true only on the first change to visible in this instance's life.
        boolean first = now && !everVisible;
        if (now) {
            everVisible = true;
        }
        onVisibleStateChanged(now, first);
        if (!now) {
            onInvisible();
        }
        // Children are updated after this flag changes, since their computeVisible reads it;
        // getChildFragmentManager needs the fragment attached.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportVisibleListenFragment) {
                    ((SupportVisibleListenFragment) child).updateVisible();
                }
            }
        }
    }

    public boolean isFragmentVisible() {
        return visible;
    }

    public void onVisibleStateChanged(boolean visible, boolean firstVisible) {
    }

    public void onInvisible() {
    }
}
