/*
 * Shows a tooltip-style bubble popup whose content view is built once, when Builder.create() calls
 * buildContentView(), from options the Builder writes straight into the window's fields. There are
 * two layouts: a simple one drawn on a SimpleBubbleImageView, and a full one on a BubbleImageView
 * that can also load an image from a URL. Both fill the title, subtitle and icon views, then size
 * the bubble behind the text in a one-shot global layout listener, after the text has been
 * measured. When autoDismiss is on, showing through the four-argument showAsDropDown posts a
 * delayed message to MyHandler, which dismisses the window unless its content is detached;
 * dismiss() clears any pending message.
 */
package com.norvarel.framework.ui.popupwindow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;

import java.lang.ref.WeakReference;

public class BubblePopupWindow extends PopupWindow {
    private Context context;

    /**
     * Created together with the window, so every instance has a handler. It holds the window only
     * through a WeakReference, so a queued delayed message reaches the window only through that
     * weak link.
     */
    private MyHandler handler = new MyHandler(this);
    // 是否带图片 默认false
    private boolean pictureExist;
    // 是否为大图 默认false
    private boolean bigPicture;
    // 是否自动消失
    private boolean autoDismiss;

    private CharSequence title;
    private CharSequence subtitle;
    private int iconResId;
    /**
     * Corner radius in dp, converted to pixels before it is handed to BubbleBean. arrowIndex and
     * arrowMargin, by contrast, are passed on without conversion.
     */
    private int roundCorner;
    private int backgroundImageResId;
    /**
     * Picks the sizing rule in the layout listener: 1 left, 2 top, 3 right, 4 bottom, per the case
     * comments. Any other value matches no case, so the bubble's params keep whatever size they
     * had before the width cap is checked.
     */
    private int arrowPosition;
    private int arrowIndex;
    private int arrowMargin;
    private String imageUrl;
    /**
     * When true, buildContentView shows only the title in tv_custom and skips the icon, the
     * subtitle, the BubbleBean and the automatic sizing.
     */
    private boolean customPicture;
    /**
     * Text sizes are in sp; 0 keeps the size from the layout file.
     */
    private int titleTextSize;
    private int subtitleTextSize;

    /**
     * True while the content view is detached from its window. The attach-state listeners in
     * buildContentView write it and MyHandler reads it, skipping dismiss() while it is true. It
     * starts as false.
     */
    private boolean detached;

    /**
     * Chooses between the simple layout (SimpleBubbleImageView, no URL image) and the full layout
     * (BubbleImageView, which can also take imageUrl).
     */
    private boolean useSimpleImageView;

    private static class MyHandler extends Handler {
        private WeakReference<BubblePopupWindow> reference;

        private MyHandler(BubblePopupWindow bubblePopupWindow) {
            reference = new WeakReference<>(bubblePopupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            // The window may already have been collected, since only a weak reference is kept; in
            // that case the message is ignored.
            if (reference.get() == null) {
                return;
            }
            // The window is dismissed only while its content view is still attached to a window.
            if (!reference.get().detached) {
                reference.get().dismiss();
            }
        }
    }

    /**
     * Must run after context is set, because both inflate calls and every dp2px(context, ...)
     * below use it. The view is installed as the popup content only at the end, after every
     * listener is in place.
     */
    private void buildContentView() {
        View view;
        if (useSimpleImageView) {
            view = LayoutInflater.from(context).inflate(R.layout.bubble_popupwindow_content_view_simple, null);

            // Keeps detached in step with the view's attach state, so MyHandler can tell whether
            // dismissing still applies.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    detached = false;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    detached = true;
                }
            });

            final SimpleBubbleImageView simpleBubbleImageView = (SimpleBubbleImageView) view.findViewById(R.id.biv_background);
            // The delegate drawable goes on first, so that a non-zero backgroundImageResId,
            // applied next, replaces it.
            if (FrameWorkUI.getInstance().getDelegate() != null
                    && FrameWorkUI.getInstance().getDelegate().getBubbleBackgroundDrawable() != null) {
                simpleBubbleImageView.setImageDrawable(FrameWorkUI.getInstance().getDelegate().getBubbleBackgroundDrawable());
            }

