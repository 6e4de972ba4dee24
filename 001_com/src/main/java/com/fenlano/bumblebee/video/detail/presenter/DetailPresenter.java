/*
 * Passes detail-screen requests from the view to a DetailPresenter2 instance and sends its
 * DetailView callbacks back to the attached Contract.View2. initialize creates that instance and
 * must run first; onInvisible cancels its requests and clears it. requestRingConfig, initViews,
 * setHiddenState, reportDuration and updateRingStatus check the instance for null and skip the
 * call. The other forwarding methods call it directly, so they need it to exist. openRingPage
 * works apart from it and runs login, phone and carrier checks before opening a web page.
 */
package com.fenlano.bumblebee.video.detail.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvarel.bridge.util.BridgeUtils;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.open.biz.login.ui.LoginUiManager;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.log.Logger;
import com.norvarel.qkui.toast.QkToast;
import com.norvarel.qkui.dialog.BaseDialog;
import com.norvarel.qkui.dialog.callback.DialogClickListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.CallerInfoHelper;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.SharedPrefs;

import java.util.HashMap;
import java.util.List;

public class DetailPresenter extends BasePresenter<Contract.View2> implements Contract.Presenter {

    /**
     * Owned by this presenter: set in initialize, cleared in onInvisible, and the target of every
     * forwarding method.
     */
    private DetailPresenter2 adapter;

    @Override
    public void initialize() {
        MethodBeat.i(1633);
        // Each callback below checks that the view is attached and non-null before using it, so a
        // result that arrives after detach is dropped rather than shown.
        adapter = new DetailPresenter2(new DetailView() {
            @Override
            public void showVideoList(List<CommonDetailModel> videoList, int total) {
                MethodBeat.i(1624);
                if (!isViewAttached()) {
                    MethodBeat.o(1624);
                    return;
                }
                Contract.View2 view = getView();
                if (view != null) {
                    // The total from DetailPresenter2 is passed as the page argument of
                    // showDetailList.
                    view.showDetailList(videoList, total);
                }
                MethodBeat.o(1624);
            }

            @Override
            public void onDurationReported(DurationReportModel model) {
                MethodBeat.i(1625);
                if (isViewAttached() && getView() != null) {
                    getView().showDurationReport(model);
                }
                MethodBeat.o(1625);
            }

            @Override
            public void showRingConfig(RingDetailConfig config) {
                MethodBeat.i(1626);
                if (!isViewAttached()) {
                    MethodBeat.o(1626);
                    return;
                }
                if (isViewAttached()) {
                    Contract.View2 view = DetailPresenter.this.getView();
                    if (view != null) {
                        view.showRingConfig(config);
                    }
                }
                MethodBeat.o(1626);
            }

            @Override
            public void showVideoDetail(CommonDetailModel detail) {
                MethodBeat.i(1627);
                if (!isViewAttached()) {
                    MethodBeat.o(1627);
                    return;
                }
                Contract.View2 view = DetailPresenter.this.getView();
                if (view != null) {
                    view.showDetail(detail);
                }
                MethodBeat.o(1627);
            }

            @Override
            public void showError() {
                MethodBeat.i(1628);
                if (!isViewAttached()) {
                    MethodBeat.o(1628);
                    return;
                }
                Contract.View2 view = DetailPresenter.this.getView();
                if (view != null) {
                    // Failures go to the exception view with an empty message; token expiry below
                    // uses the empty view instead.
                    view.showExceptionView("");
                }
                MethodBeat.o(1628);
            }

            @Override
            public void onTokenExpired() {
                MethodBeat.i(1629);
                if (!isViewAttached()) {
                    MethodBeat.o(1629);
                    return;
                }
                Contract.View2 view = DetailPresenter.this.getView();
                if (view != null) {
                    view.showEmptyView("");
                }
                MethodBeat.o(1629);
            }

            @Override
            public void onLikeResult(CommonDetailModel detail) {
                MethodBeat.i(1630);
                // Here the null check comes before the attach check, and a null detail is also
                // skipped, so showRecommendation only ever receives a model.
                if (getView() == null) {
                    MethodBeat.o(1630);
                    return;
                }
                if (!isViewAttached()) {
                    MethodBeat.o(1630);
                    return;
                }
                if (null != detail) {
                    getView().showRecommendation(detail);
                }
                MethodBeat.o(1630);
            }
        });
        MethodBeat.o(1633);
    }

    public void loadDetail(String detailId, String detailType) {
        MethodBeat.i(1634);
        // loadDetail maps to refreshComments and loadRingDetail below maps to loadMoreComments,
        // each passing both arguments unchanged.
        adapter.refreshComments(detailId, detailType);
        MethodBeat.o(1634);
    }

    public void loadRingDetail(String detailId, String detailType) {
        MethodBeat.i(1635);
        adapter.loadMoreComments(detailId, detailType);
        MethodBeat.o(1635);
    }

    public void loadDetailPage(String contentId) {
        MethodBeat.i(1636);
        // When detached, the method returns before loadVideoDetail, so neither the loading view
        // nor the request happens.
        if (!isViewAttached()) {
            MethodBeat.o(1636);
            return;
        }
        Contract.View2 view = getView();
        if (view != null) {
            view.showLoadingView();
        }
        adapter.loadVideoDetail(contentId);
        MethodBeat.o(1636);
    }

