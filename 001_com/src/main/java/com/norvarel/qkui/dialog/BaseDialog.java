/*
 * Holds the settings shared by the dialogs in this package, and builds the concrete dialog from
 * them. A caller fills a Builder through its chained setters, then calls create(). create() picks
 * a subclass by the builder's dialogType and passes the builder to that subclass's constructor,
 * which runs this constructor first. Here the builder's settings are copied into protected fields
 * and the AlphaDialog theme is applied. Subclasses then read those fields to inflate and bind
 * their own layouts. Later changes through setTitle or setListener only update the stored value,
 * so views that are already bound keep their old content unless a subclass refreshes them.
 */
package com.norvarel.qkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.norvarel.qkui.R;
import com.norvarel.qkui.dialog.callback.DialogClickListener;
import com.norvarel.qkui.dialog.callback.DialogStyle;
import com.norvarel.qkui.dialog.style.DialogContent;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class BaseDialog extends Dialog {

    protected Context context;

    /**
     * 标题
     */
    protected CharSequence title;
    /**
     * Gravity constant for the title view; the builder defaults it to Gravity.CENTER, as it does
     * for the message and tip gravities.
     */
    protected int titleGravity;
    /**
     * 内容
     */
    protected CharSequence message;
    protected int messageGravity;
    /**
     * tipkuang
     */
    protected CharSequence tipText;
    protected int tipGravity;
    /**
     * 正向按钮
     */
    protected String positiveText;
    /**
     * 反向按钮
     */
    protected String negativeText;
    /**
     * 关闭按钮
     */
    protected boolean closeButtonVisible;
    /**
     * 触摸外部(空白区域)关闭
     */
    protected boolean touchOutsideCancel;
    /**
     * LOGO
     */
    protected String iconUrl;
    /**
     * Drawable resource for the logo; the builder defaults it to -1, and PlaceholderDialog uses it
     * only when it is greater than zero.
     */
    protected int iconRes;
    /**
     * 副标题
     */
    protected String subTitle;
    /**
     * app download 进度条
     */
    protected int progress;
    /**
     * 自定义内容
     */
    protected DialogContent content;
    protected View customView;
    /**
     * Height of customView in dp; zero or less, including the builder default -1, makes
     * LottieDialog wrap the view's content instead.
     */
    protected int customHeight;

    /**
     * 回调监听
     */
    protected DialogClickListener listener;
    /**
     * 统计监听
     */
    protected DialogStyle style;

    /**
     * 弹窗标记
     */
    protected String tag;

    public BaseDialog(Builder builder) {
        // The Java language requires super to run first, so the theme is set before any field is
        // copied; builder.context is the context the dialog is created in.
        super(builder.context, R.style.AlphaDialog);
        // MethodBeat.i and MethodBeat.o are called with the same id and bracket the body, so any
        // new exit path must also reach the matching o call.
        MethodBeat.i(3591);
        this.context = builder.context;
        this.title = builder.title;
        this.titleGravity = builder.titleGravity;
        this.message = builder.message;
        this.messageGravity = builder.messageGravity;
        this.tipText = builder.tip;
        this.tipGravity = builder.tipGravity;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.closeButtonVisible = builder.closeButtonVisible;
        this.touchOutsideCancel = builder.touchOutsideCancel;
        this.iconUrl = builder.iconUrl;
        this.iconRes = builder.iconRes;
        this.subTitle = builder.subTitle;
        this.progress = builder.progress;
        this.content = builder.content;
        this.customView = builder.customView;
        this.customHeight = builder.customHeight;
        this.listener = builder.listener;
        this.style = builder.style;
        this.tag = builder.tag;
        MethodBeat.o(3591);
    }

    /**
     * Only stores the text and does not pass it on to the platform Dialog; TextDialog overrides
     * this to also refresh its bound title view.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Mutable builder whose fields the BaseDialog constructor reads directly; values are read once
     * at construction, so setter calls after create() do not reach an existing dialog.
     */
    public static class Builder {

        private Context context;

        private String tag;
        /**
         * 标题
         */
        private CharSequence title;
        private int titleGravity = Gravity.CENTER;
        /**
         * 内容
         */
        private CharSequence message;
        private int messageGravity = Gravity.CENTER;
        /**
         * tipkuang
         */
        private CharSequence tip;
        private int tipGravity = Gravity.CENTER;
        /**
         * 正向按钮
         */
        private String positiveText;
        /**
         * 反向按钮
         */
        private String negativeText;
        /**
         * 关闭按钮
         */
        private boolean closeButtonVisible;
        /**
         * Dialog 弹窗大小
         */
        protected int customHeight = -1;
        /**
         * 触摸外部(空白区域)关闭
         */
        private boolean touchOutsideCancel;
        /**
         * LOGO
         */
        private String iconUrl;
        private int iconRes = -1;
        /**
         * 副标题
         */
        private String subTitle;
        /**
         * app download 进度条
         */
        private int progress;
        /**
         * 自定义内容
         */
        private DialogContent content;
        private View customView;
        /**
         * 回调监听
         */
        private DialogClickListener listener;
        /**
         * 附加实现
         */
        private DialogStyle style;
        /**
         * 弹窗的类型
         */
        private int dialogType;

        /**
         * Every builder starts as type 1001, which create() sends to its default branch,
         * NormalDialog.
         */
        public Builder(Context context) {
            this.context = context;
            // 1001: normal dialog
            this.dialogType = 1001;
        }

        /**
         * Sets the title before the dialog exists; BaseDialog.setTitle is the counterpart for a
         * dialog that has already been created.
         */
        public Builder setTitle2(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }


        /**
         * The same listener object is handed to the dialog; the subclasses' button handlers
         * dismiss the dialog themselves only when it is null.
         */
        public Builder setListener(DialogClickListener l) {
            this.listener = l;
            return this;
        }

        /**
         * Maps dialogType to a subclass: 1002 to 1008 pick the listed classes, and any other
         * value, the initial 1001 included, falls to NormalDialog. For example, type 1003 yields a
         * DownloadDialog whose constructor inflates and binds its layout at once, so the dialog
         * comes back fully built but not yet shown.
         */
        public BaseDialog create() {
            MethodBeat.i(3622);
            BaseDialog dialog;
            switch (dialogType) {
                case 1002:
                    dialog = new InputDialog(this);
                    break;
                case 1003:
                    dialog = new DownloadDialog(this);
                    break;
                case 1004:
                    dialog = new ImageDialog(this);
                    break;
                case 1005:
                    dialog = new ImageDialog2(this);
                    break;
                case 1006:
                    dialog = new PlaceholderDialog(this);
                    break;
                case 1007:
                    dialog = new LottieDialog(this);
                    break;
                case 1008:
                    dialog = new UpdateAppDialog(this);
                    break;
                default:
                    dialog = new NormalDialog(this);
            }
            MethodBeat.o(3622);
            return dialog;
        }
    }
}
