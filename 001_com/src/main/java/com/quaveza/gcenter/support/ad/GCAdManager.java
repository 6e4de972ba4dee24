/*
 * Wraps a multi-ad SDK behind one process-wide manager that requests reward video, banner/feed and
 * splash ads. init keeps the application context weakly and obtains the SDK factory. Each load
 * method then builds an AdRequestParam, gets a native request through getFactory and calls
 * invokeADV on it. SDK listener events are translated into the caller's reward, banner or splash
 * callback, and a loaded ad is handed over wrapped in a GCAdObject. init must run first: until
 * then getFactory returns null, and each load method reports failure to its callback without
 * sending a request.
 */
package com.quaveza.gcenter.support.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.privenex.shell.proxy.LotAdFactoryProxyImpl;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashLoadCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     @description : 广告管理类
 * </pre>
 */
public class GCAdManager {
    private static String TAG;
    /**
     * adType codes passed to AdRequestParam.Builder; inside this class only REWARD_VIDEO and
     * SPLASH are used directly, and other codes reach the SDK through loadBannerOrFeedsAd's adType
     * argument.
     */
    public static final int ADTYPE_BANNER = 1;
    public static final int ADTYPE_INTERACTION = 2;
    public static final int ADTYPE_FEED = 3;
    public static final int ADTYPE_REWARD_VIDEO = 4;
    public static final int ADTYPE_AGGREGATE = 5;
    public static final int ADTYPE_SPLASH = 6;
    public static final int ADTYPE_CUSTOM = 9;
    /**
     * Null until init runs; getFactory reads it only to rebuild the factory lazily.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Cached SDK factory, set by init or lazily by getFactory, and shared by every load method.
     */
    private ICliFactory factory;
    /**
     * Static and overwritten by every init call; when it is null or empty, the SDK calls receive
     * "1" instead.
     */
    private static String VERSION_NAME;

    static {
        // Every body in this class is bracketed by MethodBeat.i and MethodBeat.o with the same id;
        // keep the pair balanced on every return path, as loadBannerOrFeedsAd does in both of its
        // branches.
        MethodBeat.i(5408);
        TAG = GCAdManager.class.getSimpleName();
        VERSION_NAME = "";
        MethodBeat.o(5408);
    }

    /**
     * Holder idiom: the JVM initialises Inner, and so creates the single instance, on the first
     * getInstance call, and class initialisation guarantees this happens once even across threads.
     */
    private static class Inner {
        private static GCAdManager instance;

        static {
            MethodBeat.i(5401);
            instance = new GCAdManager();
            MethodBeat.o(5401);
        }
    }

