package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.open.biz.login.ui.R;

/**
 * Dialog about a refused login with two buttons; the listener gets 0 for the positive button and
 * 1 for the negative one.
 */
public class ConfirmResultDialog extends BaseDialog {
    /**
     * Set through the with methods before the dialog is shown. onCreate reads them once, so later
     * changes don't reach a dialog already created.
     */
    private String title;
    private String content;
    private int icon;
    private String negativeText;
    private String positiveText;
    private ButtonListener listener;

    public interface ButtonListener {
        void onClick(int position);
    }

    public ConfirmResultDialog(Context context) {
        super(context);
    }

    public ConfirmResultDialog withTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmResultDialog withContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmResultDialog withIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public ConfirmResultDialog withNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmResultDialog withPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ConfirmResultDialog withButtonListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_confirm_result);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // 0 means no icon, and the layout's own image stays.
        if (icon != 0) {
            ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
        }
        // Negative reports 1, positive reports 0.
        bind(R.id.btn_negative, negativeText, 1);
        bind(R.id.btn_confirm, positiveText, 0);
    }

    private void bind(int id, String text, final int position) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener may open
                // another one. With no listener the button only closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }
}
