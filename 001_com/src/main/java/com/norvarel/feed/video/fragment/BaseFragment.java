/*
 * Base fragment that inflates its layout once and hands the same view back on later onCreateView
 * calls, caching the host activity and the inflater for subclasses. Subclasses supply the layout
 * id and fill in their views in initViews, which runs only on the first inflation. The status
 * helpers forward to an optional CommonStatusView that a subclass registers through setStatusView;
 * until one is set they do nothing.
 */
package com.norvarel.feed.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.common.widgets.CommonStatusView;

public abstract class BaseFragment extends Fragment {

    protected AppCompatActivity mActivity;

    protected LayoutInflater mInflater;
    /**
     * 通用的状态View
     */
    protected CommonStatusView mStatusView;

    public View mContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes an AppCompatActivity host; any other host throws ClassCastException on
        // attach.
        this.mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A zero id is rejected before inflation, since 0 is never a valid resource id.
        if (layoutId == 0) {
            throw new IllegalArgumentException("setContentViewLayoutId() returned 0, which is not allowed");
        }
        // The content view outlives view destruction. On a later call, the old view is detached
        // from its previous parent and returned, and initViews does not run again. Without the
        // removeView, adding it to the new container fails, because a view may have only one
        // parent.
        if (mContentView == null) {
            mInflater = inflater;
            mContentView = inflater.inflate(layoutId, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onVisibilityChanged(boolean visible) {

    }

    @LayoutRes
    protected abstract int getLayoutId();

    @UiThread
    protected abstract void initViews();

    public AppCompatActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * 显示错误界面
     */
    protected void showStatusLoading() {
        // Puts the status view into its error state.
        if (mStatusView != null) {
            mStatusView.showError();
        }
    }

    /**
     * 显示加载界面
     */
    protected void hideStatusView() {
        // Puts the status view into its loading state.
        if (mStatusView != null) {
            mStatusView.showLoading();
        }
    }

    /**
     * 隐藏状态界面
     */
    protected void showStatusError() {
        // Hides the status view so the content underneath shows.
        if (mStatusView != null) {
            mStatusView.hideStatus();
        }
    }

    /**
     * 设置重试监听器
     */
    protected void setRetryListener(View.OnClickListener clickListener) {

        if (mStatusView != null) {
            mStatusView.setStatusViewListener(clickListener);
        }

    }

    /**
     * 设置状态界面
     */
    protected void setStatusView(CommonStatusView commonStatusView) {
        mStatusView = commonStatusView;
    }

}
