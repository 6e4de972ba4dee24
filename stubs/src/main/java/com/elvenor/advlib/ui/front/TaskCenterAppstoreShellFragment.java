// Stand-in for the ad SDK's task-center app-store fragment (the SDK can't be had): a plain placeholder page.
package com.elvenor.advlib.ui.front;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.elvenor.advlib.core.AdStandIn;

public class TaskCenterAppstoreShellFragment extends Fragment {
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(AdStandIn.placeholder(inflater.getContext(), "任务中心"));
        return scrollView;
    }

    public boolean isScrollTop() {
        return scrollView == null || scrollView.getScrollY() == 0;
    }

    public void refresh(final TaskCenterRefreshListener listener) {
        AdStandIn.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefreshFinish();
            }
        });
    }
}
