/*
 * Static helpers for the video feed screens, with no state of their own. One builds the parameter
 * set common to feed requests from FeedConfig values, the device location and a device id. Others
 * format durations and counts for display and wrap a path in a custom-scheme URI. The rest load an
 * image into an ImageView through Glide, with an optional size, circle crop and rounded corners
 * that follow the view's scale type.
 */
package com.norvarel.feed.video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.framework.core.utils.NameValueUtils;

import java.math.BigDecimal;

public class FeedDisplayUtils {

    /**
     * Reads every value at call time and returns a new builder, so a change to the config or
     * location shows up on the next call.
     */
    public static NameValueUtils buildCommonParams() {
        double[] location = LocationUtils.getLocation(FeedConfig.getApplication());
        location = location == null ? new double[2] : location; // no fix saved yet: 0,0
        // FeedConfig.getAccountToken() must hold a decimal integer string, or Integer.parseInt
        // throws and no parameters are returned.
        return NameValueUtils.create()
                .append("member_id", FeedConfig.getUserId())
                .append("version_code", FeedConfig.getAppVersionCode())
                .append("version_name", FeedConfig.getAppVersionName())
                .append("dtu", DtuUtils.getDtu(FeedConfig.getApplication()))
                .append("lat", String.valueOf(location[0]))
                .append("lon", String.valueOf(location[1]))
                .append("app_id", Integer.parseInt(FeedConfig.getAccountToken()))
                .append("token", FeedConfig.getSessionId())
                .append("debug", Boolean.toString(false));
    }

    /**
     * Takes a count of seconds. For example, 3725 gives second 5, minuteStamp 62, minute 2 and
     * hour 1, so the long form is "01:02:05" and the short form is "02:05". The short form drops
     * hours entirely.
     */
    public static String formatDuration(long duration, String suffix, boolean isLong) {
        long second = duration % 60;
        long minuteStamp = duration / 60;
        long minute = minuteStamp % 60;
        long hour = minuteStamp / 60;

        // Only the hour field is clamped: 90000 seconds gives hour 25, which prints as 23, while
        // minutes and seconds keep their own values.
        hour = hour > 23 ? 23 : hour;

        if (isLong) {
            return String.format("%02d:%02d:%02d", hour, minute, second) + suffix;
        }

        return String.format("%02d:%02d", minute, second) + suffix;
    }

    public static String formatCount(long count) {
        return formatCountWithSuffix(count, "w");
    }

    /**
     * Zero or negative counts give an empty string. From 1 to 9999, and from 100000000 up, the
     * count is printed as plain digits.
     */
    public static String formatCountWithSuffix(long count, String suffix) {
        String countStr = count + "";
        if (count <= 0) {
            countStr = "";
        } else if (count >= 10000 && count < 100000000) {
            // Counts in range are shown in units of ten thousand, rounded half-up to one decimal:
            // 12345 becomes 1.2345, then "1.2w" with the default suffix. 10000 gives "1.0w"
            // because the double keeps its ".0".
            countStr = new BigDecimal((double) count / 10000d * 1d)
                    .setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + suffix;
        }
        return countStr;
    }

    public static Uri buildRemoteUri(String path) {
        // Encoding the path keeps characters such as '&', '=' or '/' inside the single query
        // value.
        return Uri.parse("common://remote?path=" + Uri.encode(path));
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height, int placeholderId, int fallbackId,
                                 boolean limitInsideCircular, int radiusDp, boolean isGif) {
        // With no context the call does nothing, and any exception thrown while building or
        // starting the request is swallowed.
        if (context == null) {
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholderId)
                    .fallback(fallbackId);

            // Both sizes must be nonzero for an override; otherwise Glide sizes the image from the
            // target view.
            if (width != 0 && height != 0) {
                options.override(width, height);
            }

            if (limitInsideCircular) {
                options.transform(new CircleCrop());
            }

            if (radiusDp > 0) {
                // The corner radius is combined with a crop or fit that matches the view's scale
                // type, so the rounded corners land on the shape actually drawn. Other scale types
                // get the corners alone.
                if (imageView.getScaleType() == ImageView.ScaleType.CENTER ||
                        imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    options = options.transforms(new CenterCrop(), new RoundedCorners(radiusDp));
                } else if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER ||
                        imageView.getScaleType() == ImageView.ScaleType.CENTER_INSIDE) {

                    options = options.transforms(new FitCenter(), new RoundedCorners(radiusDp));
                } else {
                    options = options.transform(new RoundedCorners(radiusDp));
                }
            }

            RequestManager requestManager = Glide.with(context);

            if (isGif) {
                requestManager.asGif();
            }

            requestManager.load(url)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false from both callbacks lets Glide go on with its default
                        // handling, setting the loaded drawable or the error or fallback drawable
                        // on the target.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void loadImageSimple(Context context, String url, ImageView imageView, int width, int height, int placeholderId, int fallbackId,
                                       boolean isCircle) {
        // The same as loadImage with no corner radius and a static (non-GIF) request.
        loadImage(context, url, imageView, width, height, placeholderId, fallbackId, isCircle, 0, false);
    }
}
