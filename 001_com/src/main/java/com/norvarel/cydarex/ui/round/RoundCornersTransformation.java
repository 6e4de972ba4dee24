package com.norvarel.cydarex.ui.round;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a bitmap with the given radius.
 */
public class RoundCornersTransformation extends BitmapTransformation {
    public enum CornerType {
        ALL
    }

    /**
     * Radius in pixels of the output bitmap, used for both corner axes.
     */
    private final int radius;
    /**
     * Takes part in equality and the cache key; the drawing rounds every corner.
     */
    private final CornerType cornerType;

    public RoundCornersTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size, not outWidth/outHeight, and needs alpha so the cut
        // corners stay transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP maps source pixels one to one onto the rounded rect, which covers the whole
        // bitmap.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransformation && ((RoundCornersTransformation) o).radius == radius
                && ((RoundCornersTransformation) o).cornerType == cornerType;
    }

    /**
     * Built from the same string as the disk cache key, so equal radius and corner type share
     * cache entries.
     */
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    private String getKey() {
        // For example, radius 8 gives "RoundCornersTransformation(radius=8, cornerType=ALL)".
        return "RoundCornersTransformation(radius=" + radius + ", cornerType=" + cornerType + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(Charset.forName("UTF-8")));
    }
}
