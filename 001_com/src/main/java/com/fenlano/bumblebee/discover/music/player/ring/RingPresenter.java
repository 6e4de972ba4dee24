/*
 * Presenter for song actions and ringtone setup. initialize builds a RingActionRequester whose
 * listener forwards like, download and set-ring results to the view while it is attached.
 * likeSong, requestCommon and requestSetRing pass through to that requester. applyRing works on
 * the host activity instead: it checks for a bound phone number and its carrier, then opens a web
 * page built from a stored URL. registerRequests cancels the requester's pending calls.
 */
package com.fenlano.bumblebee.discover.music.player.ring;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.qkui.dialog.BaseDialog;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.CallerInfoHelper;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;

import java.util.HashMap;

public class RingPresenter extends com.norvarel.framework.common.mvp.BasePresenter<RingContract.RingView> implements RingContract.Presenter {

    /**
     * Created in initialize; every request method checks it for null, so calls made before
     * initialize do nothing.
     */
    private RingActionRequester requester;

    @Override
    public void initialize() {
        MethodBeat.i(537);
        requester = new RingActionRequester(new RingActionListener() {
            @Override
            public void onLikeUpdated(CommonDetailModel likeModel) {
                MethodBeat.i(532);
                // Only this callback also checks getView() for null; the other two rely on
                // isViewAttached alone.
                if (getView() != null && isViewAttached() && likeModel != null) {
                    getView().updateLike(likeModel);
                }
                MethodBeat.o(532);
            }

            // Common and collect results are received here but ignored.
            @Override
            public void onCommonUpdated(CommonDetailModel commonModel) {
            }

            @Override
            public void onDownloadUpdated(CommonDetailModel downloadModel) {
                MethodBeat.i(533);
                if (isViewAttached() && downloadModel != null) {
                    getView().updateDownload(downloadModel);
                }
                MethodBeat.o(533);
            }

            @Override
            public void onRingApplied(DiscoverMusicRingApplyModel ringApplyModel) {
                MethodBeat.i(534);
                if (isViewAttached() && ringApplyModel != null) {
                    getView().updateSetRing(ringApplyModel);
                }
                MethodBeat.o(534);
            }
        });
        MethodBeat.o(537);
    }

    public void likeSong(String songId, boolean like) {
        MethodBeat.i(538);
        if (requester != null) {
            requester.requestLike(songId, like);
        }
        MethodBeat.o(538);
    }

    public void requestCommon(String songId){
        MethodBeat.i(539);
        if(requester != null){
            requester.requestCommon(songId);
        }
        MethodBeat.o(539);
    }

    public void requestSetRing(String songId){
        MethodBeat.i(540);
        if(requester != null){
            requester.requestSetRing(songId);
        }
        MethodBeat.o(540);
    }

    /**
     * 设置铃声
     *  @param model    音乐信息
     *
     * @param color 是否是彩铃
     */
    public void applyRing(final CommonDetailModel model, final boolean color) {
        MethodBeat.i(541);
        // Without a host activity there is nowhere to show a dialog, toast or web page.
        if (getView() == null || getView().getHostActivity() == null) {
            MethodBeat.o(541);
            return;
        }
        // Nothing happens while the app is in the background.
        if (AccountHelper.isAppInBackground(getView().getHostActivity())) {
            MethodBeat.o(541);
            return;
        }
        // A null model, or one that is not a song type, ends the call without feedback.
        if (model != null && model.isSongType()) {
            // The bound phone number is read from shared preferences and is null when none was
            // stored.
            final String phone = SharedPrefs.getInstance().getString("key_user_phone", null);
            if (TextUtils.isEmpty(phone)) {
                // With no phone number, the user is offered a binding dialog and this call
                // returns; applyRing must be called again after binding.
                new BaseDialog.Builder(getView().getHostActivity())
                        .setNegativeText("取消")
                        .setPositiveText("去绑定")
                        .setMessage("您还没有绑定手机号")
                        .setListener(new com.norvarel.qkui.dialog.callback.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, TextView button) {
                                MethodBeat.i(535);
                                super.onPositiveClick(dialog, button);
                                // Opens the phone-binding screen on the presenter's current host
                                // activity.
                                com.norvarel.open.biz.login.ui.LoginUiManager.openBindTel(RingPresenter.this.getView().getHostActivity());
                                MethodBeat.o(535);
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, TextView button) {
                                MethodBeat.i(536);
                                super.onNegativeClick(dialog, button);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                MethodBeat.o(536);
                            }
                        })
                        .create()
                        .show();
                MethodBeat.o(541);
                return;
            }
            // 判断是不是中国移动用户
            String carrier = CallerInfoHelper.getCarrierName(getView().getHostActivity(), phone, 86);
            com.norvarel.platform.log.Logger.debug("actionring carrier = " + carrier + " phone = " + phone);
            // An empty carrier name, or one without 移动, leads to the toast in the else branch.
            if (!TextUtils.isEmpty(carrier) && carrier.contains("移动")) {
                String url;
                // color selects the key_migu_cl_url entry and otherwise key_migu_zl_url; if the
                // chosen URL is missing, the call returns silently.
                if (color) {
                    url = SharedPrefs.getInstance().getString("key_migu_cl_url", null);
                } else {
                    url = SharedPrefs.getInstance().getString("key_migu_zl_url", null);
                }
                if (TextUtils.isEmpty(url)) {
                    MethodBeat.o(541);
                    return;
                }
                // phone, song_id and migu_id are added to the stored URL through
                // CommonHelper.appendParams.
                HashMap<String, String> urlParams = new HashMap<>();
                urlParams.put("phone", phone);
                urlParams.put("song_id", model.getSongId());
                urlParams.put("migu_id", model.getMiGuId());
                // 真铃接口
                ApiRequest.WebViewOptions webViewOptions = new ApiRequest.WebViewOptions();
                webViewOptions.engine = 2;
                webViewOptions.url = CommonHelper.appendParams(url, urlParams);
                // If appending produced an empty URL, no web view is opened.
                if (TextUtils.isEmpty(webViewOptions.url)) {
                    MethodBeat.o(541);
                    return;
                }
                com.norvarel.platform.log.Logger.debug("actionring zhenling url = " + webViewOptions.url);
                com.norvarel.bridge.util.BridgeUtils.openWebView(getView().getHostActivity(), webViewOptions);
            } else {
                com.norvarel.qkui.toast.QkToast.show(getView().getHostActivity(), "仅支持移动手机号");
            }
        }
        MethodBeat.o(541);
    }

    /**
     * Cancels the requester's pending requests through registerCodes; before initialize it does
     * nothing.
     */
    public void registerRequests(){
        MethodBeat.i(542);
        if(requester != null){
            requester.registerCodes();
        }
        MethodBeat.o(542);
    }
}
