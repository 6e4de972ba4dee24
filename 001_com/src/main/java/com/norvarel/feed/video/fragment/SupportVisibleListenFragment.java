/*
 * Derives one "really visible to the user" signal from three sources: resume and pause,
 * setUserVisibleHint, and onHiddenChanged. Each source calls handleVisibilityChange. It fires
 * onFragmentVisible or onFragmentInvisible only when the combined state (resumed, hint true, not
 * hidden) flips relative to mFragmentVisible, so repeated events yield a single callback. Hint and
 * hidden changes are also pushed down to child fragments of this same type once the fragment is
 * added. Subclasses override the two callbacks and can use isFirst and isViewDestroyed to tell a
 * first show from a later return.
 */
package com.norvarel.feed.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.norvarel.platform.log.Logger;

import java.util.List;

public abstract class SupportVisibleListenFragment extends BaseFragment {
    /**
     * Last visibility reported to subclasses; it is compared against on every event so callbacks
     * fire only on transitions.
     */
    boolean mFragmentVisible = false;
    private boolean mHidden = false;
    private boolean mFirstVisible = true;
    private boolean mResumed = false;
    private boolean mViewDestroyed = false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logVisibility("onCreate");
        mFragmentVisible = false;
        mHidden = false;
        mFirstVisible = true;
        mViewDestroyed = false;
    }

    private boolean isResuming() {
        logVisibility("isResuming");
        return mResumed;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        logVisibility("onDestroyView");
        // Only onCreate sets this back to false, so every onFragmentVisible after a view teardown
        // reports isViewDestroyed as true.
        mViewDestroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        logVisibility("onResume");
        // This must be set before handleVisibilityChange, because isFragmentVisible reads it.
        mResumed = true;
        handleVisibilityChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        logVisibility("onPause");
        mResumed = false;
        handleVisibilityChange(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logVisibility("onHiddenChanged:" + hidden);
        dispatchHiddenChanged(hidden);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logVisibility("setUserVisibleHint:" + isVisibleToUser);
        dispatchUserVisibleHint(isVisibleToUser);
    }

    private void dispatchUserVisibleHint(boolean isVisibleToUser) {
        handleVisibilityChange(isVisibleToUser);

        // This fragment's own state is updated first; children are only looked up once this
        // fragment is added.
        if (!isAdded()) {
            return;
        }
        List<Fragment> childFragment = getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment child : childFragment) {
                if (child instanceof SupportVisibleListenFragment) {
                    ((SupportVisibleListenFragment) child).dispatchUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    void dispatchHiddenChanged(boolean hidden) {
        // The field is stored before the check so isFragmentVisible sees the new value, and each
        // child is given the parent's hidden flag.
        mHidden = hidden;
        handleVisibilityChange(!hidden);
        if (!isAdded()) {
            return;
        }
        List<Fragment> childFragment = getChildFragmentManager().getFragments();
        if (childFragment != null && childFragment.size() > 0) {
            for (Fragment child : childFragment) {
                if (child instanceof SupportVisibleListenFragment) {
                    ((SupportVisibleListenFragment) child).dispatchHiddenChanged(hidden);
                }
            }
        }
    }

    /**
     * The argument only picks the direction; the combined test decides. Example: a visible
     * fragment gets onPause, so mResumed is false, isFragmentVisible is false, and
     * onFragmentInvisible fires once. A second false event finds mFragmentVisible already false
     * and does nothing. A true hint while paused also does nothing.
     */
    private void handleVisibilityChange(boolean isVisible) {
        if (mFragmentVisible) {
            if (!isVisible && !isFragmentVisible()) {
                logVisibility("real todo onFragmentPause");
                onFragmentInvisible();
                mFragmentVisible = false;
            }
        } else {
            if (isVisible && isFragmentVisible()) {
                logVisibility("real todo onFragmentResume: isFirst" + mFirstVisible + ";isViewDestroyed:" + mViewDestroyed);
                onFragmentVisible(mFirstVisible, mViewDestroyed);
                mFragmentVisible = true;
                // isFirst is therefore true only for the first visible callback after each
                // onCreate.
                mFirstVisible = false;
            }
        }
    }

    public boolean isFragmentVisible() {
        return isResuming() && getUserVisibleHint() && !mHidden;
    }

    public void onFragmentVisible(boolean isFirst, boolean isViewDestroyed) {

    }

    public void onFragmentInvisible() {

    }

    private void logVisibility(String message) {
        Logger.debug("VisibleListenFragment", getClass().getSimpleName() + ":" + message);
    }
}
