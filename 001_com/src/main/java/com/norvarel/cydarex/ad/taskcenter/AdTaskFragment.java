/*
 * Hosts a task-center shell fragment inside a pull-to-refresh layout and keeps its inflated view
 * across view re-creation. A pull, or refreshContent(true), goes through AdTaskRefreshListener to
 * refreshShellFragment. That method asks the shell to refresh and hands it an AdTaskFinishListener
 * to close the animation. Refresh requests made before the views exist are parked in two static
 * flags, shared by every instance, and replayed at the end of initViews.
 */
package com.norvarel.cydarex.ad.taskcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvenor.advlib.ui.front.TaskCenterAppstoreShellFragment;
import com.norvarel.cydarex.ad.R;
import com.norvarel.cydarex.ui.refresh.CustomRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;

public class AdTaskFragment extends Fragment {

  private View rootView;
  CustomRefreshLayout refreshLayout;
  private TaskCenterAppstoreShellFragment shellFragment;
  private static boolean pendingLoad;
  private static boolean pendingRefresh;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    // The view is inflated once and kept. On a later onCreateView it is first detached from its
    // old parent, because Android refuses to add a view that already has a parent.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_task_tab, container, false);
      initViews();
    } else {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  private void initViews() {
    refreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.refresh_content);
    FragmentManager fm = getChildFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    if (shellFragment != null) {
      transaction.remove(shellFragment);
      shellFragment = null;
    }
    shellFragment = new TaskCenterAppstoreShellFragment();
    if (getArguments() != null) {
      shellFragment.setArguments(getArguments());
    }
    transaction.add(R.id.fl_fragment, shellFragment);
    transaction.addToBackStack(null);
    transaction.commitAllowingStateLoss();
    // Executing the transaction at once attaches the shell before the listeners below, or a
    // replayed refresh, can use it.
    fm.executePendingTransactions();

    // 设置下拉刷新监听
    refreshLayout.setOnRefreshListener(AdTaskRefreshListener.create(this));

    // 设置下拉刷新是否可以触发事件
    refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
      @Override
      public boolean canRefresh(View content) {
        // 判断任务中心内容是否已经处于最顶部
        return shellFragment != null && shellFragment.isScrollTop();
      }

      @Override
      public boolean canLoadMore(View content) {
        return false;
      }
    });

    // 如果有来自外部的调用，暂存起来到完成初始化之后再执行
    if (pendingLoad && pendingRefresh) {
      refreshContent(false);
      pendingRefresh = false;
    }
  }

  public void refreshContent(boolean showRefreshView) {
    if (showRefreshView) {
      if (refreshLayout != null) {
        refreshLayout.autoRefresh();
      }
    } else {
      refreshShellFragment();
    }
    // A null layout means initViews has not run yet, so the request is parked for it to replay.
    if (refreshLayout == null && !pendingLoad) {
      pendingLoad = true;
      pendingRefresh = true;
    }
  }

  final void refreshShellFragment() {
    if (shellFragment != null) {
      shellFragment.refresh(AdTaskFinishListener.create(this));
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // 同步子页面的可见状态
    if (shellFragment != null) {
      shellFragment.setUserVisibleHint(isVisibleToUser);
    }
  }
}
