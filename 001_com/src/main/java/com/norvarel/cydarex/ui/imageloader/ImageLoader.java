package com.norvarel.cydarex.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images through Glide: with(context).load(model), then into(view), preload() or the
 * blocking getBitmap().
 */
public class ImageLoader {
    private final Context context;
    private Object model;
    /**
     * Each apply or transform merges into these options; a later call overrides an earlier setting
     * of the same option.
     */
    private RequestOptions options = new RequestOptions();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Returns this unchanged.
     */
    public ImageLoader options() {
        return this;
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader apply(RequestOptions requestOptions) {
        options = options.apply(requestOptions);
        return this;
    }

    public ImageLoader transform(Transformation<Bitmap> transformation) {
        options = options.transform(transformation);
        return this;
    }

    public void into(ImageView view) {
        Glide.with(context).load(model).apply(options).into(view);
    }

    public void preload() {
        Glide.with(context).load(model).apply(options).preload();
    }

    /** Blocking: never call it on the main thread. Returns null when the load fails. */
    public Bitmap getBitmap() {
        try {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(model).apply(options);
            // submit() loads at the original size, and get() blocks until the load ends.
            return builder.submit().get();
        } catch (Exception e) {
            // Interruption and load failure both give null.
            return null;
        }
    }
}
