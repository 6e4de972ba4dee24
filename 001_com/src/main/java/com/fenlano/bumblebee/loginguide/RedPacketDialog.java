/*
 * Shows the new-user red packet as a card dialog in one of two states, chosen by
 * redPacketReceived. Before the packet is opened, the dialog shows a large image button and an
 * agreement line with two links. Once it is received, the red packet group shows and the agreement
 * line is hidden. The setters only store values, and onViewsBound applies them when the views are
 * bound. getBgImageParams picks the background for the same flag, and compareWith ranks this
 * dialog against another DialogConstraintImp.
 */
package com.fenlano.bumblebee.loginguide;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.cydarex.pop.DialogConstraintImp;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.utils.TextStyleSpan;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;

/**
 * 新用户红包弹窗
 */
public class RedPacketDialog extends BaseCardDialog {

    private TextView awardView;
    /**
     * Holds the tv_confirm text view, which is separate from the inherited confirmView that
     * onViewsBound may turn into an image button.
     */
    private TextView confirmView2;
    private TextView congratulationView;
    private Group redPacketGroup;
    private TextView privacyView;

    /**
     * onViewsBound reads these values, and getBgImageParams also reads the flag. Setting them
     * after binding does not update views that are already filled.
     */
    private String awardText;
    private String confirmText;
    private String congratulationText;
    private boolean redPacketReceived;
    private ConstraintSet constraintSet;

    public RedPacketDialog(@NonNull Context context) {
        super(context);
    }

    public void setAwardText(String text) {
        this.awardText = text;
    }

    /**
     * Also asks the image loader to preload the background for the chosen state. In the unopened
     * state it preloads the button image too, so both can be fetched before they are displayed.
     */
    public void setRedPacketReceived(boolean isReceived) {
        MethodBeat.i(11521);
        this.redPacketReceived = isReceived;
        com.norvarel.cydarex.ui.imageloader.ImageLoader.with(getContext())
                .load(redPacketReceived ? "https://cdn.example/png/bumblebee_recieve_new_user_red_packt.png" : "https://cdn.example/png/bumblebee_new_user_red_packt.png")
                .preload();
        if (!redPacketReceived) {
            com.norvarel.cydarex.ui.imageloader.ImageLoader.with(getContext())
                    .load("https://cdn.example/png/bumblebee_ic_new_user_red_packet.png")
                    .preload();
        }
        MethodBeat.o(11521);
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    public void setCongratulationText(String text) {
        this.congratulationText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(11522);
        super.onCreate(savedInstanceState);
        // Neither an outside tap nor the back key closes the dialog. It closes through its own
        // buttons, with onCloseClick calling dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        MethodBeat.o(11522);
    }

    @Override
    protected void onStart() {
        MethodBeat.i(11523);
        super.onStart();
        MethodBeat.o(11523);
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(11524);
        constraintSet = new ConstraintSet();
        // The set copies the current constraints of root_view, so applying it back changes only
        // the confirm button's size and margin.
        constraintSet.clone((ConstraintLayout) findViewById(R.id.root_view));
        // Only in the unopened state, and only when the inherited confirm view is a
        // NetworkImageView, does it become an 80dp square image with a 30dp bottom margin.
        if (confirmView != null && confirmView instanceof NetworkImageView && !redPacketReceived) {
            //设置按钮位置
            constraintSet.setMargin(confirmView.getId(), ConstraintSet.BOTTOM, ScreenUtil.dp2px(30));
            //设置按钮大小
            constraintSet.constrainWidth(confirmView.getId(), ScreenUtil.dp2px(80));
            constraintSet.constrainHeight(confirmView.getId(), ScreenUtil.dp2px(80));
            constraintSet.applyTo(findViewById(R.id.root_view));

            NetworkImageView imageView = (NetworkImageView) confirmView;
            imageView.setImage("https://cdn.example/png/bumblebee_ic_new_user_red_packet.png");
        }
        redPacketGroup = findViewById(R.id.group_red_packet);
        // The red packet group shows only once the packet is received, and bindViews hides the
        // agreement line in that same state, so the two never show together.
        redPacketGroup.setVisibility(redPacketReceived ? View.VISIBLE : View.GONE);

        awardView = findViewById(R.id.tv_award);
        confirmView2 = findViewById(R.id.tv_confirm);
        congratulationView = findViewById(R.id.tv_congratulation);
        privacyView = findViewById(R.id.tv_privacy);

        // An empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(awardText)) {
            awardView.setText(buildAwardText(awardText));
        }
        if (!TextUtils.isEmpty(confirmText)) {
            // Short labels get a larger size. A 4-character label is set at 19 and a 5-character
            // one at 14, in the TextView's default sp unit.
            confirmView2.setTextSize(confirmText.length() <= 4 ? 19 : 14);
            confirmView2.setText(confirmText);
        }
        if (!TextUtils.isEmpty(congratulationText)) {
            congratulationView.setText(congratulationText);
        }
        bindViews();
        MethodBeat.o(11524);
    }

