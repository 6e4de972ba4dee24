/*
 * Base for the rain's sprites: holds position, size, bitmap, paint and the finished and loaded
 * flags inside a drawing area of given size. The constructor sets padding, paint and random, then
 * calls resetPosition and loadBitmap, so subclass overrides of those run before the subclass
 * constructor body and field initializers. Subclasses supply draw, loadBitmap and finish; step is
 * the per-frame hook their draw calls, and contains serves touch tests.
 */
package com.fenlano.bumblebee.video.redpakcetrain.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;

import com.norvarel.framework.core.utils.ScreenUtil;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 红包雨 Sprite
 */

public abstract class Sprite {

    public static final String TAG = Sprite.class.getSimpleName();
    protected Random random;
    protected PointF position;
    protected Bitmap bitmap;
    protected int width;
    protected int height;
    protected int areaWidth;
    protected int areaHeight;
    protected Paint paint;
    protected boolean finished;
    protected boolean loaded;
    protected float padding;
    protected RectF bounds;

    public boolean isFinished() {
        return finished;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public PointF getCenter() {
        PointF centerPoint = new PointF();
        if (position != null) {
            // width / 2 is integer division; with no position the result stays at (0, 0).
            centerPoint.x = position.x + width / 2;
            centerPoint.y = position.y + height / 2;
        }
        return centerPoint;
    }

    public Sprite(int areaWidth, int areaHeight) {
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        padding = ScreenUtil.dp2px(8f);
        paint = new Paint();
        initRandom();
        resetPosition(true, 0, 0);
        loadBitmap();
    }

    private void initRandom() {
        if (random == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                this.random = ThreadLocalRandom.current();
            } else {
                this.random = new Random();
            }
        }
    }

    protected void resetPosition(boolean resetAll, float centerX, float centerY) {
        PointF newPosition = new PointF();
        if (resetAll) {
            // nextInt needs a positive bound, so areaWidth must exceed width; during construction
            // width is still 0, so the bound is areaWidth.
            newPosition.x = random.nextInt(areaWidth - width);
            newPosition.y = 0;
        } else {
            newPosition.x = centerX;
            newPosition.y = centerY;
        }

        position = newPosition;
    }

    protected void step() {
        //NOP
    }

    protected abstract void loadBitmap();

    public abstract void draw(Canvas canvas);


    public boolean contains(float x, float y) {
        if (bounds == null) {
            bounds = new RectF();
        }
        // The hit box is the sprite rectangle widened by padding on every side (8 dp unless a
        // subclass changes it); bounds is reused between calls.
        bounds.set(position.x - padding, position.y - padding,
                position.x + width + padding, position.y + height + padding);
        return bounds != null && bounds.contains(x, y);
    }

    public abstract void finish();

    protected Bitmap scaleBitmap(Bitmap src, int dstWidth, boolean recycleSrc) {
        // Keeps the aspect ratio with integer math: a 200×240 source scaled to width 100 gets
        // height 240 × 100 / 200 = 120.
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth
                , src.getHeight() * dstWidth / src.getWidth(), false);
        if (recycleSrc) {
            src.recycle();
        }
        return dst;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
