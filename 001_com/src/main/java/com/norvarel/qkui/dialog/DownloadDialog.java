/*
 * Shows an app-download dialog with a logo, title, coin label, tips, description, a progress bar
 * and one action button that becomes enabled once progress reaches 100. The constructor inflates
 * the layout and binds text and progress from the builder's DialogContent and progress value. It
 * then restyles views from the theme held by DialogManager, and finally wires clicks. Empty text
 * fields are cleared and hidden rather than left showing layout defaults. Taps on the close icon
 * and the action button go through onClick to the shared DialogClickListener.
 */
package com.norvarel.qkui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.qkui.DialogManager;
import com.norvarel.qkui.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 下载、下载完成的dialog
 */

public class DownloadDialog extends TextDialog implements View.OnClickListener {

    /**
     * app图标
     */
    public ImageView logoView;
    private TextView coinView;
    private TextView tipsView;

    /**
     * 按钮关闭
     */
    private ImageView closeButton;
    private TextView progressText;
    private TextView getCoinButton;

    public ProgressBar progressBar;

    /**
     * 背景
     */
    View container;

    /**
     * initViews must run before bindListeners, because the listeners are attached to views that
     * initViews looks up.
     */
    public DownloadDialog(Builder builder) {
        super(builder);
        MethodBeat.i(3632);
        initViews();
        bindListeners();
        MethodBeat.o(3632);
    }

    private void initViews() {
        MethodBeat.i(3633);
        // Inflated without a parent and then set as the dialog's content, so findViewById on the
        // dialog reaches its children. Cancelling on an outside touch is turned off whatever
        // touchOutsideCancel holds.
        View contentView = LayoutInflater.from(context).inflate(R.layout.qkui_dialog_download_app, null);
        this.setContentView(contentView);
        this.setCanceledOnTouchOutside(false);
        // titleView and messageView are TextDialog fields, so TextDialog.setTitle can later update
        // this layout's title.
        logoView = (ImageView) findViewById(R.id.qkui_dialog_iv_logo);
        titleView = (TextView) findViewById(R.id.qkui_dialog_app_title);
        coinView = (TextView) findViewById(R.id.qkui_dialog_app_coin);
        tipsView = (TextView) findViewById(R.id.qkui_dialog_app_tips);
        messageView = (TextView) findViewById(R.id.qkui_dialog_tv_desc);
        progressBar = (ProgressBar) findViewById(R.id.qkui_dialog_pb_download);
        progressText = (TextView) findViewById(R.id.qkui_dialog_btn_progress_txt);
        getCoinButton = (TextView) findViewById(R.id.qkui_dialog_btn_get_coin);
        closeButton = (ImageView) findViewById(R.id.qkui_dialog_iv_bottom_colse);
        container = contentView.findViewById(R.id.qkui_dialog_container);

        // dataBind
        if (content != null) {
            // Everything in this block, progress included, is skipped when no DialogContent was
            // given, which leaves the layout's own texts and progress in place. A logo resource of
            // zero or less keeps the layout's default image.
            if (content.getLogoRes() > 0) {
                logoView.setImageResource(content.getLogoRes());
            }

            if (!TextUtils.isEmpty(content.getTitle())) {
                titleView.setText(content.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("");
                titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content.getCoinText())) {
                coinView.setText(content.getCoinText());
                coinView.setVisibility(View.VISIBLE);
            } else {
                coinView.setText("");
                coinView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content.getTips())) {
                tipsView.setText(content.getTips());
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setText("");
                tipsView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(content.getDesc())) {
                messageView.setText(content.getDesc());
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setText("");
                messageView.setVisibility(View.GONE);
            }
            // Progress is clamped into 0..100 before display. -5 becomes 0 and shows 正在下载 0% with
            // the button disabled; 42 shows 正在下载 42%, also disabled; 150 is stored as 100, shows
            // 下载完成 and enables the button.
            if (progress < 0) {
                progress = 0;
            }
            if (progress < 100) {
                progressBar.setProgress(progress);
                progressText.setText("正在下载 " + progress + "%");
                getCoinButton.setEnabled(false);
            } else {
                progress = 100;
                progressBar.setProgress(progress);
                progressText.setText("下载完成");
                getCoinButton.setEnabled(true);
            }

            // An empty or null button text clears the label instead of keeping the layout's text.
            if (!TextUtils.isEmpty(content.getButtonText())) {
                getCoinButton.setText(content.getButtonText());
            } else {
                getCoinButton.setText("");
            }
        }
        // Theme overrides apply whether or not content was given. A null drawable or a color of -1
        // means not set and leaves the layout's styling. The action button takes the
        // negative-button background and text color.
        if (DialogManager.getInstance().getDialog() != null) {
            if (DialogManager.getInstance().getDialog().getDialogBackground() != null) {
                container.setBackgroundDrawable(DialogManager.getInstance().getDialog().getDialogBackground());
            }
            if (DialogManager.getInstance().getDialog().getTitleColor() != -1) {
                titleView.setTextColor(DialogManager.getInstance().getDialog().getTitleColor());
            }
            if (DialogManager.getInstance().getDialog().getCoinBackground() != null) {
                coinView.setBackgroundDrawable(DialogManager.getInstance().getDialog().getCoinBackground());
            }
            if (DialogManager.getInstance().getDialog().getCoinTextColor() != -1) {
                coinView.setTextColor(DialogManager.getInstance().getDialog().getCoinTextColor());
            }
            if (DialogManager.getInstance().getDialog().getTipsTextColor() != -1) {
                tipsView.setTextColor(DialogManager.getInstance().getDialog().getTipsTextColor());
            }
            if (DialogManager.getInstance().getDialog().getDescColor() != -1) {
                messageView.setTextColor(DialogManager.getInstance().getDialog().getDescColor());
            }
            if (DialogManager.getInstance().getDialog().getProgressDrawable() != null) {
                progressBar.setProgressDrawable(DialogManager.getInstance().getDialog().getProgressDrawable());
            }
            if (DialogManager.getInstance().getDialog().getNegativeBackground() != null) {
                getCoinButton.setBackgroundDrawable(DialogManager.getInstance().getDialog().getNegativeBackground());
            }
            if (DialogManager.getInstance().getDialog().getNegativeTextColor() != null) {
                getCoinButton.setTextColor(DialogManager.getInstance().getDialog().getNegativeTextColor());
            }
        }
        MethodBeat.o(3633);
    }

    private void bindListeners() {
        MethodBeat.i(3634);
        progressText.setOnClickListener(this);
        getCoinButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        MethodBeat.o(3634);
    }


    @Override
    public void onClick(View view) {
        MethodBeat.i(3635);
        // The close icon always dismisses, after telling the listener when there is one.
        if (view.getId() == R.id.qkui_dialog_iv_bottom_colse) {
            if (listener != null) listener.onCloseClick();
            this.dismiss();
        } else if (view.getId() == R.id.qkui_dialog_btn_get_coin) {
            // The action button leaves dismissal to the listener through onNeutralClick; only
            // without a listener does the dialog close itself.
            if (listener != null)
                listener.onNeutralClick(DownloadDialog.this, getCoinButton);
            else
                this.dismiss();
        }
        MethodBeat.o(3635);
    }
}