    public void loadRingPage(String contentId, String contentType, boolean fromPush) {
        MethodBeat.i(1637);
        // loadRingPage forwards to reportWatch, onVisibilityChanged to loadUserVideos and
        // selectItem to setListPage, all with their arguments unchanged.
        adapter.reportWatch(contentId, contentType, fromPush);
        MethodBeat.o(1637);
    }

    public void onVisibilityChanged(boolean visible) {
        MethodBeat.i(1638);
        adapter.loadUserVideos(visible);
        MethodBeat.o(1638);
    }

    public void selectItem(int index) {
        MethodBeat.i(1639);
        adapter.setListPage(index);
        MethodBeat.o(1639);
    }

    public void reportDuration(String sourceId, long threadId, long duration, String tabId, String videoToken, String channelId) {
        MethodBeat.i(1640);
        // Durations are sent only for a logged-in user while the instance exists; otherwise the
        // value is dropped, not kept for later.
        if (adapter != null && UserSession.isLoggedIn()) {
            adapter.reportPlayDuration(sourceId, threadId, duration, tabId, videoToken, channelId);
        }
        MethodBeat.o(1640);
    }

    public void updateRingStatus(CommonDetailModel model, boolean isFavorite) {
        MethodBeat.i(1641);
        if (adapter != null && model != null) {
            // isSongType is tested first, so a model for which both isSongType and isRing are true
            // goes to likeSong; a model with neither is ignored.
            if (model.isSongType()) {
                adapter.likeSong(model.getSongId(), isFavorite);
            } else if (model.isRing()) {
                adapter.likeRing(model.getRingId(), isFavorite);
            }
        }
        MethodBeat.o(1641);
    }

    public void requestRingConfig(String id) {
        MethodBeat.i(1642);
        if (adapter != null) {
            adapter.loadRingConfig(id);
        }
        MethodBeat.o(1642);
    }

    public void initViews() {
        MethodBeat.i(1643);
        if (adapter != null) {
            adapter.loadRecommendVideos();
        }
        MethodBeat.o(1643);
    }

    public void setHiddenState(boolean hidden) {
        MethodBeat.i(1644);
        if (adapter != null) {
            adapter.loadRingList(hidden);
        }
        MethodBeat.o(1644);
    }

    public void onInvisible() {
        MethodBeat.i(1645);
        if (adapter != null) {
            adapter.cancelRequests();
        }
        // Clearing after cancelling makes the later null-checking calls do nothing; only a new
        // initialize call brings the instance back.
        adapter = null;
        MethodBeat.o(1645);
    }

    public void openRingPage(CommonDetailModel model) {
        MethodBeat.i(1646);
        // Every return path below calls MethodBeat.o(1646) to close the trace opened above, so any
        // new early return must do the same.
        if (getView() == null || getView().getHostActivity() == null) {
            MethodBeat.o(1646);
            return;
        }
        // When tryLogin returns true the method ends here; the checks below run only when it
        // returns false.
        if (AccountHelper.tryLogin(getView().getHostActivity())) {
            MethodBeat.o(1646);
            return;
        }
        // Only a non-null model whose isMiguVideo() is true goes further; any other model ends the
        // method with nothing shown.
        if (model != null && model.isMiguVideo()) {
            // The saved phone number picks the branch: with one, the carrier is checked and the
            // jump page opened; with none, a dialog offers to bind a phone.
            String phone = SharedPrefs.getInstance().getString("key_user_phone", null);
            if (!TextUtils.isEmpty(phone)) {
                String carrier = CallerInfoHelper.getCarrierName(getView().getHostActivity(), phone, 86);
                Logger.error("actionring carrier = " + carrier);
                // An empty carrier name, or one without the required text, shows a toast and
                // returns, so no page opens for that number.
                if (TextUtils.isEmpty(carrier) || !carrier.contains("移动")) {
                    QkToast.show(getView().getHostActivity(), "仅支持移动手机号");
                    MethodBeat.o(1646);
                    return;
                }
                String jumpUrl = SharedPrefs.getInstance().getString("video_jump_url", null);
                // With no URL saved under video_jump_url the method ends silently, with no toast
                // or dialog.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("song_id", model.getSongId());
                    params.put("migu_id", model.getMiGuId());
                    params.put("title", model.getTitle());
                    ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                    options.engine = 2;
                    // appendParams adds phone, song_id, migu_id and title, taken from the saved
                    // values and the model, to the saved URL.
                    options.url = CommonHelper.appendParams(jumpUrl, params);
                    // The page opens only when the built URL is non-empty; the log records the
                    // saved base URL, not the built one.
                    if (!TextUtils.isEmpty(options.url)) {
                        Logger.error("actionring zhenling url = " + jumpUrl);
                        BridgeUtils.openWebView(getView().getHostActivity(), options);
                    }
                }
            } else {
                // The positive button opens the phone-binding screen and the negative one
                // dismisses the dialog; getView() is read again at click time, not when the dialog
                // is built.
                new BaseDialog.Builder(getView().getHostActivity()).setNegativeText("取消").setPositiveText("去绑定").setMessage("您还没有绑定手机号").setListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, TextView view) {
                        MethodBeat.i(1631);
                        super.onPositiveClick(dialog, view);
                        LoginUiManager.openBindTel(getView().getHostActivity());
                        MethodBeat.o(1631);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, TextView view) {
                        MethodBeat.i(1632);
                        super.onNegativeClick(dialog, view);
                        // The dismiss is guarded against a null dialog argument.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        MethodBeat.o(1632);
                    }
                }).create().show();
            }
        }
        MethodBeat.o(1646);
    }
}
