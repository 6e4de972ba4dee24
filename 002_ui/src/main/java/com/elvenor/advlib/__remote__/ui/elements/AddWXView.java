/*
 * Custom view group that shows an icon, a caption and an id string; tapping it copies the id to
 * the clipboard, launches an app by package name and sends a series of reports. The generator
 * methods build a view from an AdsObject or refill an existing one, start its pulse animation, and
 * wire up the click handler and a follow-up runnable through runnableGroup. The static isJumpWX
 * flag and the shared main-thread handler connect the click path to the lifecycle callback, which
 * cancels pending reports when an activity resumes after the launch. onMeasure caches child sizes
 * that onLayout then uses to place the children.
 */
package com.elvenor.advlib.__remote__.ui.elements;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvenor.advlib.__remote__.core.ICliUtils;
import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoader2;
import com.elvenor.advlib.__remote__.ui.front.LifecycleCallbacks;
import com.elvenor.advlib.__remote__.utils.bugman.BugMan;
import com.elvenor.advlib.__remote__.utils.network.NetUtils;

import java.util.Map;
import java.util.Random;

public class AddWXView extends ViewGroup {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mWx;
    /**
     * Shown until a generator or setText supplies a real id; init copies it into mWx, so it must
     * be set before init runs, as the wxid constructor does.
     */
    private String mWxId = "WXid expected";
    /**
     * Cached by onMeasure and read by onLayout, so layout relies on a measure pass having run
     * first.
     */
    private int mTitleWidth, mTitleHeight;
    private int mWxWidth, mWxHeight;
    /**
     * Holds the runnables that the click handler runs only after the target app was launched.
     */
    private ICliUtils.RunnableGroup runnableGroup = new ICliUtils.RunnableGroup();
    public static final String ON_BANNER = "ON_BANNER";
    public static final String ON_LANDPAGE = "ON_LANDPAGE";
    public static final String REPORT_USER_WXICON_ONCLICK = "REPORT_USER_WXICON_ONCLICK";

    /**
     * Static, so every instance shares it: set when a click launches the target app, and cleared
     * by the resume callback after it cancels the pending reports.
     */
    public static boolean isJumpWX = false;

    /**
     * Main-thread handler shared by all instances; the resume callback clears every pending
     * message on it, not just this view's.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public AddWXView(Context context) {
        super(context);
        init(context);
    }

    public AddWXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddWXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Stores the id before init so the id text view is created showing it.
     */
    public AddWXView(Context context, String wxid) {
        super(context);
        this.mWxId = wxid;
        init(context);
    }

    /**
     * Does nothing until init has created mWx; after that it updates both the id the click handler
     * copies and the displayed text.
     */
    public void setText(String text) {
        if (mWx != null) {
            this.mWxId = text;
            mWx.setText(mWxId);
        }
    }

    /**
     * Null entries are skipped so only real runnables reach the group.
     */
    public void appendRunnableAfterOnClick(Runnable... r) {
        for (Runnable r1 : r) {
            if (r1 != null) {
                this.runnableGroup.append(r1);
            }
        }
    }

    public void runRunnableGroup() {
        runnableGroup.run();
    }

    public static AddWXView generator(Context context, AdsObject so) {
        return generator(context, null, so, ON_BANNER);
    }

    /**
     * Fills an existing view in place and shows it, or hides it when no id could be built; both
     * branches use the passed view, so it must not be null.
     */
    public static void generator(Context context, AddWXView wx, AdsObject so) {
        AddWXView temp = generator(context, wx, so, ON_BANNER);
        if (temp != null)
            wx.setVisibility(VISIBLE);
        else {
            wx.setVisibility(GONE);
        }
    }

    public static AddWXView generator(Context context, AdsObject so, String from) {
        return generator(context, null, so, from);
    }

