/*
 * Wraps the ad SDK manager for banner, splash and reward-video ads, plus a separate incite-video
 * screen, and adds a shared set of targeting extras to each request. Each SDK loader first checks
 * AccountHelper.isAdPureEnabled(). When that check is on, no SDK call is made and the caller gets
 * a failure with a fixed message. Results from the SDK are passed on to the caller in one of two
 * ways: a callback that arrives off the main looper thread is wrapped in a small Runnable and
 * handed to TaskScheduler.post, and one that arrives on it is invoked inline. The package-private
 * static methods give those Runnables a way in; BlockBannerTask, for example, calls
 * blockBannerCallback.
 */
package com.fenlano.bumblebee.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.elvenor.advlib.ui.front.InciteADActivity;
import com.elvenor.advlib.ui.front.InciteVideoListener;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerLoadCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdRewardVideoAllCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdSplashLoadCallBack;
import com.quaveza.gcenter.support.ad.GCAdManager;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.fenlano.bumblebee.common.age.AgeDialogHelper;
import com.fenlano.bumblebee.common.service.CoinService;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {
  public static final String TAG = AdLoader.class.getSimpleName();

  /**
   * Result sink for banner and splash loads. The blocked path only ever calls onAdFailed.
   */
  public interface AdLoadCallback {
    void onAdLoaded(GCAdObject adObject);

    void onAdFailed(String errorMessage);
  }

  /**
   * Pass a non-null callback: the blocked path skips a null one, but the SDK result handlers below
   * invoke it without a null check.
   */
  public static void loadBannerAd(String adsId, final AdLoadCallback callback) {
    // Ads are blocked: report the failure to the caller on the main thread
    if (AccountHelper.isAdPureEnabled()) {
      if (callback != null) {
        // Off the main looper thread the failure is wrapped in BlockBannerTask and posted. On it,
        // the failure is reported inline, so the callback can run before this method returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
          com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.BlockBannerTask(callback));
        } else {
          blockBannerCallback(callback);
        }
      }
      // Returning here means the SDK is never asked for a banner while ads are blocked.
      return;
    }

    // buildAdBundle(null) starts from a fresh Bundle, so banner requests carry only the targeting
    // extras.
    GCAdManager.getInstance().loadBannerOrFeedsAd(3, adsId, "YOUR_AD_APP_ID",
        buildAdBundle(null), new int[] {100, 200}, null, new IAdBannerLoadCallBack() {
          @Override
          public void onAdLoadStart() {

          }

          @Override
          public void onAdLoadSuccess(GCAdObject adObject) {
            // This is the same thread hop as the blocked path: a result that arrives off the main
            // looper thread is posted through BannerSuccessTask instead of calling the callback
            // directly.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.BannerSuccessTask(callback, adObject));
            } else {
              callback.onAdLoaded(adObject);
            }
          }

          @Override
          public void onAdLoadFailure(String msg) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.BannerFailTask(callback, msg));
            } else {
              callback.onAdFailed(msg);
            }
          }
        });
  }

  /**
   * Reports a blocked banner load as an ordinary failure with a fixed message. callback is not
   * checked here; both callers reach this only with a non-null callback.
   */
  static final void blockBannerCallback(AdLoadCallback callback) {
    callback.onAdFailed("拦截广告");
  }

  /**
   * Mirrors loadBannerAd: same blocking check, same thread hop and same failure message, but with
   * splash-specific tasks and SDK call.
   */
  public static void loadSplashAd(String adsId, final AdLoadCallback callback) {
    if (AccountHelper.isAdPureEnabled()) {
      if (callback != null) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
          com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.BlockSplashTask(callback));
        } else {
          blockSplashCallback(callback);
        }
      }
      return;
    }

    // Splash requests also start from a fresh Bundle through buildAdBundle(null).
    GCAdManager.getInstance().loadSplashAd(adsId, "YOUR_AD_APP_ID",
        buildAdBundle(null), new IAdSplashLoadCallBack() {
          @Override
          public void onAdLoaded(GCAdObject adObject) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.SplashSuccessTask(callback, adObject));
            } else {
              callback.onAdLoaded(adObject);
            }
          }

          @Override
          public void onAdFailed(String msg) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.SplashFailTask(callback, msg));
            } else {
              callback.onAdFailed(msg);
            }
          }
        });
  }

  /**
   * Same fixed failure as blockBannerCallback, used for splash loads.
   */
  static final void blockSplashCallback(AdLoadCallback callback) {
    callback.onAdFailed("拦截广告");
  }

  /**
   * Unlike the banner and splash loaders, the caller's bundle goes through buildAdBundle. When it
   * is non-null, the targeting extras are written into that same Bundle object. The inline
   * branches below skip a null callback.
   */
  public static void showRewardVideo(String adsId, Bundle bundle, IAdRewardVideoAllCallBack callback) {
    if (AccountHelper.isAdPureEnabled()) {
      if (callback != null) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
          com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.BlockRewardTask(callback));
        } else {
          blockRewardCallback(callback);
        }
      }
      return;
    }

    // Every callback is forwarded to the caller through the task runner
    GCAdManager.getInstance().showRewardVideoAd(adsId, "YOUR_AD_APP_ID",
        buildAdBundle(bundle), new IAdRewardVideoAllCallBack() {
          // onAdLoadStart has no inline branch and always goes through TaskScheduler.post.
          // RewardStartTask then ignores a null callback.
          @Override
          public void onAdLoadStart() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardStartTask(callback));
          }

          @Override
          public void onAdLoadSuccess(GCAdObject adObject) {
            // Load success and load failure are the only reward events that are delivered inline
            // when this already runs on the main looper thread.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardAdShowTask(callback, adObject));
            } else {
              if (callback != null)
                callback.onAdLoadSuccess(adObject);
            }
          }

          @Override
          public void onAdLoadFailure(String msg) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
              com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardMessageTask(callback, msg));
            } else {
              if (callback != null)
                callback.onAdLoadFailure(msg);
            }
          }

          // Playback events from here on are always posted, whatever the current thread is.
          @Override
          public void onAdShow() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardAdShownTask(callback));
          }

          @Override
          public void onSkippedVideo() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardAdSkipTask(callback));
          }

          @Override
          public void onAdClick() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardAdClickTask(callback));
          }

          @Override
          public void onReward() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardVerifyTask(callback));
          }

          @Override
          public void onAdComplete() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardVideoCompleteTask(callback));
          }

          @Override
          public void onAdError(String msg) {
            // Errors reported during playback go to onAdError through RewardStringTask, which
            // keeps them apart from load failures.
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardStringTask(callback, msg));
          }

          @Override
          public void onAdClose() {
            com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.RewardAdCloseTask(callback));
          }
        });
  }

  /**
   * These forwarders, down to notifyAdClose, each pass their arguments to the matching
   * IAdRewardVideoAllCallBack method and do nothing when callback is null.
   */
  static final void showRewardAd(IAdRewardVideoAllCallBack callback, GCAdObject adObject) {
    if (callback != null) callback.onAdLoadSuccess(adObject);
  }

  static final void showRewardMessage(IAdRewardVideoAllCallBack callback, String msg) {
    if (callback != null) callback.onAdLoadFailure(msg);
  }

  static final void notifyAdShown(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onAdShow();
  }

  static final void notifyAdSkip(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onSkippedVideo();
  }

  static final void notifyAdClick(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onAdClick();
  }

  static final void notifyRewardVerify(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onReward();
  }

  static final void notifyVideoComplete(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onAdComplete();
  }

  /**
   * Forwards to onAdError. Load failures go through showRewardMessage instead.
   */
  static final void handleRewardString(IAdRewardVideoAllCallBack callback, String msg) {
    if (callback != null) callback.onAdError(msg);
  }

  static final void notifyAdClose(IAdRewardVideoAllCallBack callback) {
    if (callback != null) callback.onAdClose();
  }

  /**
   * Unlike the forwarders above, this does not check for null. showRewardVideo only posts or calls
   * it when callback is non-null.
   */
  static final void blockRewardCallback(IAdRewardVideoAllCallBack callback) {
    callback.onAdLoadFailure("拦截广告");
  }

  /**
   * When rawBundle is given, it is returned itself after the extras are written into it, so a
   * caller that reuses it sees these keys too. With null, a new Bundle is made.
   */
  private static Bundle buildAdBundle(Bundle rawBundle) {
    Bundle bundle = rawBundle != null ? rawBundle : new Bundle();
    String studentFlag = AgeDialogHelper.getStudentFlag();
    // user_label is set only for a non-null, non-empty student flag. Otherwise the key is left
    // absent.
    if (!TextUtils.isEmpty(studentFlag)) {
      bundle.putString("user_label", studentFlag);
    }
    // A null location leaves out all four location keys rather than filling them with zeros. Index
    // 0 is stored as latitude and index 1 as longitude.
    double[] location = com.norvarel.framework.core.location.LocationUtils.getLocation(BaseApplication.getInstance());
    if (location != null) {
      com.norvarel.platform.log.Logger.debug("location  key_latitude = " + location[0] + " key_longitude= " + location[1]);
      bundle.putDouble("key_latitude", location[0]);
      bundle.putDouble("key_longitude", location[1]);
      bundle.putString("key_location_city", (String) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_city", ""));
      // The cached city and time come from preferences with defaults "" and 0L. The cast assumes
      // the stored time is a Long.
      bundle.putLong("key_location_time", (Long) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_time", 0L));
    }
    // qk_dtu_id is written in every case, with or without a location.
    bundle.putString("qk_dtu_id", com.norvarel.framework.core.utils.DtuUtils.getDtu(BaseApplication.getInstance()));
    return bundle;
  }

  /**
   * Returns null, not an empty Bundle, for a null or empty description. For example, "abc" yields
   * a Bundle with descriptions="abc".
   */
  public static Bundle buildDescriptionBundle(String description) {
    Bundle bundle2 = null;
    if (!TextUtils.isEmpty(description)) {
      Bundle bundle = new Bundle();
      bundle.putString("descriptions", description);
      bundle2 = bundle;
    }
    return bundle2;
  }

  /**
   * Serialises the display texts for the reward countdown and the close-confirmation dialog, plus
   * two icon URLs, into a JSON string. If a JSONException is thrown, it is printed and the keys
   * already put are still returned.
   */
  public static String buildCoinRewardConfig() {
    JSONObject object = new JSONObject();
    try {
      object.put("countdown_award_des", "可领金币");
      object.put("close_dialog_title", "温馨提示");
      object.put("close_dialog_des", "观看完成广告可领取金币");
      object.put("close_dialog_exit_des", "放弃金币");
      object.put("close_dialog_continue_btn_des", "继续观看");
      object.put("countdown_wait_des", "金币即将发放");
      object.put("countdown_success_des", "金币发放成功");
      object.put("countdown_repeat_des", "不能重复领取金币");
      object.put("countdown_fail_des", "金币发放失败");
      object.put("countdown_icon_light_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_light.png");
      object.put("countdown_icon_gray_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_gray.png");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  /**
   * Uses the same eleven keys as buildCoinRewardConfig. Only some text values differ; the dialog
   * title, continue-button text and both icon URLs are identical.
   */
  public static String buildRingtoneRewardConfig() {
    JSONObject object = new JSONObject();
    try {
      object.put("countdown_award_des", "可设置铃声");
      object.put("close_dialog_title", "温馨提示");
      object.put("close_dialog_des", "观看完整广告可设置铃声");
      object.put("close_dialog_exit_des", "放弃铃声");
      object.put("close_dialog_continue_btn_des", "继续观看");
      object.put("countdown_wait_des", "铃声即将设置");
      object.put("countdown_success_des", "立即设置铃声");
      object.put("countdown_repeat_des", "铃声已设置");
      object.put("countdown_fail_des", "铃声设置失败");
      object.put("countdown_icon_light_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_light.png");
      object.put("countdown_icon_gray_url", "http://cdn.aiclk.com/nsdk/res/imgstatic/incite_video_coin_gray.png");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  public static void showInciteVideo(String adsId, String description, InciteVideoListener listener) {
    // Off the main looper thread, the request is posted as ShowInciteVideoTask, which later runs
    // showInciteVideoOnMain.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      com.norvarel.framework.core.thread.TaskScheduler.post(new com.fenlano.bumblebee.common.util.ShowInciteVideoTask(adsId, description, listener));
      return;
    }

    Activity activity = BaseApplication.getInstance().getTaskTop();
    // With no top activity, or one that is finishing, the method returns silently and the listener
    // gets no callback.
    if (activity == null || activity.isFinishing()) return;
    // CoinService is stopped before the video is launched. Only this inline branch does so.
    com.norvarel.framework.core.service.ServiceLocator.getService(CoinService.class).stop();
    // Built inline instead of through buildAdBundle. Besides the same targeting keys, it carries
    // adslotid, jump_server and an optional descriptions entry, and it never starts from a
    // caller's bundle.
    Bundle bundle = new Bundle();
    String studentFlag = AgeDialogHelper.getStudentFlag();
    if (!TextUtils.isEmpty(studentFlag)) {
      bundle.putString("user_label", studentFlag);
    }
    bundle.putString("adslotid", adsId);
    bundle.putBoolean("jump_server", true);
    if (!TextUtils.isEmpty(description)) {
      bundle.putString("descriptions", description);
    }
    double[] location = com.norvarel.framework.core.location.LocationUtils.getLocation(BaseApplication.getInstance());
    if (location != null) {
      com.norvarel.platform.log.Logger.debug("location  key_latitude = " + location[0] + " key_longitude= " + location[1]);
      bundle.putDouble("key_latitude", location[0]);
      bundle.putDouble("key_longitude", location[1]);
      bundle.putString("key_location_city", (String) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_city", ""));
      bundle.putLong("key_location_time", (Long) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_time", 0L));
    }
    bundle.putString("qk_dtu_id", com.norvarel.framework.core.utils.DtuUtils.getDtu(BaseApplication.getInstance()));
    // The ad slot travels inside the bundle. The second argument is passed as null.
    InciteADActivity.showInciteVideo(activity, null, bundle, listener);
  }

  /**
   * Uses the same activity check and builds the same bundle as the main-thread branch of
   * showInciteVideo, but does not stop CoinService and does no thread check of its own.
   */
  final static void showInciteVideoOnMain(String adsId, String description, InciteVideoListener listener) {
    Activity activity = BaseApplication.getInstance().getTaskTop();
    if (activity == null || activity.isFinishing()) return;
    Bundle bundle = new Bundle();
    String studentFlag = AgeDialogHelper.getStudentFlag();
    if (!TextUtils.isEmpty(studentFlag)) {
      bundle.putString("user_label", studentFlag);
    }
    bundle.putString("adslotid", adsId);
    bundle.putBoolean("jump_server", true);
    if (!TextUtils.isEmpty(description)) {
      bundle.putString("descriptions", description);
    }
    double[] location = com.norvarel.framework.core.location.LocationUtils.getLocation(BaseApplication.getInstance());

    if (location != null) {
      com.norvarel.platform.log.Logger.debug("location  key_latitude = " + location[0] + " key_longitude= " + location[1]);
      bundle.putDouble("key_latitude", location[0]);
      bundle.putDouble("key_longitude", location[1]);
      bundle.putString("key_location_city", (String) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_city", ""));
      bundle.putLong("key_location_time", (Long) PreferenceUtil.getParam(BaseApplication.getInstance(), "key_location_time", 0L));
    }
    bundle.putString("qk_dtu_id", com.norvarel.framework.core.utils.DtuUtils.getDtu(BaseApplication.getInstance()));
    InciteADActivity.showInciteVideo(activity, null, bundle, listener);
  }
}