    public static GCAdManager getInstance() {
        MethodBeat.i(5402);
        GCAdManager object = Inner.instance;
        MethodBeat.o(5402);
        return object;
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    public void init(Context context, String versionName) {
        MethodBeat.i(5403);
        // The application context is stored, not the passed one, and only weakly, so the manager
        // does not keep an Activity reachable.
        contextWeakReference = new WeakReference<>(context.getApplicationContext());
        VERSION_NAME = versionName;
        // A null or empty versionName falls back to "1", e.g. init(ctx, "") calls
        // obtainInstance(ctx, "1"); both SDK calls here receive the caller's context rather than
        // the application context, and getFactoryProxy's return value is not kept.
        factory = ICliFactory.obtainInstance(context, TextUtils.isEmpty(VERSION_NAME) ? "1" : VERSION_NAME);
        LotAdFactoryProxyImpl.getFactoryProxy(context, TextUtils.isEmpty(VERSION_NAME) ? "1" : VERSION_NAME);
        MethodBeat.o(5403);
    }

    public ICliFactory getFactory() {
        MethodBeat.i(5404);
        // Rebuilds the factory only when none is cached and init has stored a context that is
        // still reachable; before init, or after that context is collected with no factory cached,
        // this returns null.
        if (factory == null && contextWeakReference != null
                && contextWeakReference.get() != null) {
            factory = ICliFactory.obtainInstance(contextWeakReference.get(),
                    TextUtils.isEmpty(VERSION_NAME) ? "1" : VERSION_NAME);

        }
        ICliFactory object = factory;
        MethodBeat.o(5404);
        return object;
    }

    /**
     * 展示激励视频广告
     *
     * @param rewardBundle     奖励参数
     */
    public void showRewardVideoAd(String slotId, String gdtAds, Bundle rewardBundle,
        final IAdRewardVideoAllCallBack adVideoCallBack) {
        MethodBeat.i(5405);
        // Reward requests use a fixed banner size of 100x200, pass rewardBundle as extra data, and
        // send slotId and gdtAds through as given.
        AdRequestParam param = new AdRequestParam.Builder().adslotID(slotId).gdtAppID(gdtAds)
                .adType(ADTYPE_REWARD_VIDEO).bannerSize(100, 200)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        MethodBeat.i(5395);
                        if (adVideoCallBack != null) {
                            // A null object is reported as a load failure instead of being
                            // wrapped, so onAdLoadSuccess always receives a GCAdObject around a
                            // real SDK object.
                            if (object == null) {
                                adVideoCallBack.onAdLoadFailure("加载异常：广告实例为空");
                            } else {
                                adVideoCallBack.onAdLoadSuccess(new GCAdObject(object));
                            }
                        }
                        MethodBeat.o(5395);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MethodBeat.i(5396);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onAdLoadFailure("加载失败：" + reason);
                        }
                        MethodBeat.o(5396);
                    }
                }).adRewardVideoListener(new AdRequestParam.ADRewardVideoListener() {
                    // Playback events map one-to-one onto the caller's callback, with
                    // onVideoComplete becoming onAdComplete; apart from onVideoError, the SDK
                    // bundles are not passed on.
                    @Override
                    public void onAdShow(Bundle bundle) {
                        MethodBeat.i(5388);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onAdShow();
                        }
                        MethodBeat.o(5388);
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        MethodBeat.i(5389);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onAdClick();
                        }
                        MethodBeat.o(5389);
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        MethodBeat.i(5390);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onAdClose();
                        }
                        MethodBeat.o(5390);
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        MethodBeat.i(5391);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onAdComplete();
                        }
                        MethodBeat.o(5391);
                    }

                    @Override
                    public void onVideoError(Bundle bundle) {
                        MethodBeat.i(5392);
                        if (adVideoCallBack != null) {
                            // The error text is the failure prefix followed by the bundle's
                            // toString output.
                            adVideoCallBack.onAdError("播放失败：" + bundle.toString());
                        }
                        MethodBeat.o(5392);
                    }

                    @Override
                    public void onReward(Bundle bundle) {
                        MethodBeat.i(5393);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onReward();
                        }
                        MethodBeat.o(5393);
                    }

                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                        MethodBeat.i(5394);
                        if (adVideoCallBack != null) {
                            adVideoCallBack.onSkippedVideo();
                        }
                        MethodBeat.o(5394);
                    }
                }).extraBundle(rewardBundle).build();
        // getFactory is called again on the next line and returns the same cached factory once one
        // exists; a missing factory and a missing request object both end in the same
        // onAdLoadFailure, and no request is sent.
        if (getFactory() != null) {
            IMultiAdRequest nativeMultiAdRequest = getFactory().createNativeMultiAdRequest();
            if (nativeMultiAdRequest != null) {
                // onAdLoadStart fires only when a request object exists, and before invokeADV, so
                // the caller sees the start before any SDK load result for this request.
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadStart();
                }
                nativeMultiAdRequest.invokeADV(param);
            } else {
                if (adVideoCallBack != null) {
                    adVideoCallBack.onAdLoadFailure("加载失败：记载器初始化失败");
                }
            }
        } else {
            if (adVideoCallBack != null) {
                adVideoCallBack.onAdLoadFailure("加载失败：记载器初始化失败");
            }
        }
        MethodBeat.o(5405);
    }

    /**
     * 加载Banner/Feeds 广告，区别[adType]
     *
     * @param adType           {@link #ADTYPE_BANNER}
     * @param adBannerSize     广告大小
     * @param adPicSize        广告图片大小{640, 320}
     */
    public void loadBannerOrFeedsAd(final int adType, String slotId, String gdtAds, Bundle adLoadBundle, int[] adBannerSize, int[] adPicSize,
        final IAdBannerLoadCallBack bannerCallBack) {
        MethodBeat.i(5406);
        // A null or empty slot ID fails at once through the callback and sends no request, closing
        // the MethodBeat pair in this branch too.
        if (TextUtils.isEmpty(slotId)) {
            if (bannerCallBack != null) {
                bannerCallBack.onAdLoadFailure("加载失败：广告位ID为空");
            }
            MethodBeat.o(5406);
        } else {
            // Null size arrays get defaults: picture 640x320 and banner 100x200. Given arrays need
            // at least two entries because indexes 0 and 1 are read, e.g. {300, 250} becomes
            // bannerSize(300, 250).
            if (adPicSize == null) {
                adPicSize = new int[]{640, 320};
            }
            if (adBannerSize == null) {
                adBannerSize = new int[]{100, 200};
            }
            AdRequestParam param = new AdRequestParam.Builder().adslotID(slotId).gdtAppID(gdtAds)
                    .bannerSize(adBannerSize[0], adBannerSize[1])
                    .expectedPicSize(adPicSize[0], adPicSize[1])
                    .adType(adType)
                    .extraBundle(adLoadBundle)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {
                        @Override
                        public void onADLoaded(IMultiAdObject object) {
                            MethodBeat.i(5397);
                            if (bannerCallBack != null) {
                                // The loaded object is wrapped as given and passed to
                                // onAdLoadSuccess.
                                bannerCallBack.onAdLoadSuccess(new GCAdObject(object));
                            }
                            MethodBeat.o(5397);
                        }

                        @Override
                        public void onAdFailed(String reason) {
                            MethodBeat.i(5398);
                            if (bannerCallBack != null) {
                                bannerCallBack.onAdLoadFailure("加载失败：" + reason);
                            }
                            MethodBeat.o(5398);
                        }
                    }).build();

            // Same factory and request checks as the reward path; either missing piece reports
            // onAdLoadFailure and skips invokeADV.
            if (getFactory() != null) {
                IMultiAdRequest nativeMultiAdRequest = getFactory().createNativeMultiAdRequest();
                if (nativeMultiAdRequest != null) {
                    if (bannerCallBack != null) {
                        bannerCallBack.onAdLoadStart();
                    }
                    nativeMultiAdRequest.invokeADV(param);
                } else {
                    if (bannerCallBack != null) {
                        bannerCallBack.onAdLoadFailure("播放失败：加载器初始化失败");
                    }
                }
            } else {
                if (bannerCallBack != null) {
                    bannerCallBack.onAdLoadFailure("播放失败：加载器初始化失败");
                }
            }
            MethodBeat.o(5406);
        }

    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(String slotId, String gdtAds, Bundle adLoadBundle, final IAdSplashLoadCallBack splashCallBack) {
        MethodBeat.i(5407);
        // Splash requests send no extra size settings and have no start notification; the SDK
        // failure reason reaches onAdFailed unchanged, without a prefix.
        AdRequestParam param = new AdRequestParam.Builder().adslotID(slotId).gdtAppID(gdtAds)
                .adType(ADTYPE_SPLASH)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject object) {
                        MethodBeat.i(5399);
                        if (splashCallBack != null) {
                            if (object == null) {
                                splashCallBack.onAdFailed("加载异常，广告实例为空");
                            } else {
                                splashCallBack.onAdLoaded(new GCAdObject(object));
                            }
                        }
                        MethodBeat.o(5399);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        MethodBeat.i(5400);
                        if (splashCallBack != null) {
                            splashCallBack.onAdFailed(reason);
                        }
                        MethodBeat.o(5400);
                    }
                }).extraBundle(adLoadBundle).build();

        // A missing factory or request object reports onAdFailed and sends no request.
        if (getFactory() != null) {
            IMultiAdRequest nativeMultiAdRequest = getFactory().createNativeMultiAdRequest();
            if (nativeMultiAdRequest != null) {
                nativeMultiAdRequest.invokeADV(param);
            } else {
                if (splashCallBack != null) {
                    splashCallBack.onAdFailed("加载失败：加载器初始化失败");
                }
            }
        } else {
            if (splashCallBack != null) {
                splashCallBack.onAdFailed("加载失败：加载器初始化失败");
            }
        }

        MethodBeat.o(5407);
    }
}
