/*
 * Shows the red packet rain result as a card dialog whose only changing content is the coin amount
 * given at construction. The amount is written into its text view once the base class reports that
 * its views are bound. The dialog can't be dismissed by the back key or by taps outside it.
 */
package com.fenlano.bumblebee.video.redpakcetrain.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.widgets.card.BaseCardDialog;
import com.fenlano.bumblebee.video.R;

public class RedPacketRainResultDialog extends BaseCardDialog {


    private TextView coinsView;
    private int coins;

    public RedPacketRainResultDialog(@NonNull Context context, int coins) {
        super(context);
        MethodBeat.i(1940);
        this.coins = coins;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        MethodBeat.o(1940);
    }

    @Override
    public void show() {
        MethodBeat.i(1941);
        super.show();
        initView();
        MethodBeat.o(1941);
    }

    @Override
    protected void onViewsBound() {
        MethodBeat.i(1942);
        super.onViewsBound();
        coinsView = findViewById(R.id.tv_coins);
        // Formats the amount with a leading plus, so coins 30 gives "+30" followed by the
        // coin-unit text.
        coinsView.setText(String.format("+%d金币", coins));
        MethodBeat.o(1942);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_red_packet_rain_result;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        return new Object[0];
    }
}