    private void bindViews() {
        MethodBeat.i(11525);
        // Builds the same tappable titles as the privacy dialog, but each link opens
        // QWebViewActivity with only the page address. Both titles must stay in the sentence, or
        // setSpan rejects the -1 start.
        SpannableStringBuilder builder = new SpannableStringBuilder("开启红包即同意《用户协议》和《隐私协议》");

        int userProtocolStart = builder.toString().indexOf("《用户协议》");
        int userProtocolEnd = userProtocolStart + "《用户协议》".length();
        int privacyProtocolStart = builder.toString().indexOf("《隐私协议》");
        int privacyProtocolEnd = privacyProtocolStart + "《隐私协议》".length();

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11543);
                QWebViewActivity.start(getContext(), "https://pages.example/static/aL1B.html");
                MethodBeat.o(11543);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11544);
                // Keeps the base draw state but recolors it to a fixed opaque color with no
                // underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);
                MethodBeat.o(11544);
            }
        }, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                MethodBeat.i(11512);
                QWebViewActivity.start(getContext(), "https://pages.example/static/aL1Q.html");
                MethodBeat.o(11512);
            }

            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                MethodBeat.i(11513);
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF9CE16"));
                ds.setUnderlineText(false);
                MethodBeat.o(11513);
            }
        }, privacyProtocolStart, privacyProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the spans.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView.setText(builder);
        privacyView.setVisibility(redPacketReceived ? View.GONE : View.VISIBLE);
        MethodBeat.o(11525);
    }

    @Override
    public int getPriority() {
        // Priority 4099 and level 5 are compared against other dialogs in compareWith.
        return 4099;
    }

    @Override
    public int getLevel() {
        return 5;
    }

    @Override
    public int compareWith(DialogConstraintImp constraint) {
        MethodBeat.i(11526);
        // Against another constraint at priority 4099 or above, or else at level 5 or above, the
        // other is set to state 2 and 1 is returned. Otherwise it gets state 1 and 2 is returned.
        // For example, priority 100 with level 3 gives state 1 and result 2, while priority 100
        // with level 6 gives state 2 and result 1.
        if (constraint.getPriority() >= 4099) {
            constraint.setState(2);
            MethodBeat.o(11526);
        } else if (constraint.getLevel() >= 5) {
            constraint.setState(2);
            MethodBeat.o(11526);
        } else {
            constraint.setState(1);
            MethodBeat.o(11526);
            return 2;
        }
        return 1;
    }

    private SpannableStringBuilder buildAwardText(final String originText) {
        MethodBeat.i(11527);
        SpannableStringBuilder builder = new SpannableStringBuilder(originText);
        // An empty text comes back with no spans. Otherwise two TextStyleSpans cover the whole
        // text, and the second one is bold.
        if (TextUtils.isEmpty(originText)) {
            MethodBeat.o(11527);
            return builder;
        } else {
            builder.setSpan(TextStyleSpan.from(getContext()), 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(TextStyleSpan.from(getContext()).bold(), 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            MethodBeat.o(11527);
            return builder;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_dialog_red_packet_card;
    }

    @Override
    protected boolean hasBgImage() {
        return true;
    }

    @Override
    protected Object[] getBgImageParams() {
        MethodBeat.i(11528);
        // Returns a width of 270dp, a height of 319dp and the background image for the current
        // flag, the same image that setRedPacketReceived preloads.
        Object[] objects = new Object[]{
                ScreenUtil.dp2px(270),
                ScreenUtil.dp2px(319),
                redPacketReceived ? "https://cdn.example/png/bumblebee_recieve_new_user_red_packt.png" : "https://cdn.example/png/bumblebee_new_user_red_packt.png"
        };
        MethodBeat.o(11528);
        return objects;
    }

    @Override
    public void dismiss() {
        MethodBeat.i(11529);
        super.dismiss();
        MethodBeat.o(11529);
    }

    @Override
    protected void onConfirmClick() {
        MethodBeat.i(11530);
        super.onConfirmClick();
        MethodBeat.o(11530);
    }

    @Override
    protected void onCloseClick() {
        MethodBeat.i(11531);
        super.onCloseClick();
        // dismiss is called after the base handling because the back key and outside taps cannot
        // cancel this dialog.
        dismiss();
        MethodBeat.o(11531);
    }

}
