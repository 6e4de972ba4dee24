package com.norvarel.open.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.update.UpdateClient;

/**
 * Offers a new version: title, version and size, notes, and the upgrade button. While the package
 * downloads the progress bar replaces the buttons; once it is there the button installs it.
 */
public class UpgradeCheckDialog extends Dialog {
    /**
     * manual and id are only handed on to duplicate.
     */
    private final Activity activity;
    private final UpdateClient updater;
    private final boolean manual;
    private final int id;
    private final TextView titleView;
    private final TextView packageView;
    private final TextView descView;
    private final UpgradeProgressBar progressBar;
    private final TextView upgradeButton;
    private final TextView laterButton;
    /**
     * Starts true, so a new dialog offers a download until told the package exists.
     */
    private boolean noPackage = true;
    private boolean downloading;
    private boolean forced;
    private int upgradeType;
    private String version;
    private String size;

    public UpgradeCheckDialog(Activity activity, UpdateClient updater, boolean manual, int id) {
        super(activity);
        this.activity = activity;
        this.updater = updater;
        this.manual = manual;
        this.id = id;
        LinearLayout root = UpgradeDialogViews.panel(activity);
        titleView = UpgradeDialogViews.text(activity, root, 18, 0xFF333333);
        packageView = UpgradeDialogViews.text(activity, root, 13, 0xFF999999);
        descView = UpgradeDialogViews.text(activity, root, 14, 0xFF666666);
        progressBar = new UpgradeProgressBar(activity);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UpgradeDialogViews.dp(activity, 40)));
        upgradeButton = UpgradeDialogViews.button(activity, root, "立即升级", true);
        laterButton = UpgradeDialogViews.button(activity, root, "以后再说", false);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No package yet: switch to the progress bar first, then start the download. With
                // a package: install it.
                if (UpgradeCheckDialog.this.noPackage) {
                    setDownloading(true);
                    UpgradeCheckDialog.this.updater.download();
                } else {
                    UpgradeCheckDialog.this.updater.install();
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        // Sets the first button state: not downloading, no package, not forced.
        refresh();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Kept apart from the view text so duplicate can rebuild it. A null part shows as empty.
     */
    public void setPackageInfo(String version, String size) {
        this.version = version;
        this.size = size;
        packageView.setText("版本：" + (version == null ? "" : version) + "    大小：" + (size == null ? "" : size));
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * Forced hides "later" and blocks back and outside cancel.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
        setCancelable(!forced);
        refresh();
    }

    /** Report type of this offer (first offer or retry). */
    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /** True while the package has not been downloaded: the button then downloads it. */
    public void setNoPackage(boolean noPackage) {
        this.noPackage = noPackage;
        refresh();
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        refresh();
    }

    /**
     * A total of zero or less is ignored. The fraction is capped at 1, so extra bytes show as
     * full.
     */
    public void setProgress(long bytes, long total) {
        if (total > 0) {
            progressBar.setProgress(Math.min(1d, (double) bytes / total));
        }
    }

    /** A fresh dialog with the same content, for showing again after this one was cancelled. */
    public Dialog duplicate(Activity activity) {
        // The downloading state is not copied, so the copy shows the buttons rather than the
        // progress bar.
        UpgradeCheckDialog copy = new UpgradeCheckDialog(activity, updater, manual, id);
        copy.setTitleText(titleView.getText().toString());
        copy.setPackageInfo(version, size);
        copy.setDesc(descView.getText().toString());
        copy.setForced(forced);
        copy.setUpgradeType(upgradeType);
        copy.setNoPackage(noPackage);
        return copy;
    }

    /**
     * While downloading only the bar shows. Otherwise the upgrade button shows, and "later" only
     * when not forced.
     */
    private void refresh() {
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        upgradeButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
        upgradeButton.setText(noPackage ? "立即升级" : "立即安装");
        laterButton.setVisibility(downloading || forced ? View.GONE : View.VISIBLE);
    }
}
