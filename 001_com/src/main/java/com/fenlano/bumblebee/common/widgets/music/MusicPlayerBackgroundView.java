/*
 * Blurred, darkened background image that can cross-fade between successive images. setBackground
 * passes a new URL to the image loader. Each drawable that reaches setImageDrawable is darkened.
 * Once cross-fading is enabled, the first drawable becomes a single-layer BackgroundLayerDrawable,
 * and later ones wait in pendingDrawable until MessageHandler runs 500 ms after the last arrival.
 * On API 23 and up the handler calls applyDrawable, which puts the new image under the old one,
 * and then crossFade, which fades the old top layer away. Layer ids 1 and 2, not indexes, track
 * which slot holds which image.
 */
package com.fenlano.bumblebee.common.widgets.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.cydarex.ui.imageloader.transform.bitmap.blur.BlurTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 音乐页背景，处理背景过渡
 */
public class MusicPlayerBackgroundView extends ImageView {
    /**
     * The what code of the delayed update message. Removing it before each send keeps at most one
     * queued.
     */
    private final static int MESSAGE_UPDATE_DRAWABLE = 881;
    private String currentUrl;
    private boolean crossFadeEnabled;
    private LayerDrawable layerDrawable;
    private ValueAnimator fadeAnimator;
    private Drawable pendingDrawable;
    private Handler handler;

    public MusicPlayerBackgroundView(Context context) {
        this(context, null);
    }

