/*
 * Fragment that shows one feed ad on a photo-viewer page. When its view is created it shows a
 * loading layout and subscribes to the AdService Observable; an emitted ad goes to showAd through
 * AdShowConsumer, and any error goes to loadFallbackImage through AdErrorConsumer. showAd renders
 * one ad type in the image layout and all other types in the banner. The fallback path loads a
 * default image scaled to screen width and routes clicks to clickListener.
 */
package com.norvarel.cydarex.ad.adservice;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.elvenor.advlib.core.ICliUtils;
import com.elvenor.advlib.ui.banner.ADBanner;
import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ad.AdTypeEnum;
import com.norvarel.cydarex.ad.R;
import com.norvarel.cydarex.ad.feeds.CpcFeedAd;
import com.norvarel.cydarex.ui.imageloader.options.ImageListener;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public class PhotoViewAdFragment extends Fragment {

    ADBanner banner;
    NetworkImageView failedImage;
    LinearLayout failedLayout;
    LinearLayout loadingLayout;
    /**
     * Package-visible so FallbackClickListener can read it at click time; while it is null,
     * fallback clicks do nothing.
     */
    View.OnClickListener clickListener;
    private TextView titleView;

    private static String defaultImageUrl = "http://cdn.ads.example//uploads/f9e7a7cb4be35848774248b8d1ef25ef_1001028_690_360.jpg";
    private boolean flag;
    private Bundle extras;
    public static String jumpUrl="http://cfg.ads.example/hdjump?iclicashid=7854321";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_photo_view_ad, null);
        banner = view.findViewById(R.id.ad_banner);
        failedImage = view.findViewById(R.id.img_cpc_ad_failed);
        failedLayout = view.findViewById(R.id.linear_cpc_ad_failed);
        loadingLayout = view.findViewById(R.id.ll_loading);
        titleView = view.findViewById(R.id.tv_title);
        // Loading stays visible until an ad image loads, the banner path runs, or the fallback
        // path runs.
        loadingLayout.setVisibility(View.VISIBLE);
        // The returned Disposable is not kept, which is why CheckResult is suppressed; showAd and
        // loadFallbackImage check that the views and activity are still alive before touching
        // views.
        ServiceLocator.getService(AdService.class)
                .createAdObservable(getActivity(), "7398689", "person_atlas_last", flag, extras)
                .subscribe(AdShowConsumer.create(this),
                        AdErrorConsumer.create(this));
        return view;
    }

    final void showAd(final CpcFeedAd ad) {
        // An emission that arrives after the view or activity is gone is dropped here.
        if (banner == null || banner.getContext() == null || !ActivityUtils.isActivityAlive(getActivity()))
            return;
        // This ad type is shown in the image layout instead of the banner, and the loading layout
        // is hidden only once its image loads successfully.
        if (ad.getAdType() == AdTypeEnum.BaiDu) {
            failedLayout.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            titleView.setText(ad.getAdTag());
            failedImage.setImageLoadListener(new ImageListener() {
                @Override
                public void onSuccess() {
                    loadingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(String error) {

                }
            }).setImage(ad.getSourceName());
            // The show is reported against the image layout, and clicks on the image are reported
            // through the ad.
            ad.reportShow(failedLayout);
            failedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.reportClick(v);
                }
            });
        } else {
            // Other types render into the banner; any banner event calls ad.onClick without
            // looking at the event code or data.
            loadingLayout.setVisibility(View.GONE);
            ad.bindBanner(banner);
            ad.reportShow(banner);
            failedLayout.setVisibility(View.GONE);
            banner.setStateListener(new ICliUtils.BannerStateListener() {
                @Override
                public void onADShown() {

                }

                @Override
                public void onADDeliveredResult(boolean b, String s) {

                }

                @Override
                public void onADEventTriggered(int i, Bundle data) {
                    ad.onClick();
                }
            });
        }
    }

    final void loadFallbackImage() {
        // Guards against an error that arrives after the fragment has detached or its activity has
        // died.
        if (getContext() == null || !ActivityUtils.isActivityAlive(getActivity()))
            return;
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asBitmap()
                .load(defaultImageUrl)
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        applyBitmap(resource, transition);
                    }

                    public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Height keeps the bitmap's aspect ratio at full screen width; for
                        // example, a 600x300 bitmap on a 1080-pixel-wide screen gives 300*1080/600
                        // = 540, with the multiplication done first so integer division loses
                        // less.
                        int bw = resource.getWidth();
                        int bh = resource.getHeight();
                        int screenWidth = ScreenUtil.getScreenWidth(getContext());
                        int screenHeight = bh * (screenWidth) / bw;
                        ViewGroup.LayoutParams layoutParams = failedImage.getLayoutParams();
                        layoutParams.height = screenHeight;
                        layoutParams.width = screenWidth;
                        failedImage.setImageBitmap(resource);
                    }
                });
        // Set right away rather than in the Glide callback, so clicks are routed even before the
        // bitmap arrives.
        failedImage.setOnClickListener(FallbackClickListener.create(this));
    }
}
