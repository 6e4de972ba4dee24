/*
 * A full-screen guide that lets the user turn on the ring-setting permissions automatically or set
 * them by hand. It forwards the choice to a GuideListener and reports each action under the
 * auto_ring_set event group. The automatic option hands off to the AutoPermissionManager
 * singleton, which runs the permission flow with this view's context.
 */
package com.fenlano.bumblebee.common.ring.auto;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norvarel.open.common.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;

public class AutoGuideView extends FrameLayout implements View.OnClickListener {

    private TextView tvDone;
    private TextView tvHand;
    private TextView tvTitle;

    private GuideListener listener;

    public AutoGuideView(Context context) {
        super(context);
        MethodBeat.i(3053);
        initView();
        MethodBeat.o(3053);
    }

    public AutoGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(3054);
        initView();
        MethodBeat.o(3054);
    }

    public AutoGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3055);
        initView();
        MethodBeat.o(3055);
    }

    /**
     * Every constructor ends here. So each instance inflates the layout, wires its four click
     * targets to this view and reports one show event as soon as it is built.
     */
    private void initView() {
        MethodBeat.i(3056);
        LayoutInflater.from(getContext()).inflate(R.layout.view_auto_guide, this);
        tvDone = findViewById(R.id.tv_done);
        tvHand = findViewById(R.id.tv_hand);
        tvTitle = findViewById(R.id.tv_title);

        // The root gets a listener only so it swallows taps that would otherwise fall through to
        // the screen underneath.
        findViewById(R.id.view_root).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvHand.setOnClickListener(this);

        // Only the bracketed 「铃声」 part of the title gets the highlight colour, applied through
        // CommonHelper.
        SpannableStringBuilder builder = CommonHelper.highlightText("开启「铃声」设置", "「铃声」", Color.parseColor("#FFFFE55B"));
        if (tvTitle != null) {
            tvTitle.setText(builder);
        }
        EventTracker.reportShow("auto_ring_set", "view_page");
        MethodBeat.o(3056);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(3057);
        // The automatic choice starts the permission flow and then closes the guide. It closes
        // whether or not the device supports automatic setup, and the listener is only told to
        // close.
        if (v.getId() == R.id.tv_done) {
            AutoPermissionManager.getInstance().startAutoSet(getContext());
            if (listener != null) {
                listener.onClose();
            }
            EventTracker.reportClickEvent("auto_ring_set", "auto_ring_set", StringJsonBuilder.create().put("type", "auto_set").getParams());

        } else if (v.getId() == R.id.tv_hand) {
            if (listener != null) {
                listener.onManualSet();
                listener.onClose();
            }
            EventTracker.reportClickEvent("auto_ring_set", "auto_ring_set", StringJsonBuilder.create().put("type", "unauto_set").getParams());

        } else if (v.getId() == R.id.iv_back) {
            listener.onClose();
            EventTracker.reportEvent("auto_ring_set", "auto_ring_set_back");
        } else if (v.getId() == R.id.view_root) {
            // 拦截根布局点击
        }
        MethodBeat.o(3057);
    }

    public interface GuideListener {

        void onManualSet();

        void onClose();
    }

    public void setOnEventClickListener(GuideListener guideListener) {
        this.listener = guideListener;
    }


}
