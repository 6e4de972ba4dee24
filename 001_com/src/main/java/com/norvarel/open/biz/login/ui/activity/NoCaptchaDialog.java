package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.open.biz.login.ui.R;

/**
 * "Didn't get the code?" tips.
 */
public class NoCaptchaDialog extends BaseDialog {
    public NoCaptchaDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_confirm, or findViewById returns null and the next line
        // throws.
        setContentView(R.layout.login_dialog_no_captcha);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
