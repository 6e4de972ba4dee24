/*
 * Record-style cover widget. It inflates a turntable image and a network cover image, sizes the
 * cover as a circle at 64% of this view's width, and can spin the whole view. setImage(String)
 * does not touch the cover itself: it posts a CoverLoadTask or CoverResetTask, which call back
 * into loadCover or resizeToCircle on a later UI-thread message. startRotation, pauseRotation and
 * stopRotation share one lazily built animator.
 */
package com.fenlano.bumblebee.common.widgets.music;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.open.common.R;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 唱片封面
 */
public class MusicCoverView extends FrameLayout {
    private NetworkImageView coverImage;
    private ImageView turntable;
    private ObjectAnimator rotationAnimator;

    public MusicCoverView(@NonNull Context context) {
        this(context, null);
    }

    public MusicCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodBeat.i(3508);
        initViews();
        MethodBeat.o(3508);
    }

    private void initViews() {
        MethodBeat.i(3509);
        // Inflating with this view as the root attaches the layout's children here, so both
        // lookups search inside this view.
        View contentView = inflate(getContext(), R.layout.view_music_cover, this);
        turntable = contentView.findViewById(R.id.view_turntable);
        coverImage = contentView.findViewById(R.id.iv_cover);
        MethodBeat.o(3509);
    }

    public void setImage(String url) {
        MethodBeat.i(3510);
        // A null or empty URL only resizes. Posting moves the work to a later message, after the
        // view has had a chance to be laid out, so getWidth() in the callbacks is read after
        // layout rather than as the zero it is before the first layout.
        if (!TextUtils.isEmpty(url)) {
            post(new CoverLoadTask(this, url));
        } else {
            post(new CoverResetTask(this));
        }
        MethodBeat.o(3510);
    }

    final void loadCover(String url) {
        MethodBeat.i(3517);
        // The cover side is 64% of this view's width, truncated: a 500 px wide view gives a 320 px
        // square, drawn as a circle.
        int width = (int) (getWidth() * 0.64f);
        ViewGroup.LayoutParams param = coverImage.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(width, width);
        } else {
            param.height = width;
            param.width = width;
        }
        coverImage
                .setImageWidthAndHeight(width, width)
                .asCircle()
                .setImage(url);
        MethodBeat.o(3517);
    }

    final void resizeToCircle() {
        MethodBeat.i(3516);
        int width = (int) (getWidth() * 0.64f);
        ViewGroup.LayoutParams param = coverImage.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(width, width);
        } else {
            param.height = width;
            param.width = width;
        }
        coverImage
                .setImageWidthAndHeight(width, width)
                .asCircle();
        MethodBeat.o(3516);
    }

    public void setImage(@DrawableRes int resId) {
        MethodBeat.i(3511);
        coverImage.setImage(resId);
        MethodBeat.o(3511);
    }

    private Animator getAnim() {
        MethodBeat.i(3512);
        // Built once and reused until stopRotation clears it: one full turn every 20 seconds at
        // constant speed, restarting from 0 forever.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setDuration(20000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
        }
        MethodBeat.o(3512);
        return rotationAnimator;
    }

    public void startRotation() {
        MethodBeat.i(3513);
        // A started but paused animator is resumed, so the spin continues from its current angle
        // instead of jumping back to 0.
        if (!getAnim().isStarted()) {
            getAnim().start();
        } else {
            getAnim().resume();
        }
        MethodBeat.o(3513);
    }

    public void pauseRotation() {
        MethodBeat.i(3514);
        getAnim().pause();
        MethodBeat.o(3514);
    }

    public void stopRotation() {
        MethodBeat.i(3515);
        // end() jumps the animator to its final value, so rotation is forced back to 0 afterwards.
        // Dropping the animator makes the next start build a fresh one.
        getAnim().end();
        rotationAnimator = null;
        clearAnimation();
        setRotation(0);
        MethodBeat.o(3515);
    }
}
