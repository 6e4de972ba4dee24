package com.norvarel.open.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Tells the user, after a manual check, that the installed version is the newest.
 */
public class NewestVersionDialog extends Dialog {

    /**
     * Its only button dismisses it.
     */
    public NewestVersionDialog(Activity activity) {
        super(activity);
        LinearLayout root = UpgradeDialogViews.panel(activity);
        UpgradeDialogViews.text(activity, root, 16, 0xFF333333).setText("当前已是最新版本");
        UpgradeDialogViews.button(activity, root, "我知道了", true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }
}
