/*
 * Moves a bitmap along a down-left path that speeds up each frame. Each draw runs one step and
 * then paints the bitmap, and a recycled bitmap ends the sprite.
 */
package com.fenlano.bumblebee.video.redpakcetrain.a;

import android.graphics.Canvas;

/**
 * 漂浮 Sprite
 */

public class DriftSprite extends Sprite {

    protected int frameCount = 0;
    protected float driftX = 0.4f;
    protected float driftY = 0.7f;

    public DriftSprite(int areaWidth, int areaHeight) {
        super(areaWidth, areaHeight);
    }

    @Override
    protected void loadBitmap() {
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap.isRecycled()) {
            finished = true;
            return;
        }
        canvas.save();
        step();
        try {
            canvas.drawBitmap(bitmap, position.x, position.y, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    @Override
    protected void step() {
        // frameCount grows by one per step, so the shift per frame grows linearly: on the third
        // step x drops by 0.4 × 3 = 1.2 and y rises by 0.7 × 3 = 2.1.
        frameCount++;
        position.x -= driftX * frameCount;
        position.y += driftY * frameCount;
    }

    @Override
    public void finish() {
        finished = true;
    }
}