            if (backgroundImageResId != 0) {
                simpleBubbleImageView.setImageResource(backgroundImageResId);
            }
            // Custom mode shows only the title in tv_custom. The container is not made visible
            // here, no BubbleBean is set and no sizing listener is added, so the background keeps
            // the size from the layout.
            if (customPicture) {
                TextView tvCustom = (TextView) view.findViewById(R.id.tv_custom);
                tvCustom.setVisibility(View.VISIBLE);
                tvCustom.setText(title);
            } else {
                final View llContainer = view.findViewById(R.id.ll_container);
                llContainer.setVisibility(View.VISIBLE);

                final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                final TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                // A colour value of 0 counts as "not provided", so the delegate cannot choose the
                // int 0 (fully transparent black); the layout colour stays instead.
                if (FrameWorkUI.getInstance().getDelegate() != null) {
                    if (FrameWorkUI.getInstance().getDelegate().getBubbleTitleColor() != 0) {
                        tvTitle.setTextColor(FrameWorkUI.getInstance().getDelegate().getBubbleTitleColor());
                    }
                    if (FrameWorkUI.getInstance().getDelegate().getBubbleSubtitleColor() != 0) {
                        tvSubtitle.setTextColor(FrameWorkUI.getInstance().getDelegate().getBubbleSubtitleColor());
                    }
                }
                if (titleTextSize != 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                }
                if (subtitleTextSize != 0) {
                    tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
                }

                // The icon resource is set even when the icon is hidden. GONE also removes the
                // icon from the row's width, which the later width calculation measures.
                ivIcon.setVisibility(pictureExist ? View.VISIBLE : View.GONE);
                ivIcon.setImageResource(iconResId);

                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) simpleBubbleImageView.getLayoutParams();
                // Big-picture mode fixes the bubble at 75dp tall and the icon at 44dp square
                // before measuring. The title view is shown only for a non-empty title; in the
                // other modes it is not touched and keeps the layout's visibility and text.
                if (bigPicture) {
                    params.height = ScreenUtil.dp2px(context, 75.0F);
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(context, 44.0F);
                    layoutParams.height = ScreenUtil.dp2px(context, 44.0F);
                    ivIcon.setLayoutParams(layoutParams);

                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    }
                }

                // Arrow geometry for the bubble drawing view. Only the corner radius is scaled
                // from dp to px.
                BubbleBean bubbleBean = new BubbleBean();
                bubbleBean.setRoundCorner(ScreenUtil.dp2px(context, roundCorner));
                bubbleBean.setArrowPosition(arrowPosition);
                bubbleBean.setArrowIndex(arrowIndex);
                bubbleBean.setArrowMargin(arrowMargin);
                simpleBubbleImageView.setBubbleBean(bubbleBean);

                tvSubtitle.setText(subtitle);

                // Sizing waits for the first global layout so that llContainer and tvSubtitle have
                // real measured sizes; before layout, getWidth() and getHeight() return 0.
                llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Removing the listener makes the sizing run once. Without this, the
                            // calculation would run again on every later layout pass, including
                            // the one requested by the setLayoutParams calls below.
                            llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                        // Big-picture mode sizes the bubble around the whole container and adds
                        // 8dp to the right of the icon. Otherwise the bubble's height comes from
                        // the subtitle alone plus padding.
                        if (bigPicture) {
                            LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                            iconLp.setMargins(0, 0, ScreenUtil.dp2pxNoContext(8.0F), 0);
                            ivIcon.setLayoutParams(iconLp);
                            switch (arrowPosition) {
                                // Side arrows add 28dp to the width and 24dp to the height, and
                                // push the content 17dp away from the arrow side. Top and bottom
                                // arrows swap these paddings and use only a 3dp margin. Example: a
                                // 160x50dp container with a left arrow gives a 188x74dp bubble,
                                // with the content 17dp in from the left.
                                case 1:
                                    // left
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.leftMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;
                                case 2:
                                    // top
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 28.0F);
                                    lp.topMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                                case 3:
                                    // right
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.rightMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;

                                case 4:
                                    // bottom
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 28.0F);
                                    lp.bottomMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                            }
                        } else {
                            switch (arrowPosition) {
                                // Example: a 180dp-wide container, a 20dp-tall subtitle and a left
                                // arrow give a bubble 208dp wide and 40dp tall, with the content
                                // 17dp in from the left.
                                case 1:
                                    // left
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 20.0F);
                                    lp.leftMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;
                                case 2:
                                    // top
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.topMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                                case 3:
                                    // right
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 20.0F);
                                    lp.rightMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;

                                case 4:
                                    // bottom
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.bottomMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                            }
                        }
                        // The width cap is 240dp with an icon and 200dp without. Only when the cap
                        // applies does the container get an explicit size, equal to the bubble
                        // minus its margins; without an icon the bubble also gains 24dp of height.
                        // Continuing the 208dp example without an icon: the width becomes 200dp
                        // and the height 40+24 = 64dp, and with zero top, right and bottom margins
                        // the container gets 200-17 = 183dp by 64dp.
                        if (pictureExist) {
                            if (params.width > ScreenUtil.dp2px(context, 240.0F)) {
                                params.width = ScreenUtil.dp2pxNoContext(240.0F);
                                lp.width = params.width - lp.leftMargin - lp.rightMargin;
                                lp.height = params.height - lp.topMargin - lp.bottomMargin;
                            }
                        } else {
                            if (params.width > ScreenUtil.dp2px(context, 200.0F)) {
                                params.width = ScreenUtil.dp2px(context, 200.0F);
                                params.height += ScreenUtil.dp2pxNoContext(24.0F);
                                lp.width = params.width - lp.leftMargin - lp.rightMargin;
                                lp.height = params.height - lp.topMargin - lp.bottomMargin;
                            }
                        }
                        // Both views get their new params here. setLayoutParams also requests a
                        // new layout, so the sizes take effect.
                        llContainer.setLayoutParams(lp);
                        simpleBubbleImageView.setLayoutParams(params);
                    }
                });
            }
        } else {
            // The full layout repeats the simple branch step for step. It differs only in the
            // BubbleImageView type and the image-URL fallback.
            view = LayoutInflater.from(context).inflate(R.layout.bubble_popupwindow_content_view, null);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    detached = false;
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    detached = true;
                }
            });
            final BubbleImageView bubbleImageView = (BubbleImageView) view.findViewById(R.id.biv_background);
            if (FrameWorkUI.getInstance().getDelegate() != null
                    && FrameWorkUI.getInstance().getDelegate().getBubbleBackgroundDrawable() != null) {
                bubbleImageView.setImageDrawable(FrameWorkUI.getInstance().getDelegate().getBubbleBackgroundDrawable());
            }
            // A resource id wins. Otherwise setImage(imageUrl) is called, even when no URL was set
            // and even after a delegate drawable was applied above.
            if (backgroundImageResId != 0) {
                bubbleImageView.setImageResource(backgroundImageResId);
            } else {
                bubbleImageView.setImage(imageUrl);
            }
            if (customPicture) {
                TextView tvCustom = (TextView) view.findViewById(R.id.tv_custom);
                tvCustom.setVisibility(View.VISIBLE);
                tvCustom.setText(title);
            } else {
                final View llContainer = view.findViewById(R.id.ll_container);
                llContainer.setVisibility(View.VISIBLE);

                final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                final ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                final TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                if (FrameWorkUI.getInstance().getDelegate() != null) {
                    if (FrameWorkUI.getInstance().getDelegate().getBubbleTitleColor() != 0) {
                        tvTitle.setTextColor(FrameWorkUI.getInstance().getDelegate().getBubbleTitleColor());
                    }
                    if (FrameWorkUI.getInstance().getDelegate().getBubbleSubtitleColor() != 0) {
                        tvSubtitle.setTextColor(FrameWorkUI.getInstance().getDelegate().getBubbleSubtitleColor());
                    }
                }
                if (titleTextSize != 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
                }
                if (subtitleTextSize != 0) {
                    tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
                }

                ivIcon.setVisibility(pictureExist ? View.VISIBLE : View.GONE);
                ivIcon.setImageResource(iconResId);

                // The sizing numbers here match the simple branch one for one, but apply to the
                // BubbleImageView.
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleImageView.getLayoutParams();
                if (bigPicture) {
                    params.height = ScreenUtil.dp2px(context, 75.0F);
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(context, 44.0F);
                    layoutParams.height = ScreenUtil.dp2px(context, 44.0F);
                    ivIcon.setLayoutParams(layoutParams);

                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    }
                }

                BubbleBean bubbleBean = new BubbleBean();
                bubbleBean.setRoundCorner(ScreenUtil.dp2px(context, roundCorner));
                bubbleBean.setArrowPosition(arrowPosition);
                bubbleBean.setArrowIndex(arrowIndex);
                bubbleBean.setArrowMargin(arrowMargin);
                bubbleImageView.setBubbleBean(bubbleBean);

                tvSubtitle.setText(subtitle);

                // One-shot sizing listener, with the same logic as the simple branch's.
                llContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                        if (bigPicture) {
                            LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                            iconLp.setMargins(0, 0, ScreenUtil.dp2pxNoContext(8.0F), 0);
                            ivIcon.setLayoutParams(iconLp);
                            switch (arrowPosition) {
                                case 1:
                                    // left
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.leftMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;
                                case 2:
                                    // top
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 28.0F);
                                    lp.topMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                                case 3:
                                    // right
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.rightMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;

                                case 4:
                                    // bottom
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = llContainer.getHeight() + ScreenUtil.dp2px(context, 28.0F);
                                    lp.bottomMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                            }
                        } else {
                            switch (arrowPosition) {
                                case 1:
                                    // left
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 20.0F);
                                    lp.leftMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;
                                case 2:
                                    // top
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.topMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                                case 3:
                                    // right
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 28.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 20.0F);
                                    lp.rightMargin = ScreenUtil.dp2px(context, 17.0F);
                                    break;

                                case 4:
                                    // bottom
                                    params.width = llContainer.getWidth() + ScreenUtil.dp2px(context, 24.0F);
                                    params.height = tvSubtitle.getHeight() + ScreenUtil.dp2px(context, 24.0F);
                                    lp.bottomMargin = ScreenUtil.dp2px(context, 3.0F);
                                    break;

                            }
                        }
                        // With an icon the bubble may grow to 240dp before it is capped, and its
                        // height does not grow. For example, a 230dp container with a left arrow
                        // gives 258dp, capped to 240dp.
                        if (pictureExist) {
                            if (params.width > ScreenUtil.dp2px(context, 240.0F)) {
                                params.width = ScreenUtil.dp2pxNoContext(240.0F);
                                lp.width = params.width - lp.leftMargin - lp.rightMargin;
                                lp.height = params.height - lp.topMargin - lp.bottomMargin;
                            }
                        } else {
                            if (params.width > ScreenUtil.dp2px(context, 200.0F)) {
                                params.width = ScreenUtil.dp2px(context, 200.0F);
                                params.height += ScreenUtil.dp2pxNoContext(24.0F);
                                lp.width = params.width - lp.leftMargin - lp.rightMargin;
                                lp.height = params.height - lp.topMargin - lp.bottomMargin;
                            }
                        }
                        llContainer.setLayoutParams(lp);
                        bubbleImageView.setLayoutParams(params);
                    }
                });
            }
        }

        // Only the listeners are in place at this point; the sizing itself happens later, once the
        // popup is shown and laid out.
        setContentView(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void scheduleAutoDismiss() {
        // The delay is 5s with an icon and 3s without. The message has no content, since MyHandler
        // reacts the same way to any message.
        handler.sendEmptyMessageDelayed(0, pictureExist ? 5000 : 3000);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (autoDismiss) {
            scheduleAutoDismiss();
        }
    }

    private BubblePopupWindow() {
    }

    private BubblePopupWindow(int width, int height) {
        super(width, height);
    }

    /**
     * The window is created as soon as the Builder is, with WRAP_CONTENT size. Each setter writes
     * directly into that instance, and create() returns the same object, so one Builder yields one
     * window. Calling create() again rebuilds and replaces that window's content view.
     */
    public static class Builder {
        BubblePopupWindow bubblePopupWindow = new BubblePopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * Required before create(): the context is used to inflate the layout and to convert every
         * dp value.
         */
        public Builder setContext(Context context) {
            bubblePopupWindow.context = context;
            return this;
        }

        /**
         * Controls the icon's visibility, the width cap (240dp or 200dp) and the auto-dismiss
         * delay (5s or 3s). The delay is read at show time, so a change after create() still
         * affects it.
         */
        public Builder isPictureExist(boolean pictureExist) {
            bubblePopupWindow.pictureExist = pictureExist;
            return this;
        }

        /**
         * Fixes the bubble at 75dp tall with a 44dp icon, shows a non-empty title, and makes the
         * sizing use the whole container instead of the subtitle.
         */
        public Builder isBigPicture(boolean bigPicture) {
            bubblePopupWindow.bigPicture = bigPicture;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            bubblePopupWindow.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Shown by tv_custom in custom mode and by tv_title only in big-picture mode; in other
         * modes the title is not displayed.
         */
        public Builder setTitle(CharSequence title) {
            bubblePopupWindow.title = title;
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            bubblePopupWindow.subtitle = subtitle;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            bubblePopupWindow.iconResId = iconResId;
            return this;
        }

        public Builder setRoundCorner(int roundCorner) {
            bubblePopupWindow.roundCorner = roundCorner;
            return this;
        }

        /**
         * A non-zero value overrides the delegate drawable and, in the full layout, the image URL
         * too.
         */
        public Builder setBackgroundImageResId(int backgroundImageResId) {
            bubblePopupWindow.backgroundImageResId = backgroundImageResId;
            return this;
        }

        /**
         * Read by the sizing switch as 1 left, 2 top, 3 right, 4 bottom, and also passed on
         * through BubbleBean.
         */
        public Builder setArrowPosition(int arrowPosition) {
            bubblePopupWindow.arrowPosition = arrowPosition;
            return this;
        }

        public Builder setArrowIndex(int arrowIndex) {
            bubblePopupWindow.arrowIndex = arrowIndex;
            return this;
        }

        public Builder setArrowMargin(int arrowMargin) {
            bubblePopupWindow.arrowMargin = arrowMargin;
            return this;
        }

        public Builder isCustomPicture(boolean customPicture) {
            bubblePopupWindow.customPicture = customPicture;
            return this;
        }

        public Builder setTitleTextSize(int textSize) {
            bubblePopupWindow.titleTextSize = textSize;
            return this;
        }

        public Builder setSubtitleTextSize(int textSize) {
            bubblePopupWindow.subtitleTextSize = textSize;
            return this;
        }

        /**
         * Only the full layout uses this. It is ignored when useSimpleImageView is true or a
         * background resource id is set.
         */
        public Builder setImageUrl(String imageUrl) {
            bubblePopupWindow.imageUrl = imageUrl;
            return this;
        }

        public Builder useSimpleImageView(boolean simple) {
            bubblePopupWindow.useSimpleImageView = simple;
            return this;
        }

        /**
         * Builds the content view from the values set so far. Setters called later change the
         * fields but not the views already inflated; autoDismiss and pictureExist are the
         * exception, because they are read again at show time.
         */
        public BubblePopupWindow create() {
            bubblePopupWindow.buildContentView();
            return bubblePopupWindow;
        }
    }
}