    /**
     * Returns null unless the experiment feature list contains "400" and a non-empty id list is
     * found in the stash; wx_name_site is tried before wx_name.
     */
    public static AddWXView generator(Context context, AddWXView wx, AdsObject so, String from) {
        if (so.getExpFeature().contains("400")) {
            String wxName = so.getStash("wx_name_site", "");
            if (TextUtils.isEmpty(wxName)) {
                wxName = so.getStash("wx_name", "");
            }
            if (!TextUtils.isEmpty(wxName)) {
                // Splitting on whitespace runs means "a  b c" gives three ids, while a
                // whitespace-only value gives an empty array and the method returns null.
                String[] wxNameList = wxName.split("\\s+");
                if (wxNameList.length > 0) {
                    // pick one of the whitespace-separated ids at random
                    Random random = new Random(System.currentTimeMillis());
                    // nextInt yields 0 to length-1, so with three ids each has an equal chance of
                    // being picked.
                    int id = random.nextInt(wxNameList.length);
                    String wxNameReal = wxNameList[0];
                    try {
                        wxNameReal = wxNameList[id];
                    } catch (Exception e) {
                        e.printStackTrace();
                        BugMan.asyncReportException(AddWXView.class, "exp_AddWXView_generator", String.valueOf(e.getMessage()), e);
                    }
                    final AddWXView wx1;
                    // Reusing a view overwrites its id and runs init on it again; a new view gets
                    // the id through its constructor.
                    if (wx != null) {
                        wx1 = wx;
                        wx1.mWxId = String.valueOf(wxNameReal);
                        wx1.init(context);
                    } else {
                        wx1 = new AddWXView(context, String.valueOf(wxNameReal));
                    }
                    wx1.startAnimator();
                    // One map is shared by the click handler and all four delayed reports; op2
                    // carries the caller's placement, and each report overwrites op1 before
                    // sending.
                    final Map<String, String> data = new ICliUtils.MapFactory<String, String>().append("op2", from).append("t", "lpload").getMap();
                    wx1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.put("op1", REPORT_USER_WXICON_ONCLICK);
                            so.onClickedReport();
                            try {
                                NetUtils.AsyncRcvReport(context, so, data);
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Nothing is copied or launched when the clipboard service is
                                // missing or the chosen id is empty, which a leading space in the
                                // stash value can produce.
                                if (cm != null && !TextUtils.isEmpty(wx1.mWxId)) {
                                    cm.setText(wx1.mWxId);
                                    // A null intent is treated as the app not being installed,
                                    // which shows a toast and sends its own report instead of
                                    // running the follow-up runnables.
                                    Intent weChatAppIntent = ICliUtils.APKUtils.getTargetAppNameEntry(context, "com.tencent.mm");
                                    if (weChatAppIntent != null) {
                                        Toast ts = Toast.makeText(context, "已为您复制微信号并跳转至微信", Toast.LENGTH_LONG);
                                        ts.setGravity(Gravity.CENTER, 0, 0);
                                        ts.show();
                                        context.startActivity(weChatAppIntent);
                                        // Set before the runnables post their reports, so the next
                                        // activity resume knows to cancel them.
                                        isJumpWX = true;
                                        wx1.runRunnableGroup();
                                    } else {
                                        Toast ts = Toast.makeText(context, "您没有安装微信", Toast.LENGTH_LONG);
                                        ts.setGravity(Gravity.CENTER, 0, 0);
                                        ts.show();
                                        data.put("op1", "REPORT_USER_STAYINWX_NO_WX");
                                        NetUtils.AsyncRcvReport(context, so, data);
                                    }
                                }
                            } catch (Exception e) {
                                BugMan.asyncReportException(AddWXView.class, "exp_AddWXView_generator2", String.valueOf(e.getMessage()), e);
                                e.printStackTrace();
                            }
                        }
                    });
                    // Posts four reports at 1 ms, 5 s, 10 s and 15 s. Returning to an activity
                    // cancels any not yet sent; for example, coming back after 7 s leaves only the
                    // first two sent.
                    wx1.appendRunnableAfterOnClick(new Runnable() {
                        @Override
                        public void run() {
                            sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    data.put("op1", "REPORT_ICON_STAYINWX_MEANTIME");
                                    NetUtils.AsyncRcvReport(context, so, data);
                                }
                            }, 1);
                            sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    data.put("op1", "REPORT_ICON_STAYINWX_SHORT");
                                    NetUtils.AsyncRcvReport(context, so, data);
                                }
                            }, 5000);
                            sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    data.put("op1", "REPORT_ICON_STAYINWX");
                                    NetUtils.AsyncRcvReport(context, so, data);
                                }
                            }, 10000);
                            sHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    data.put("op1", "REPORT_ICON_STAYINWX_LONG");
                                    NetUtils.AsyncRcvReport(context, so, data);
                                }
                            }, 15000);
                        }
                    });
                    return wx1;
                }
            }
        }
        return null;
    }

    /**
     * Adds the three children in the order icon, caption, id; onMeasure and onLayout read them
     * through the fields, and the icon is fixed at 40 dp square.
     */
    private void init(Context context) {
        mIcon = new ImageView(context);
        int mIconWidth = ICliUtils.PixelUtils.dp2px(context, 40f);
        LayoutParams ivLayoutParams = new LayoutParams(mIconWidth, mIconWidth);
        addView(mIcon, ivLayoutParams);
        ImageLoader2.get().load("https://cdn.adlib.example/nsdk/res/imgstatic/wxnine.png", mIcon);

        mTitle = new StrokeTextView(context, Color.BLACK, 4);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setText("点击添加微信:");
        LayoutParams tlLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTitle, tlLayoutParams);


        mWx = new StrokeTextView(context, Color.WHITE, 4);
        mWx.setTextColor(Color.RED);
        mWx.setText(mWxId);
        LayoutParams wxlLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mWx, wxlLayoutParams);
    }

    /**
     * Registered only while the view is attached to a window, so cancellation happens only if the
     * view is still attached when an activity resumes.
     */
    LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks() {

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (isJumpWX) {
                // Passing null removes every pending callback on the shared handler, which is how
                // the unsent reports are dropped.
                sHandler.removeCallbacksAndMessages(null);
                isJumpWX = false;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on the application context makes the callback fire when any activity
        // resumes, not only the host.
        Context appCtx = getContext().getApplicationContext();
        if (appCtx instanceof Application) {
            ((Application) appCtx).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context appCtx = getContext().getApplicationContext();
        if (appCtx instanceof Application) {
            ((Application) appCtx).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Pulses the whole view from 1x to 1.1x and back once per second, repeating indefinitely.
     */
    public void startAnimator() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.1f, 1f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(scaleX, scaleY);
        as.setDuration(1000);
        as.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: width is the icon width plus the caption width and
        // height is the icon height. For example, a 120 px icon and a 200 px caption give 320 x
        // 120; the id line's width does not count.
        int mIconWidth = mIcon.getLayoutParams().width;
        int mIconHeight = mIcon.getLayoutParams().height;
        // A spec of 0 means UNSPECIFIED, so each text view reports its natural text size.
        mTitle.measure(0, 0);
        mTitleWidth = mTitle.getMeasuredWidth();
        mTitleHeight = mTitle.getMeasuredHeight();

        mWx.measure(0, 0);
        mWxWidth = mWx.getMeasuredWidth();
        mWxHeight = mWx.getMeasuredHeight();
        int width = mIconWidth + mTitleWidth;
        int height = mIconHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int mIconWidth = mIcon.getLayoutParams().width;
        int mIconHeight = mIcon.getLayoutParams().height;

        // The icon sits at the top left, the caption to its right at the top, and the id line
        // directly under the caption, both starting at the icon's right edge.
        mIcon.layout(0, 0, mIconWidth, mIconHeight);
        mTitle.layout(mIconWidth, 0, mIconWidth + mTitleWidth, mTitleHeight);
        mWx.layout(mIconWidth, mTitleHeight, mIconWidth + mWxWidth, mTitleHeight + mWxHeight);
    }
}
