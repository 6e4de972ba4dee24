/*
 * Shows a full-screen, non-cancelable guide dialog in one of two layouts: a protocol view with
 * accept and decline buttons when isLoggedIn and isProtocolEnabled are both true, or a red-packet
 * login guide otherwise. onStart reports a show event, stretches the window, posts a sticky
 * DetailStateEvent(1), and then calls showContent. showContent inflates the layout that
 * getLayoutId picks and binds only the views of that layout. All clicks go through the one
 * onClick. Accepting the protocol clears isLoggedIn and runs showContent again, so the dialog
 * swaps to the guide layout in place. The priority, level and compareWith overrides rank the
 * dialog against others in the dialog framework.
 */
package com.fenlano.bumblebee.loginguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.pop.QKPageConfig;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.AbSwitchHelper;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.loginguide.model.LoginGuideEvent;
import com.fenlano.bumblebee.video.detail.model.DetailStateEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginGuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Views of the protocol layout. They are assigned only by bindLoggedInViews, so they stay null
     * while the guide layout is on screen.
     */
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView protocolView;
    /**
     * These two flags together choose both the layout in getLayoutId and the binding branch in
     * showContent. onClick clears isLoggedIn when the protocol is accepted.
     */
    private boolean isLoggedIn;
    private boolean isProtocolEnabled;
    /**
     * Views of the guide layout, assigned only by bindUnloggedViews.
     */
    private ImageView openPacketView;
    private ImageView closeView;
    private TextView sendPacketView;

    public LoginGuideDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(11532);
        super.onCreate(savedInstanceState);
        // Neither a touch outside nor the back key closes the dialog, so it is closed through the
        // click handlers, which call dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        MethodBeat.o(11532);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(11533);
        super.onStart();
        Log.d("guidDialog", "onStart");
        // The show event is tagged new_bonus whichever layout is about to be shown, and it is sent
        // on every start.
        EventTracker.reportShowWithExtras("unkown", "card_window",
                StringJsonBuilder.create()
                        .put("type", "new_bonus")
                        .getParams());

        Window window = getWindow();
        if (window != null) {
            // getAttributes may return null. In that case a new MATCH_PARENT params object is
            // built. Otherwise the existing one is widened in place, so its other attributes are
            // kept.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(layoutParams);
        }

        // A sticky post, so subscribers that register later still receive state 1. The close
        // button later posts state 2.
        EventBus.getDefault().postSticky(new DetailStateEvent(1));
        // Content is set here rather than in onCreate, so every start inflates the layout again
        // from the current flags.
        showContent();
        MethodBeat.o(11533);
    }

    private void showContent() {
        MethodBeat.i(11534);
        // setContentView replaces the whole view tree, so after a swap the fields bound for the
        // previous layout no longer point into the window.
        setContentView(getLayoutId());
        if (isLoggedIn && isProtocolEnabled) {
            bindLoggedInViews();
        } else {
            bindUnloggedViews();
            // Posted every time the guide layout is shown, carrying the host activity.
            EventBus.getDefault().post(new LoginGuideEvent((FragmentActivity) activity));
        }
        MethodBeat.o(11534);
    }

    private void bindLoggedInViews() {
        MethodBeat.i(11535);
        positiveButton = (TextView) findViewById(R.id.tv_positive);
        negativeButton = (TextView) findViewById(R.id.tv_negative);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        setupProtocolText();
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        MethodBeat.o(11535);
    }

    private void bindUnloggedViews() {
        MethodBeat.i(11536);
        openPacketView = (ImageView) findViewById(R.id.iv_open_red_packet);
        closeView = (ImageView) findViewById(R.id.iv_close);
        sendPacketView = (TextView) findViewById(R.id.tv_send_red_packet);
        // mutate() gives this ImageView its own drawable state, so the gray tint does not reach
        // other users of the same drawable resource.
        closeView.getDrawable().mutate().setColorFilter(Color.parseColor("#BCBCBC"), PorterDuff.Mode.SRC_ATOP);
        // The string resource is a format pattern, and a fixed literal fills its placeholder.
        sendPacketView.setText(String.format(getContext().getResources().getString(R.string.guide_dailog_send_packet), "趣铃声"));
        openPacketView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        MethodBeat.o(11536);
    }

    private void setupProtocolText() {
        MethodBeat.i(11537);
        SpannableStringBuilder builder = new SpannableStringBuilder("查看完整版《用户协议》及《隐私协议》");
        String protocol = "《用户协议》";
        // Span ranges come from indexOf on the sentence, so each bracketed title must appear in it
        // exactly as written. The end is the start plus the title length: the first title sits at
        // index 5 with length 6, giving [5, 11), and the second at 12, giving [12, 18).
        int position = builder.toString().indexOf(protocol);
        int position2 = protocol.length() + position;
        String protocol2 = "《隐私协议》";
        int position3 = builder.toString().indexOf(protocol2);
        int position4 = protocol2.length() + position3;

        // The first clickable span opens the first agreement page in the in-app web view.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11464);
                QWebViewActivity.start(getContext(), "https://agreement.example/static/aL1B.html");
                MethodBeat.o(11464);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11465);
                super.updateDrawState(ds);
                // super first applies the default link color and underline, and then both are
                // replaced here.
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);    //去掉下划线
                MethodBeat.o(11465);
            }
        }, position, position2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span has the same styling and opens the second agreement page.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11553);
                QWebViewActivity.start(getContext(), "https://agreement.example/static/aL1Q.html");
                MethodBeat.o(11553);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11554);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);    //去掉下划线
                MethodBeat.o(11554);
            }
        }, position3, position4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // the links would not respond.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolView.setText(builder);
        MethodBeat.o(11537);
    }

    @LayoutRes
    private int getLayoutId() {
        // This must match the branch in showContent, which looks up view ids that exist only in
        // the layout chosen here.
        if (isLoggedIn && isProtocolEnabled) {
            return R.layout.app_view_protocol;
        } else {
            return R.layout.app_view_unlogin_guide;
        }
    }

    @Override
    public DialogConstraintImp createDialog(Context context) {
        return null;
    }

    @Override
    public boolean canShowOn(QKPageConfig.PageInfo pageConfig) {
        return true;
    }

    @Override
    public int getPriority() {
        // 4100 is the same threshold that compareWith tests the other dialog against.
        return 4100;
    }

    @Override
    public int getLevel() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int compareWith(DialogConstraintImp constraintManager) {
        MethodBeat.i(11538);
        // A dialog with priority of at least 4100, or with level at the maximum int, is set to
        // state 2 and the result is 1. Otherwise the result is 2. For example, priority 5000 gives
        // 1, while priority 100 with level 3 gives 2. No int exceeds Integer.MAX_VALUE, so the
        // level test matches only that exact value.
        if (constraintManager.getPriority() >= 4100 || constraintManager.getLevel() >= Integer.MAX_VALUE) {
            constraintManager.setState(2);
            MethodBeat.o(11538);
            return 1;
        } else {
            MethodBeat.o(11538);
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(11539);
        // Accept in the protocol layout. Clearing isLoggedIn makes showContent pick the guide
        // layout, which replaces the content inside the same dialog. The instanceof test guards
        // the cast.
        if (v.getId() == R.id.tv_positive) {
            isLoggedIn = false;
            if (activity != null && activity instanceof FragmentActivity) {
                EventBus.getDefault().post(new LoginGuideEvent((FragmentActivity) activity));
            }
            showContent();
        } else if (v.getId() == R.id.tv_negative) {
            // Decline closes the dialog and then asks the application to clean its task.
            dismiss();
            BaseApplication.getInstance().cleanTask();
        } else if (v.getId() == R.id.iv_open_red_packet) {
            // With the remote switch on, the button opens login; otherwise it opens the unlogged
            // withdraw route. In both cases the click is tracked as confirm and the dialog closes.
            if (AbSwitchHelper.isFeatureEnabled("switch_user_login")) {
                AccountHelper.launchLoginPage(getContext());
            } else {
                openWithdrawPage();
            }
            trackClick("confirm", true);
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            // Posts sticky state 2, pairing with the state 1 posted in onStart.
            dismiss();
            EventBus.getDefault().postSticky(new DetailStateEvent(2));
            trackClick("cancel", true);
            // The event is sent only while isLoggedIn is still set, which is false after an
            // accept.
            if (isLoggedIn && activity != null && activity instanceof FragmentActivity) {
                EventBus.getDefault().post(new LoginGuideEvent((FragmentActivity) activity));
            }
        }
        MethodBeat.o(11539);
    }

    /**
     * status is reported as the string 1 or 0. Both callers pass true.
     */
    private void trackClick(String type, boolean status) {
        MethodBeat.i(11540);
        EventTracker.reportClick("unkown", "card_click_btn",
                StringJsonBuilder.create()
                        .put("type", type)
                        .put("context", "new_bonus")
                        .put("status", status ? "1" : "0")
                        .getParams());
        MethodBeat.o(11540);
    }

    private void openWithdrawPage() {
        MethodBeat.i(11541);
        // Navigation to the unlogged withdraw page is handled by the router using this path.
        Router.build("/new_user_withdraw_unlogin").go(getContext());
        MethodBeat.o(11541);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(11542);
        super.dismiss();
        MethodBeat.o(11542);
    }

}
