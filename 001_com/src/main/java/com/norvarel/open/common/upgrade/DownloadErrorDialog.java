package com.norvarel.open.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when the package download failed: retry, or cancel unless the update is forced.
 */
public class DownloadErrorDialog extends Dialog {
    private final TextView cancelButton;

    /**
     * A null listener makes retry do nothing. This dialog never dismisses itself on retry, so the
     * caller must.
     */
    public DownloadErrorDialog(Activity activity, final RetryListener listener) {
        super(activity);
        LinearLayout root = UpgradeDialogViews.panel(activity);
        UpgradeDialogViews.text(activity, root, 16, 0xFF333333).setText("安装包下载失败，请检查网络后重试");
        UpgradeDialogViews.button(activity, root, "重试", true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        cancelButton = UpgradeDialogViews.button(activity, root, "取消", false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel also fires any cancel listener, unlike dismiss.
                cancel();
            }
        });
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    /**
     * Hiding cancel also blocks the back key and outside taps, so a forced update cannot be left.
     */
    public void setCancelHidden(boolean hidden) {
        cancelButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        setCancelable(!hidden);
    }

    public interface RetryListener {
        void onRetry();
    }
}
