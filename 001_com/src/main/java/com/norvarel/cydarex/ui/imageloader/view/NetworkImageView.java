package com.norvarel.cydarex.ui.imageloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.cydarex.ui.imageloader.options.ImageListener;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;

/**
 * ImageView that loads its image from a url (or a resource) through Glide, with optional
 * placeholder, error image, target size, circle or rounded-corner clipping and GIF playback.
 * The setters return the view so that calls can be chained before setImage.
 */
public class NetworkImageView extends AppCompatImageView {
    /**
     * Resource ids; 0 means none.
     */
    private int placeHolder;
    private int error;
    /**
     * Target size; both must be above 0 for it to apply.
     */
    private int width;
    private int height;
    private int roundingRadius;
    private RoundCornersTransformation.CornerType cornerType;
    private boolean circle;
    private boolean isGif;
    private boolean noDefault;
    private ImageListener listener;
    /**
     * Stroke width stays 0 until setBorder, so no border is drawn by default.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NetworkImageView setPlaceHolder(int resId) {
        placeHolder = resId;
        return this;
    }

    public NetworkImageView setError(int resId) {
        error = resId;
        return this;
    }

    public NetworkImageView setImageWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public NetworkImageView setRoundingRadius(int radius) {
        roundingRadius = radius;
        return this;
    }

    public NetworkImageView setCornerType(RoundCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
        return this;
    }

    public NetworkImageView asCircle() {
        circle = true;
        return this;
    }

    /** A ring (or frame) of the given width and colour drawn over the image. */
    public NetworkImageView setBorder(int width, int color) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        // Redraws so the border shows without a new load.
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = borderPaint.getStrokeWidth();
        // asCircle makes the border round as well.
        if (w > 0 && circle) {
            // The stroke width is subtracted so the ring stays inside the view: a 100 px view with
            // a 4 px border gives radius 48.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - w) / 2f, borderPaint);
        } else if (w > 0) {
            // Inset by half the stroke, because a stroke is centred on its path.
            canvas.drawRect(w / 2, w / 2, getWidth() - w / 2, getHeight() - w / 2, borderPaint);
        }
    }

    public NetworkImageView asGif() {
        isGif = true;
        return this;
    }

    /** Shows no placeholder while loading. */
    public NetworkImageView noDefaultLoadImage() {
        noDefault = true;
        return this;
    }

    public NetworkImageView setImageLoadListener(ImageListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageLoader getImageBuilder() {
        // The options are built from the current settings; setters called later don't change this
        // loader.
        return ImageLoader.with(getContext()).apply(buildOptions());
    }

    public void setImage(String url) {
        load(url);
    }

    public void setImage(int resId) {
        load(resId);
    }

    private RequestOptions buildOptions() {
        RequestOptions options = new RequestOptions();
        // noDefault wins over a placeholder that was set.
        if (placeHolder != 0 && !noDefault) {
            options = options.placeholder(placeHolder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // circleCrop takes precedence; the corner radius and type are then ignored.
        if (circle) {
            options = options.circleCrop();
        } else if (roundingRadius > 0 && cornerType != null) {
            options = options.transform(new RoundCornersTransformation(roundingRadius, cornerType));
        }
        return options;
    }

    private void load(Object model) {
        // All settings, asGif included, are read here, so call the setters before setImage.
        RequestBuilder<?> builder = isGif ? Glide.with(getContext()).asGif().load(model) : Glide.with(getContext()).load(model);
        builder.apply(buildOptions()).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // The listener is read when the load ends, so the one set at that moment is told.
                if (listener != null) {
                    listener.onFailed(e == null ? "load failed" : e.getMessage());
                }
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess();
                }
                // Returning false lets Glide put the image into the view itself.
                return false;
            }
        }).into(this);
    }
}
