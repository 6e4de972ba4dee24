/*
 * Switches a page between loading, error and empty states by inflating a layout into itself and
 * toggling three child containers. initView must find the containers before any show method runs.
 * Each show method leaves exactly one container visible and hides the other two. The set methods
 * replace what a container displays, so callers can swap in their own views.
 */
package com.fenlano.bumblebee.video.detail.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class CommunityDetailStatusView extends FrameLayout {
    private FrameLayout errorContainer;
    private FrameLayout progressContainer;
    private FrameLayout noContentContainer;

    public CommunityDetailStatusView(@NonNull Context context) {
        super(context);
        MethodBeat.i(914);
        initView();
        MethodBeat.o(914);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(915);
        initView();
        MethodBeat.o(915);
    }

    public CommunityDetailStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(916);
        initView();
        MethodBeat.o(916);
    }

    private void initView() {
        MethodBeat.i(917);
        // Inflating with this view as parent and attaching adds the layout's children here; the
        // three ids below must exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.munity_detail_status, this);
        errorContainer = findViewById(R.id.fl_error);
        progressContainer = findViewById(R.id.fl_progress);
        noContentContainer = findViewById(R.id.fl_no_content);
        MethodBeat.o(917);
    }

    //显示加载
    public void showProgress() {
        MethodBeat.i(918);
        errorContainer.setVisibility(GONE);
        noContentContainer.setVisibility(GONE);
        progressContainer.setVisibility(VISIBLE);
        MethodBeat.o(918);
    }

    //显示错误
    public void showError() {
        MethodBeat.i(919);
        errorContainer.setVisibility(VISIBLE);
        progressContainer.setVisibility(GONE);
        noContentContainer.setVisibility(GONE);
        MethodBeat.o(919);
    }

    //显示无内容
    public void showNoContent() {
        MethodBeat.i(920);
        errorContainer.setVisibility(GONE);
        progressContainer.setVisibility(GONE);
        noContentContainer.setVisibility(VISIBLE);
        MethodBeat.o(920);
    }

    public void setProgressView(View view) {
        MethodBeat.i(921);
        // The null check makes this a no-op if the container was not found; otherwise earlier
        // content is removed so only the new view remains. A view that already has a parent makes
        // addView throw IllegalStateException.
        if (progressContainer != null) {
            progressContainer.removeAllViews();
            progressContainer.addView(view);
        }
        MethodBeat.o(921);
    }

    public void setErrorView(View view) {
        MethodBeat.i(922);
        if (errorContainer != null) {
            errorContainer.removeAllViews();
            errorContainer.addView(view);
        }
        MethodBeat.o(922);
    }

    /**
     * Unlike the other two setters, explicit MATCH_PARENT params are passed here, replacing any
     * layout params the view already carries.
     */
    public void setNoContent(View view) {
        MethodBeat.i(923);
        if (noContentContainer != null) {
            noContentContainer. removeAllViews();
            // 将无内容视图居中显示
            FrameLayout.LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLayoutParams.gravity = Gravity.CENTER;
            noContentContainer.addView(view, mLayoutParams);
        }
        MethodBeat.o(923);
    }
}
