/*
 * Shows a playable ad in a full-size web view, with a download bar and an end board built from
 * cached JSON layered above it. The constructor reads the request id and config, loads the ad URL,
 * then adds the bar and the board hidden. After that the page drives the layout through the H5
 * method interface. Show, click, complete and exit signals go out as an EventBus event plus a
 * broadcast, keyed by requestId with numeric codes. Touch coordinates recorded in
 * dispatchTouchEvent are reused by every click path. showView and hiddenView report whether
 * visibility actually changed, and that result gates the fades and the one-time reports.
 */
package com.elvenor.advlib.__remote__.ui.incite.tryplay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvenor.advlib.__remote__.core.ICliUtils;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.core.proto.throwable.NoSuchMaterialException;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.JSCallback;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.WebviewFactory;
import com.elvenor.advlib.__remote__.framework.Ch4omeFw.view.IWebviewProxy;
import com.elvenor.advlib.__remote__.ui.banner.json2view.Paser;
import com.elvenor.advlib.__remote__.ui.banner.json2view.cache.JsonCache;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.utils.ValueUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;
import com.elvenor.advlib.__remote__.ui.incite.video.ClosePromptDialog;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoDesConfig;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoRequest;
import com.elvenor.advlib.__remote__.utils.JSONBeanFrm;
import com.elvenor.advlib.__remote__.utils.Preconditions;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InciteGameLayout extends RelativeLayout implements IInciteGameH5Method, IInciteGamePrensenter {

    /**
     * Fade-in length in milliseconds, shared by the end board and by the download bar when it
     * reappears after replay.
     */
    protected static final int END_VIEW_ALPHA_DURATION = 240;

    protected IWebviewProxy mWebview;

    protected AdsObject mAdsObject;

    protected PlayableBean.ConfigContent mConfigContent;

    protected InciteVideoDesConfig mDesConfig;

    /**
     * Read from the "request_id" extra, defaulting to 0. Most event posts are skipped when it is
     * 0; the exit event in onPageExit is the one that is not.
     */
    private int requestId;

    /**
     * Makes trustReportShow post its show event at most once per layout instance, although the
     * ad's own show report runs on every call.
     */
    private boolean isShowCallbackFlag = false;

    /**
     * Set once by callPlayAdComplete. After that, exit requests close the activity without a
     * prompt, and onPageExit sends no exit event.
     */
    private boolean isCompleteCallbackFlag = false;

    public boolean isCompleteCallbackFlag() {
        return isCompleteCallbackFlag;
    }

    // 旋转方向: 1、-1 为横屏(乘以90得到角度), 0 为竖屏
    protected int mRotationAngle = 0;

    //试玩游戏底部按钮
    protected DownloadBar2 mDownloadBar;

    /**
     * Inflates the end board from JSON and wires the "replay" listener built by getListener.
     */
    protected Paser endBoardParser;

    /**
     * Set by the first successful playAdShowEndView; the replay listener answers it with
     * "callbackSuccess" and does nothing while it is empty.
     */
    protected String endReplayCallback;

    protected String exitDialogCallback;

    //试玩游戏结束版
    private View mEndBoard;

    /**
     * Created lazily on the first exit request that is not yet complete, then reused so its
     * listeners are attached once.
     */
    protected ClosePromptDialog mDialog;

    //是否处于按下状态
    private volatile boolean onPressedState = false;

    /**
     * Latest touch coordinates and view size. They are passed to doClick and to the click report;
     * the keys are kept sorted.
     */
    private Map<String, Integer> lastPosition = new TreeMap<>();


    /**
     * Performs no initialisation, so the web view, ad, bar and board stay null.
     */
    public InciteGameLayout(Context context) {
        super(context);
    }

    /**
     * initData must run first, because the later steps read mAdsObject, mConfigContent and
     * mRotationAngle.
     */
    public InciteGameLayout(Context context, AdsObject adsObject, Intent intent) {
        super(context);
        initData(context, adsObject, intent);
        initWebView();
        loadDownLoadBtn();
        loadEndViewBoard();
    }

    /**
     * Key looked up in JsonCache for the end-board layout; subclasses can override it to use a
     * different board.
     */
    protected String getEndBoardStyleId() {
        return "incitegamedashboardend";
    }

    /**
     * A missing extra yields requestId 0. When no config can be parsed, mRotationAngle stays 0,
     * which is portrait.
     */
    private void initData(Context context, AdsObject adsObject, Intent intent) {
        mAdsObject = adsObject;
        requestId = intent.getIntExtra("request_id", 0);
        mConfigContent = InciteGameLayout.getConfigContent(adsObject);
        if (mConfigContent != null) {
            mRotationAngle = mConfigContent.rotation_angle;
        }

    }

    private void initWebView() {
        // An empty feature string is passed when there is no ad.
        mWebview = WebviewFactory.create(getContext(), mAdsObject == null ? "" : mAdsObject.getExpFeature());
        mWebview.passSelf(mAdsObject);
        mWebview.setHideProgressBar(true);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        // Added first so that the bar and the end board, added later, draw above the page.
        addView((View) mWebview, mParams);
        JSCallback callback = mWebview.getJSCallback();
        if (callback != null) {
            // Routes calls from the page's script back to this layout's IInciteGameH5Method
            // methods.
            callback.setInciteGameH5Method(this);
        }

        // If the ad has no native material, the exception is printed and no page is loaded.
        try {
            String request_url = mAdsObject.getNativeMaterial().url;
            if (!TextUtils.isEmpty(request_url)) {
                mWebview.setClickTime(System.currentTimeMillis());
                mWebview.loadWebUrl(request_url);
                mWebview.loadLifeCycle("onResume");
            }
        } catch (NoSuchMaterialException e) {
            e.printStackTrace();
        }

    }

    /**
     * The bar is 12dp thick. Its position and colour default to "down" and "#01D48A" when the
     * config is missing or the value is empty. In landscape the bar becomes a vertical strip of
     * screen height.
     */
    private void loadDownLoadBtn() {
        int with = LayoutParams.MATCH_PARENT;
        int height = (int) ValueUtils.dp2pxNotAutoAdapt(getContext(), 12);
        String progressBarPosition = "down";
        if (null != mConfigContent && !TextUtils.isEmpty(mConfigContent.progress_bar_position)) {
            progressBarPosition = mConfigContent.progress_bar_position;
        }
        String progressBarColor = "#01D48A";
        if (null != mConfigContent && !TextUtils.isEmpty(mConfigContent.progress_bar_color)) {
            progressBarColor = mConfigContent.progress_bar_color;
        }

        // 底部按钮布局设置
        LayoutParams layoutParams = new LayoutParams(with, height);
        // Rotation 1 with "down", or -1 with "up", puts the strip on the left edge. For example,
        // -1 with "up" lands on the left edge and is then flipped 180 degrees below.
        if ((mRotationAngle == 1 && progressBarPosition.equals("down"))
            || (mRotationAngle == -1 && progressBarPosition.equals("up"))) {
            int screenHeigth = ICliUtils.PixelUtils.getScreenHeight(getContext());
            layoutParams = new LayoutParams(height, screenHeigth);
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.addRule(CENTER_VERTICAL);
        } else if (mRotationAngle == 0 && progressBarPosition.equals("up")) {
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.addRule(CENTER_HORIZONTAL);
        } else if ((mRotationAngle == 1 && progressBarPosition.equals("up"))
            || (mRotationAngle == -1 && progressBarPosition.equals("down"))) {
            int screenHeigth = ICliUtils.PixelUtils.getScreenHeight(getContext());
            layoutParams = new LayoutParams(height, screenHeigth);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
        } else {
            // Covers portrait "down" and every other combination, such as an unknown position
            // string or an angle other than -1, 0 or 1.
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(CENTER_HORIZONTAL);
        }

        mDownloadBar = new DownloadBar2(getContext());
        mDownloadBar.setControlAndTextColor(progressBarColor, false);
        mDownloadBar.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
        mDownloadBar.setAdsObject(mAdsObject);
        mDownloadBar.setTextSize(10);
        mDownloadBar.setStyle("incite_game");
        mDownloadBar.setLayoutParams(layoutParams);
        mDownloadBar.downLoadInit();
        // Starts hidden; callAdClick or the replay button reveals it.
        mDownloadBar.setVisibility(View.INVISIBLE);
        if (mRotationAngle == -1) {
            mDownloadBar.setRotation(180);
        }
        addView(mDownloadBar);
    }


    /**
     * The board is built only when the cached JSON is not blank. Otherwise mEndBoard stays null,
     * and playAdShowEndView answers with "callbackFail".
     */
    private void loadEndViewBoard() {
        endBoardParser = new Paser(getContext(), mAdsObject, getListener());
        String endJson = JsonCache.hasLocalJson(getEndBoardStyleId(), 0);
        if (Preconditions.isNotBlank(endJson)) {
            mEndBoard = endBoardParser.json2view(endJson);
            // The board is added only if hiding it changed its visibility. A board inflated
            // already INVISIBLE is never attached.
            if (hiddenView(mEndBoard)) {
                addView(mEndBoard);
                View interactionArea = endBoardParser.getViewById("interactionArea");
                if (interactionArea != null && mRotationAngle != 0) {
                    // Turns the interaction area to match the landscape direction, for example -1
                    // gives -90 degrees.
                    interactionArea.setRotation(mRotationAngle * 90);
                }
            }
            DownloadBar2 downloadBar2 = endBoardParser.getDownloadBar();
            View desBoard = endBoardParser.getViewById("desBoard");
            if (downloadBar2 != null) {
                // One listener serves both the board's download trigger and the description area;
                // a view tagged "CONVERSION_CLICK_END_DES" picks the description report type.
                OnClickListener clkListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (requestId != 0) {
                            EventBus.get().postEvent(new EventMsg(31, requestId));
                            InciteVideoRequest.sendBroadcast(31, requestId);
                        }
                        // The click is attributed to the board's own download bar, not to
                        // mDownloadBar.
                        mAdsObject.doClick(getContext(), null, downloadBar2, lastPosition);
                        if (v.getTag() != null && v.getTag().equals("CONVERSION_CLICK_END_DES")) {
                            InciteGameReportHelper.reportEvent(getContext(), mAdsObject,
                                InciteGameReportHelper.CONVERSION_CLICK_END_DES);
                        } else {
                            InciteGameReportHelper.reportEvent(getContext(), mAdsObject,
                                InciteGameReportHelper.CONVERSION_CLICK_END_BTN);
                        }
                    }
                };
                if (downloadBar2.getDownloadTrigger() != null) {
                    downloadBar2.getDownloadTrigger().setOnClickListener(clkListener);
                }
                if (desBoard != null) {
                    desBoard.setOnClickListener(clkListener);
                }
            }
        }

    }

    /**
     * 拦截touch 事件，记录点击坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are captured before the children see the event, and the event is always
        // passed on unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downx = ev.getX();
                float downy = ev.getY();
                onPressedState = true;
                if (lastPosition == null) {
                    lastPosition = new TreeMap<>();
                }
                // An exact 0 is stored as 1; other values are truncated, so 123.8 becomes 123.
                // Width and height of 0 also become 1.
                lastPosition.put("down_x", (int) (downx == 0 ? 1 : downx));
                lastPosition.put("down_y", (int) (downy == 0 ? 1 : downy));
                lastPosition.put("slot_w", getWidth() == 0 ? 1 : getWidth());
                lastPosition.put("slot_h", getHeight() == 0 ? 1 : getHeight());
                lastPosition.put("ad_width", getWidth() == 0 ? 1 : getWidth());
                lastPosition.put("ad_height", getHeight() == 0 ? 1 : getHeight());

                break;
            case MotionEvent.ACTION_UP:
                float upx = ev.getX();
                float upy = ev.getY();
                // An up is recorded only after a matching down, so a stray up leaves the earlier
                // coordinates in place.
                if (onPressedState) {
                    onPressedState = false;
                    if (lastPosition == null) {
                        lastPosition = new TreeMap<>();
                    }
                    lastPosition.put("up_x", (int) (upx == 0 ? 1 : upx));
                    lastPosition.put("up_y", (int) (upy == 0 ? 1 : upy));
                    lastPosition.put("slot_w", getWidth() == 0 ? 1 : getWidth());
                    lastPosition.put("slot_h", getHeight() == 0 ? 1 : getHeight());
                    lastPosition.put("ad_width", getWidth() == 0 ? 1 : getWidth());
                    lastPosition.put("ad_height", getHeight() == 0 ? 1 : getHeight());
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void trustReportShow() {
        // Runs on every call; only the EventBus event and the broadcast are limited to one.
        mAdsObject.onShowedReport();
        if (requestId != 0 && !isShowCallbackFlag) {
            isShowCallbackFlag = true;
            EventBus.get().postEvent(new EventMsg(30, requestId));
            InciteVideoRequest.sendBroadcast(30, requestId);
        }
    }

    @Override
    public void trustReportClk() {
        // Uses the coordinates from the most recent touch, which may be empty if the page reports
        // a click before any touch.
        mAdsObject.onClickedReportWithPosition(lastPosition);
        if (requestId != 0) {
            EventBus.get().postEvent(new EventMsg(31, requestId));
            InciteVideoRequest.sendBroadcast(31, requestId);
        }
    }

    @Override
    public void playAdShowEndView(String callback) {
        // Only on the first show does the board fade in and the page callback get stored for
        // replay. A repeat call, or a missing board, sends "callbackFail" to the callback of this
        // call.
        if (showView(mEndBoard)) {
            // The bottom bar is hidden while the board covers the page; replay shows it again.
            hiddenView(mDownloadBar);
            endReplayCallback = callback;
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mEndBoard, "alpha", new float[] {0, 1});
            alphaAnim.setDuration(END_VIEW_ALPHA_DURATION);
            alphaAnim.start();
        } else if (!TextUtils.isEmpty(callback)) {
            JSCallback callback1 = mWebview.getJSCallback();
            if (callback1 != null) {
                callback1.loadCallback(callback, "callbackFail");
            }
        }
    }

    @Override
    public void playAdShowExitDialog(String callback) {
        // Once the game is complete, an exit request closes the activity directly.
        if (isCompleteCallbackFlag && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        } else {
            if (mDialog == null) {
                // Default prompt texts are used when no config was set beforehand.
                if (mDesConfig == null) {
                    mDesConfig = new InciteVideoDesConfig();
                    mDesConfig.setClose_dialog_title("任务提示");
                    mDesConfig.setClose_dialog_des("继续试玩有机会获得奖励哦");
                    mDesConfig.setClose_dialog_exit_des("去意已决");
                    mDesConfig.setClose_dialog_continue_btn_des("继续试玩");
                }
                mDialog = new ClosePromptDialog(getContext(), mDesConfig, 1);
                mDialog.setExitListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InciteGameReportHelper.reportEvent(getContext(), mAdsObject,
                            "EXIT_DIALOG_EXIT");
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                });

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        InciteGameReportHelper.reportEvent(getContext(), mAdsObject,
                            "EXIT_DIALOG_CANCEL");
                    }
                });
            }
            // The isShowing check keeps a second request from reopening an open dialog. Each new
            // show reapplies the rotation and reports EXIT_DIALOG_SHOW.
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.setRotation(mRotationAngle * 90);
                mDialog.show();
                InciteGameReportHelper.reportEvent(getContext(), mAdsObject, "EXIT_DIALOG_SHOW");
            }
        }

    }

    @Override
    public void callPlayAdComplete() {
        // Completion is posted once and only with a nonzero requestId. Without an id the flag
        // stays false, so onPageExit still sends the exit event.
        if (requestId != 0 && !isCompleteCallbackFlag) {
            isCompleteCallbackFlag = true;
            EventBus.get().postEvent(new EventMsg(32, requestId));
            InciteVideoRequest.sendBroadcast(32, requestId);
        }
    }

    /**
     * Posts a click, starts the ad's click handling with the bottom bar, and registers a listener
     * that answers the page's callback with "downloadFinish". The bar is revealed on the first
     * call, and CONVERSION_BTN_SHOW is reported only then.
     */
    @Override
    public void callAdClick(final String callback) {
        if (requestId != 0) {
            EventBus.get().postEvent(new EventMsg(31, requestId));
            InciteVideoRequest.sendBroadcast(31, requestId);
        }
        mAdsObject.doClick(getContext(), null, mDownloadBar, lastPosition);
        mAdsObject.setDownloadEndListener(new ICliUtils.StateListener() {
            @Override
            public void onSuccess() {
                JSCallback callback1 = mWebview.getJSCallback();
                if (callback1 != null) {
                    callback1.loadCallback(callback, "downloadFinish");
                }
            }

            @Override
            public void onFail() {}
        });
        if (showView(mDownloadBar)) {
            InciteGameReportHelper.reportEvent(getContext(), mAdsObject,
                InciteGameReportHelper.CONVERSION_BTN_SHOW);
        }
    }

    /**
     * Supplies the parser with a map whose only key is "replay". Replay does nothing until
     * playAdShowEndView has stored a callback. It then answers the page, hides the board, and
     * fades in the bottom bar if it was hidden.
     */
    protected Map getListener() {
        OnClickListener replay = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(endReplayCallback)) {
                    JSCallback callback = mWebview.getJSCallback();
                    if (callback != null) {
                        callback.loadCallback(endReplayCallback, "callbackSuccess");
                        hiddenView(mEndBoard);
                        if (showView(mDownloadBar)) {
                            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mDownloadBar, "alpha",
                                new float[] {0, 1});
                            alphaAnim.setDuration(END_VIEW_ALPHA_DURATION);
                            alphaAnim.start();
                        }
                    }

                }

            }
        };
        Map<String, View.OnClickListener> mListener = new ArrayMap<>();
        mListener.put("replay", replay);
        return mListener;
    }

    /**
     * Parses the playable's config_content JSON into a ConfigContent. Returns null when the ad,
     * its material, its playable or that string is empty, or when the JSON is invalid.
     */
    public static PlayableBean.ConfigContent getConfigContent(AdsObject ad) {
        if (ad != null && !JSONBeanFrm.isEmpty(ad.native_material)
            && !JSONBeanFrm.isEmpty(ad.native_material.playable)
            && !TextUtils.isEmpty(ad.native_material.playable.config_content)) {
            try {
                JSONObject json = new JSONObject(ad.native_material.playable.config_content);
                PlayableBean.ConfigContent config = new PlayableBean.ConfigContent();
                config.unMarshal(json);
                return config;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public void onPageExit() {
        if (mWebview != null) {
            // Stops the page before any exit event goes out.
            mWebview.force_stop();
        }
        // Sends the exit event only when the game never completed; the call is not skipped when
        // requestId is 0.
        if (!isCompleteCallbackFlag()) {
            EventBus.get().postEvent(new EventMsg(33, requestId));
            InciteVideoRequest.sendBroadcast(33, requestId);
        }
    }

    @Override
    public void onClickBack() {
        // The back key goes through the same path as an exit request from the page, with an empty
        // callback.
        playAdShowExitDialog("");
    }

    /**
     * Returns true only when it made the view visible. A null view or an already visible view
     * gives false.
     */
    protected boolean showView(View view) {
        boolean isVisible = false;
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            isVisible = true;
        }
        return isVisible;
    }

    /**
     * Hides with INVISIBLE, not GONE, so layout space is kept. It returns true only on an actual
     * change.
     */
    protected boolean hiddenView(View view) {
        boolean isHidden = false;
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
            isHidden = true;
        }
        return isHidden;
    }

}