    public MusicPlayerBackgroundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(3522);
        initState();
        MethodBeat.o(3522);
    }

    private void initState() {
        MethodBeat.i(3523);
        handler = new MessageHandler();
        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.setDuration(800);
        MethodBeat.o(3523);
    }

    public void setBackground(String url) {
        MethodBeat.i(3524);
        // A null or empty URL, or the same URL as the last request, does nothing.
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, currentUrl)) {
            currentUrl = url;
            ImageLoader.with(getContext())
                    .load(url)
                    .transform(new BlurTransformation(50, 10))
                    .into(this);
        }
        MethodBeat.o(3524);
    }

    public void enableCrossFade() {
        crossFadeEnabled = true;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        MethodBeat.i(3525);
        if (drawable != null) {
            try {
                // Multiplying by gray darkens every pixel; a white pixel becomes gray. It is
                // applied before branching, so both display paths look the same.
                drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                if (crossFadeEnabled) {
                    if (layerDrawable == null) {
                        // The first image with cross-fade on becomes one layer tagged id 1 and is
                        // shown at once, with no fade.
                        layerDrawable = new BackgroundLayerDrawable(new Drawable[]{
                                drawable,
                        });
                        layerDrawable.setId(0, 1);
                    } else {
                        // Later images are debounced. Each arrival cancels the queued update and
                        // restarts the 500 ms wait, so a burst of drawables applies only the last
                        // one. The handler is rebuilt if onDetachedFromWindow dropped it.
                        pendingDrawable = drawable;
                        if (handler == null) {
                            handler = new MessageHandler();
                        } else {
                            handler.removeMessages(MESSAGE_UPDATE_DRAWABLE);
                        }
                        handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_DRAWABLE, 500);
                    }
                    super.setImageDrawable(layerDrawable);
                } else {
                    super.setImageDrawable(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(3525);
    }

    private void applyDrawable(Drawable drawable) {
        MethodBeat.i(3526);
        // addLayer needs API 23. With one layer, the new image is added as id 2 and then swapped,
        // so id 1 (lower) holds the new image and id 2 (upper) the old one, ready for crossFade.
        // With two layers, the new image replaces id 1, which after a finished fade holds the
        // faded-out old image. Otherwise a single layer is rebuilt, which leaves crossFade nothing
        // to fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (layerDrawable.getNumberOfLayers() == 1) {
                int index = layerDrawable.addLayer(drawable);
                layerDrawable.setId(index, 2);
                swapLayers(layerDrawable);
            } else if (layerDrawable.getNumberOfLayers() == 2) {
                boolean success = layerDrawable.setDrawableByLayerId(1, drawable);
                if (!success) {
                    layerDrawable = new BackgroundLayerDrawable(new Drawable[]{
                            drawable,
                    });
                    layerDrawable.setId(0, 1);
                }
            } else {
                layerDrawable = new BackgroundLayerDrawable(new Drawable[]{
                        drawable,
                });
                layerDrawable.setId(0, 1);
            }
        }
        MethodBeat.o(3526);
    }

    /**
     * Swaps the drawables behind ids 1 and 2 while each id keeps its position, so id 1 stays the
     * lower layer. It needs exactly two layers with both ids found; otherwise nothing changes.
     */
    private void swapLayers(LayerDrawable layerDrawable) {
        MethodBeat.i(3527);
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() == 2) {
            Drawable d1 = layerDrawable.findDrawableByLayerId(1);
            Drawable d2 = layerDrawable.findDrawableByLayerId(2);
            if (d1 == null || d2 == null) {
                MethodBeat.o(3527);
                return;
            }
            layerDrawable.setDrawableByLayerId(1, d2);
            layerDrawable.setDrawableByLayerId(2, d1);
        }
        MethodBeat.o(3527);
    }

    /**
     * Fades the id 2 (upper) drawable from full alpha to zero, revealing id 1 beneath it. Nothing
     * happens if either drawable is missing or recycled.
     */
    private void crossFade(final LayerDrawable layerDrawable) {
        MethodBeat.i(3528);
        try {
            synchronized (layerDrawable) {
                final Drawable d1 = layerDrawable.findDrawableByLayerId(1);
                final Drawable d2 = layerDrawable.findDrawableByLayerId(2);
                if (d1 != null && d2 != null && isBitmapValid(d1) && isBitmapValid(d2)) {
                    // Removes the listeners of the previous fade, so the shared animator does not
                    // swap or fade old drawables again.
                    fadeAnimator.removeAllListeners();
                    fadeAnimator.removeAllUpdateListeners();
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            MethodBeat.i(3518);
                            // At fraction 0.5 the alpha is 127, so the upper layer is drawn at 128
                            // of 255. mutate() keeps this alpha off other drawables that share the
                            // same state.
                            float value = animation.getAnimatedFraction();
                            int alpha = (int) (value * 255f);
                            d2.mutate().setAlpha(255 - alpha);
                            MethodBeat.o(3518);
                        }
                    });
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            MethodBeat.i(3519);
                            swapLayers(layerDrawable);
                            MethodBeat.o(3519);
                        }
                    });
                    fadeAnimator.start();
                }
            }
        } finally {
            MethodBeat.o(3528);
        }
    }


    /**
     * Returns true for a null or empty drawable, and false as soon as any layer holds a recycled
     * bitmap.
     */
    private boolean allLayersValid(LayerDrawable layerDrawable) {
        MethodBeat.i(3529);
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
                Drawable layer = layerDrawable.getDrawable(i);
                if (!isBitmapValid(layer)) {
                    MethodBeat.o(3529);
                    return false;
                }
            }
        }
        MethodBeat.o(3529);
        return true;
    }

    /**
     * Only a BitmapDrawable whose bitmap is recycled counts as invalid; other drawables, and a
     * BitmapDrawable with no bitmap, pass.
     */
    private boolean isBitmapValid(Drawable drawable) {
        MethodBeat.i(3530);
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            boolean valid = bd.getBitmap() == null || !bd.getBitmap().isRecycled();
            MethodBeat.o(3530);
            return valid;
        }
        MethodBeat.o(3530);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing currentUrl lets the same URL load again after reattaching. Dropping queued
        // messages stops a pending update on the detached view.
        MethodBeat.i(3531);
        super.onDetachedFromWindow();
        currentUrl = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        MethodBeat.o(3531);
    }

    /**
     * Draws nothing while any layer holds a recycled bitmap, because drawing a recycled bitmap
     * throws.
     */
    private class BackgroundLayerDrawable extends LayerDrawable {

        public BackgroundLayerDrawable(@NonNull Drawable[] layers) {
            super(layers);
        }

        @Override
        public void draw(Canvas canvas) {
            MethodBeat.i(3520);
            if (!allLayersValid(this)) {
                Log.d("ldg", "draw: 被回收啦");
            } else {
                super.draw(canvas);
            }
            MethodBeat.o(3520);
        }
    }

    /**
     * Bound to the looper of the thread that constructs it. When the pending image and current
     * layers are usable, API 23 and up cross-fade; older versions only replace the id 1 drawable,
     * with no fade.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            MethodBeat.i(3521);
            if (msg.what == MESSAGE_UPDATE_DRAWABLE) {
                if (pendingDrawable != null && layerDrawable != null && isBitmapValid(pendingDrawable)
                        && allLayersValid(layerDrawable)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        applyDrawable(pendingDrawable);
                        crossFade(layerDrawable);
                    } else {
                        layerDrawable.setDrawableByLayerId(1, pendingDrawable);
                    }
                } else {
                    // If the layers are missing or recycled, a usable pending image starts a new
                    // single-layer drawable with id 1.
                    if (pendingDrawable != null && isBitmapValid(pendingDrawable)) {
                        layerDrawable = new BackgroundLayerDrawable(new Drawable[]{
                                pendingDrawable,
                        });
                        layerDrawable.setId(0, 1);
                    }
                }
            }
            MethodBeat.o(3521);
        }
    }
}
