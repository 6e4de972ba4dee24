/*
 * Wraps one loaded IMultiAdObject and shows it in one of three ways: bound into a ViewGroup as a
 * banner or feed, shown as a splash in a ViewGroup, or played as a reward video from an Activity.
 * Each show method passes the SDK's listener events on to the caller's callback and drops them
 * when that callback is null. GCAdManager creates these wrappers from its load listeners.
 */
package com.quaveza.gcenter.support.ad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.elvenor.advlib.core.IMultiAdObject;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashEventCallBack;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * <pre>
 *     @description : 封装Banner/Feeds 广告类
 * </pre>
 */

public class GCAdObject {
    /**
     * Fixed at construction; every method delegates to it.
     */
    private IMultiAdObject object;

    public GCAdObject(@NonNull IMultiAdObject object) {
        this.object = object;
    }


    /**
     * Banner/Feeds广告展示View
     * 备注：一般来说每一个 IMultiAdObject实例 只可以容纳一个广告的数据
     * * 注释：该方法针对每一个 IMultiAdObject实例 每次仅可以加载依次
     * * 每次加载会销毁之前已经加载的View
     */
    public void bindAdView(ViewGroup parentView, final IAdBannerEventCallBack callBack) {
        MethodBeat.i(5417);
        // Click, exposure and failure events are forwarded one-to-one, with the failure reason
        // passed unchanged.
        object.bindView(parentView, new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                MethodBeat.i(5409);
                if (callBack != null) {
                    callBack.onAdClick();
                }
                MethodBeat.o(5409);
            }

            @Override
            public void onADExposed() {
                MethodBeat.i(5410);
                if (callBack != null) {
                    callBack.onADExposed();
                }
                MethodBeat.o(5410);
            }

            @Override
            public void onAdFailed(String reason) {
                MethodBeat.i(5411);
                if (callBack != null) {
                    callBack.onAdFailed(reason);
                }
                MethodBeat.o(5411);
            }
        });
        MethodBeat.o(5417);
    }

    /**
     * 展示开屏广告
     */
    public void showSplashView(ViewGroup parentView, final IAdSplashEventCallBack callBack) {
        MethodBeat.i(5418);
        // Click, show and skip events are forwarded one-to-one to the caller's splash callback.
        object.showSplashView(parentView, new IMultiAdObject.SplashEventListener() {
            @Override
            public void onObClicked() {
                MethodBeat.i(5412);
                if (callBack != null) {
                    callBack.onObClicked();
                }
                MethodBeat.o(5412);
            }

            @Override
            public void onObShow() {
                MethodBeat.i(5413);
                if (callBack != null) {
                    callBack.onObShow();
                }
                MethodBeat.o(5413);
            }

            @Override
            public void onObSkip() {
                MethodBeat.i(5414);
                if (callBack != null) {
                    callBack.onObSkip();
                }
                MethodBeat.o(5414);
            }

            @Override
            public void onObTimeOver() {
                MethodBeat.i(5415);
                if (callBack != null) {
                    // A timeout is reported as onObSkip, so the callback receives the same event
                    // for a user skip and for the splash running out.
                    callBack.onObSkip();
                }
                MethodBeat.o(5415);
            }
        });
        MethodBeat.o(5418);
    }

    /**
     * 展示激励视频广告
     *
     * @param activity 激励视频展示的Activity
     */
    public void showRewardVideo(final Activity activity) {
        MethodBeat.i(5419);
        // A null activity shows nothing and fires no callback.
        if (activity != null) {
            // Posting to the UI thread lets callers start playback from any thread, such as from a
            // load callback; runOnUiThread runs the task at once if already on that thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MethodBeat.i(5416);
                    object.showRewardVideo(activity);
                    MethodBeat.o(5416);
                }
            });
        }
        MethodBeat.o(5419);
    }

}
