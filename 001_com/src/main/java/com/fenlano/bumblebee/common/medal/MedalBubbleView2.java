/*
 * Dialog built on BaseCardDialog that shows a medal image and text over a background image and a
 * star image. When onViewsBound runs, it scales the root view in with a 400 ms overshoot and loads
 * the fixed background and star images plus the given medal URL. It then sets the confirm view's
 * text and spins the background image without end. preloadImages requests the same two fixed
 * images ahead of time and does not need a dialog instance.
 */
package com.fenlano.bumblebee.common.medal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.norvarel.open.common.R;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;

/**
 * 奖杯弹窗
 */
public class MedalBubbleView2 extends BaseCardDialog {
    private View rootView;
    private NetworkImageView medalImage;
    private NetworkImageView starImage;
    private String medalUrl;
    private String medalText;

    /**
     * Static and independent of any instance; it requests the same two image addresses that
     * onViewsBound sets later.
     */
    public static final void preloadImages(Context context) {
        MethodBeat.i(2799);
        // 预加载 背景图片
        ImageLoader.with(context).load("https://cdn.example/images/bumblebee_ic_medal_clound_final.png").preload();
        ImageLoader.with(context).load("https://cdn.example/images/bubblebee_ic_medal_bg_star2.png").preload();
        MethodBeat.o(2799);
    }

    public MedalBubbleView2(@NonNull Context context, String medalUrl, String medalText) {
        super(context);
        this.medalUrl = medalUrl;
        this.medalText = medalText;
    }

    @Override
    public void show() {
        MethodBeat.i(2800);
        // initView must run after the dialog is showing.
        super.show();
        initView();
        MethodBeat.o(2800);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_medal_bubble;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(2801);
        bindViews();
        medalImage = findViewById(R.id.iv_medal);
        starImage = findViewById(R.id.iv_star);
        // bgImageView and confirmView come from BaseCardDialog. The background uses
        // bg_black_alpha_60 both as placeholder and on error; the star image uses it only on
        // error.
        bgImageView.setPlaceHolder(R.drawable.bg_black_alpha_60).setError(R.drawable.bg_black_alpha_60).setImage("https://cdn.example/images/bumblebee_ic_medal_clound_final.png");
        starImage.setError(R.drawable.bg_black_alpha_60).setImage("https://cdn.example/images/bubblebee_ic_medal_bg_star2.png");
        // 奖杯图片
        if (!TextUtils.isEmpty(medalUrl)) {
            medalImage.setImage(medalUrl);
        }
        // A null or empty medalText leaves the confirm view's layout text unchanged; otherwise the
        // text goes through CommonHelper.highlightCoins with the color #F62115.
        if (!TextUtils.isEmpty(medalText)) {
            ((TextView) this.confirmView).setText(CommonHelper.highlightCoins(medalText, Color.parseColor("#F62115")));
        }
        startStarAnimation();
        MethodBeat.o(2801);
    }

    private void bindViews() {
        MethodBeat.i(2802);
        rootView = findViewById(R.id.root_view);

        // 移除Anim动画
        rootView.clearAnimation();

        // Scales from zero to full size about the view's centre; the overshoot interpolator
        // carries it briefly past full size before it settles.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(400);
        if (rootView != null) {
            rootView.startAnimation(animation);
        }
        MethodBeat.o(2802);
    }

    private void startStarAnimation() {
        MethodBeat.i(2803);
        // One full turn about the centre every 3000 ms, linear and repeated without end, so the
        // image turns at 120 degrees per second. It is applied to bgImageView, not starImage.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        if (bgImageView != null) {
            bgImageView.startAnimation(rotateAnimation);
        }
        MethodBeat.o(2803);
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }
}
