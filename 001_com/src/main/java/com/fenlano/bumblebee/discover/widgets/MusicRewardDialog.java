/*
 * Shows the result card of a music red-packet reward and routes its two buttons to the listener.
 * showReward shows the dialog, fills in the coin, button and notice texts, and reports a show
 * event; clickCount tells which call this is. On the second call the button reads as a plain
 * accept and the tracking type switches to the encouraged-ad value. The done button goes to
 * onFirstConfirm until clickCount exceeds 1 and to onClose after that, while the close icon goes
 * to onClose.
 */
package com.fenlano.bumblebee.discover.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.discover.R;

/**
 * 音乐红包对话框
 */
public class MusicRewardDialog extends BaseCardDialog {

    private TextView coinText;
    private TextView doneText;
    private ImageView closeView2;
    private TextView noticeText;
    /**
     * Counts showReward calls and is read before it is incremented, so the first call sees 0 and
     * the second sees 1; that value picks the button text, the tracking type and the click target.
     */
    private int clickCount;

    public MusicRewardDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog60);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_discover_music_red;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }

    /**
     * 显示领取成功结果
     *
     * @param coin  金币数
     * @param total 每日红包个数
     */
    public void showReward(int coin, int total) {
        MethodBeat.i(800);
        show();
        initView();
        bindViews();
        // Each text view is null-checked because it is only assigned in onViewsBound.
        if (coinText != null) {
            coinText.setText(coin + "金币");
        }

        String action = "看视频领更多金币";
        if (clickCount == 1) {
            action = "开心收下";
        }

        if (doneText != null) {
            doneText.setText(action);
        }

        if (noticeText != null) {
            noticeText.setText("每天" + total + "个幸运红包等你来拿");
        }

        clickCount++;
        getTrackType();
        MethodBeat.o(800);
    }

    private void bindViews() {
        MethodBeat.i(801);
        // The tracking type is computed before clickCount is incremented: 0 on the first call
        // gives the result type, and 1 on the second gives the encouraged-ad type.
        EventTracker.reportShowWithExtras("discover", "card_window", StringJsonBuilder.create().put("type", getTrackType()).getParams());
        MethodBeat.o(801);
    }

    private String getTrackType() {
        return clickCount == 1 ? "lucky_red_enveloped_encourage_ad" : "lucky_red_enveloped_result";
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(802);
        super.onViewsBound();
        coinText = findViewById(R.id.tv_coin);
        doneText = findViewById(R.id.tv_done);
        closeView2 = findViewById(R.id.imv_close);
        noticeText = findViewById(R.id.tv_notice);
        // Both buttons report to this dialog's onClick, which forwards to the base class first.
        doneText.setOnClickListener(this);
        closeView2.setOnClickListener(this);
        MethodBeat.o(802);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(803);
        super.onClick(v);

        if (v.getId() == R.id.tv_done) {
            if (listener != null) {
                // With clickCount at 1, after one showReward call, confirm goes to onFirstConfirm;
                // after the second call clickCount is 2 and confirm closes. The cast requires the
                // listener to implement RewardDialogListener, otherwise it throws
                // ClassCastException.
                if (clickCount > 1) {
                    listener.onClose(this);
                } else {
                    ((RewardDialogListener) listener).onFirstConfirm(this);
                }
            }
            EventTracker.reportClick("discover", "card_click_btn",
                    StringJsonBuilder.create().put("type", "confirm")
                            .put("context", getTrackType())
                            .getParams());
        } else if (v.getId() == R.id.imv_close) {
            if (listener != null) {
                listener.onClose(this);
            }
            EventTracker.reportClick("discover", "card_click_btn",
                    StringJsonBuilder.create().put("type", "cancel")
                            .put("context", getTrackType())
                            .getParams());
        }
        MethodBeat.o(803);
    }

    public interface RewardDialogListener extends OnCardActionListener {
        void onFirstConfirm(final BaseCardDialog dialog);
    }
}
