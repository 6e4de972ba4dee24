// Stand-in for the ad SDK's ImageLoader2 (the SDK can't be had): loads through Glide.
package com.elvenor.advlib.__remote__.framework.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 get() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        if (view != null) Glide.with(view.getContext()).load(url).into(view);
    }
}
