package com.norvarel.open.biz.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Sets a new password for a phone account after an SMS code; the account is then signed in.
 */
public class JFFindPwdActivity extends JFBindTelActivity {

    public static void start(Context context, String account) {
        // The account is URL-decoded once here, so the phone field shows plain text rather than
        // percent escapes.
        open(context, new Intent(context, JFFindPwdActivity.class).putExtra("account", Uri.decode(account)));
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        titleView.setText("找回密码");
        // Reads the extra that start() sets; the field stays empty if the page was opened without
        // it.
        phoneView.setText(getIntent().getStringExtra("account"));
        passwordView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void submit(String phone, String code) {
        // Checked before any request, so a password under 6 characters never reaches
        // resetPassword.
        if (passwordView.length() < 6) {
            com.norvarel.open.biz.login.ui.util.LoginConfig.showToast(this, "密码至少6位");
            return;
        }
        com.norvarel.open.biz.login.LoginService.getInstance().resetPassword(this, phone, code,
                passwordView.getText().toString(), resultCallback("密码已重置"));
    }
}
