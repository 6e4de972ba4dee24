/*
 * Inflates its layout into this FrameLayout, loads a fixed remote image as the background and
 * starts with the step container shown. Clicks on the root and on the close button both reach
 * onClick. Callers can show or collapse the step container through setStepContainerVisible.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;

public class RingGrantPermissionStepView extends FrameLayout implements View.OnClickListener {

    private ConstraintLayout rootView;
    private NetworkImageView backgroundImage;
    private ImageView closeButton;
    private LinearLayout stepContainer;

    /**
     * There is no Context-only constructor, so this view can only be built with attributes, as
     * layout inflation does. defStyleAttr 0 means no default style attribute is applied.
     */
    public RingGrantPermissionStepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingGrantPermissionStepView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1299);
        initViews();
        MethodBeat.o(1299);
    }

    private void initViews() {
        MethodBeat.i(1300);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ring_view_grant_permission_step, this);
        rootView = view.findViewById(R.id.root_view);
        stepContainer = view.findViewById(R.id.ll_step_container);
        backgroundImage = view.findViewById(R.id.iv_background);
        closeButton = view.findViewById(R.id.iv_close);
        // Giving the root a click listener makes it clickable, so taps on it are consumed here and
        // do not reach views behind it.
        rootView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        stepContainer.setVisibility(VISIBLE);
        backgroundImage.setImage("https://static-oss.example/png/bumblebee_ring_bg_permission_step_tips.png");

        MethodBeat.o(1300);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1301);
        if (v.getId() == R.id.iv_close) {
        }
        MethodBeat.o(1301);
    }

    public void setStepContainerVisible(boolean visible) {
        MethodBeat.i(1302);
        // GONE, unlike INVISIBLE, also gives up the container's layout space, so surrounding views
        // are laid out as if it were absent.
        stepContainer.setVisibility(visible ? VISIBLE : GONE);
        MethodBeat.o(1302);
    }
}
