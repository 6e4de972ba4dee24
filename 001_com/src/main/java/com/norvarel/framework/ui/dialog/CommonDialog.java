package com.norvarel.framework.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with one positive button; the button calls its listener, then dismisses.
 */
public class CommonDialog extends Dialog {
    private final TextView messageView;
    private final TextView positiveButton;
    private DialogInterface.OnClickListener positiveListener;

    public CommonDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 20dp in pixels, e.g. 60 px at density 3; it is used for the padding and the button's top
        // margin.
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF333333);
        root.addView(messageView);
        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        // Hidden until withPositiveButton gives it text, so a plain message dialog shows no
        // button.
        positiveButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density));
        lp.topMargin = padding;
        root.addView(positiveButton, lp);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, then the dialog always dismisses, even without a
                // listener.
                if (positiveListener != null) {
                    positiveListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    public CommonDialog withPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        // A null listener is allowed; the click then only dismisses.
        positiveListener = listener;
        return this;
    }

    public CommonDialog setPositiveButtonBg(int resId) {
        positiveButton.setBackgroundResource(resId);
        return this;
    }
}
