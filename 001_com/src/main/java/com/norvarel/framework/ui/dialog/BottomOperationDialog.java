/*
 * Builds a bottom-anchored dialog fragment that lists operations. onCreateView reads every display
 * option from the arguments Bundle and turns it into views. Options arrive either as a flat list
 * of DialogOperationBean rows under "items", or as an ItemsWrapper under "moreItems". Each inner
 * list of the wrapper becomes a horizontal strip of icon cells, and a single non-scrolling list
 * becomes a four-column grid instead. Taps reach a DialogOperationCallback one bean at a time, or,
 * in multi-select mode, as the collected selectedItems when the bottom button is pressed. onStart
 * then sizes, places and animates the window, and onDismiss forwards every dismissal to the same
 * callback.
 */
package com.norvarel.framework.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.ui.FrameWorkUI;
import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.operation.DialogActionListener;
import com.norvarel.framework.ui.operation.DialogOperationCallback;

import java.util.ArrayList;
import java.util.List;

public class BottomOperationDialog extends DialogFragment {
    /**
     * Outer inset in dp. It is subtracted from both sides of the window width, used as the root
     * view's bottom margin, and taken out of the grid cell width; when non-zero it also makes the
     * content divider transparent. Here it only changes when restored from saved state, so it
     * starts at 0.
     */
    private int margin;

    /**
     * Window width in dp; 0 means screen width minus twice the margin.
     */
    private int width;

    /**
     * Window height in dp; 0 means WRAP_CONTENT.
     */
    private int height;

    /**
     * Amount of dimming behind the window, applied in applyWindowAttributes.
     */
    private float dimAmount = 0.5f;

    /**
     * When true the window gravity is BOTTOM, and a zero animStyle is replaced by the default
     * animation.
     */
    private boolean showBottom = true;

    /**
     * Passed to setCancelable at the end of applyWindowAttributes.
     */
    private boolean outCancel = true;

    /**
     * The true initial value is overwritten in onCreateView by the argument, which reads as false
     * when the key is absent. When true, a tall item list is capped at 200dp.
     */
    private boolean canScrollVertical = true;

    /**
     * A value of 0 is replaced only when showBottom is true; otherwise 0 goes straight to
     * setWindowAnimations.
     */
    @StyleRes
    private int animStyle;

    /**
     * Saved and restored together with the window settings, and visible to subclasses.
     */
    protected @LayoutRes
    int layoutResId;

    /**
     * Drawable for the back icon; 0 keeps the layout's icon.
     */
    private int backResId;

    /**
     * Drawable for the close icon; 0 keeps the layout's icon.
     */
    private int crossResId;

    /**
     * Receives single selections, the multi-select result and the dismissal. Each of these calls
     * is skipped while it is null.
     */
    private DialogOperationCallback operationCallback;

    /**
     * A non-empty headline switches the header into title mode; see the branch in onCreateView.
     */
    private String headline;

    private String description;

    /**
     * In title mode, picks which one of the back and close icons is shown.
     */
    private boolean showBack;

    /**
     * Height in dp of the divider under each flat-list row. Unlike most options, 0 does not keep
     * the layout default: it gives each row divider zero height.
     */
    private float dividerWidth;

    /**
     * Square icon size in dp for horizontal and grid cells; 0 keeps the layout size.
     */
    private int iconSize;

    /**
     * Used only when moreItems holds exactly one list: true gives a single strip, false a
     * four-column grid.
     */
    private boolean canScrollHorizontal;

    /**
     * Notified with a code when the back, close or bottom button is tapped.
     */
    private DialogActionListener clickListener;

    /**
     * Beans ticked in multi-select mode, in tap order. Removal relies on the bean's equals, and
     * this same list instance is handed to the callback.
     */
    private List<DialogOperationBean> selectedItems = new ArrayList<>();

    /**
     * Empty; all configuration comes from the arguments Bundle and from saved state.
     */
    @Deprecated
    public BottomOperationDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
        // Restores only the window settings, key for key as written in onSaveInstanceState.
        // Content options are not saved because onCreateView reads them again from the fragment
        // arguments, which the framework keeps across recreation.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt("margin");
            width = savedInstanceState.getInt("width");
            height = savedInstanceState.getInt("height");
            dimAmount = savedInstanceState.getFloat("dim_amount");
            showBottom = savedInstanceState.getBoolean("show_bottom");
            outCancel = savedInstanceState.getBoolean("out_cancel");
            animStyle = savedInstanceState.getInt("anim_style");
            layoutResId = savedInstanceState.getInt("layout_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery places it in the dialog.
        View dialogView = inflater.inflate(R.layout.dialog_bottom_operate, container, false);
        // The arguments are required: every option below is read from this Bundle without a null
        // check.
        final Bundle bundle = getArguments();
        final float[] topCorners = bundle.getFloatArray("topCorners");
        final float[] bottomCorners = bundle.getFloatArray("bottomCorners");
        // Unchecked cast; the list must have been stored as a Serializable List of beans.
        final List<DialogOperationBean> items = (List<DialogOperationBean>) bundle.getSerializable("items");
        final ItemsWrapper moreItems = (ItemsWrapper) bundle.getSerializable("moreItems");
        headline = bundle.getString("headline");
        description = bundle.getString("description");
        showBack = bundle.getBoolean("showBack");
        backResId = bundle.getInt("backResId");
        crossResId = bundle.getInt("crossResId");
        dividerWidth = bundle.getFloat("dividerWidth");
        canScrollVertical = bundle.getBoolean("canScrollVertical");
        canScrollHorizontal = bundle.getBoolean("canScrollHorizontal");
        iconSize = bundle.getInt("iconSize");
        // Missing booleans read as false and missing ints as 0. Below, 0 in the size, colour,
        // margin and resource options means keep the layout default. The colour options here are
        // colour resource ids resolved through getResources().getColor, whereas the delegate
        // supplies raw colour ints.
        boolean showDesDivider = bundle.getBoolean("showDesDivider", false);
        int descriptionTextColor = bundle.getInt("descriptionTextColor");
        int descriptionTextSize = bundle.getInt("descriptionTextSize");
        int headlineTextColor = bundle.getInt("headlineTextColor");
        int headlineTextSize = bundle.getInt("headlineTextSize");
        int cancelTextColor = bundle.getInt("cancelTextColor");
        int cancelTextSize = bundle.getInt("cancelTextSize");
        int[] desTextPaddings = bundle.getIntArray("desTextPaddings");
        int dividerMargin = bundle.getInt("dividerMargin");
        final boolean multiSelected = bundle.getBoolean("multiSelected", false);
        boolean showBottomButton = bundle.getBoolean("showBottomButton", false);
        int bottomButtonHeight = bundle.getInt("bottomButtonHeight", 0);
        final int topDividerColorResId = bundle.getInt("topDividerColorResId", 0);
        final int bottomDividerColorResId = bundle.getInt("bottomDividerColorResId", 0);

        final LinearLayout contentLayout = dialogView.findViewById(R.id.ll_content);
        final LinearLayout llContainer = dialogView.findViewById(R.id.ll_container);
        final ScrollView scrollView = dialogView.findViewById(R.id.scrollView);
        final FrameLayout headlineLayout = dialogView.findViewById(R.id.fl_headline);
        FrameLayout descriptionLayout = dialogView.findViewById(R.id.fl_description);
        View descriptionDivider = dialogView.findViewById(R.id.view_des_divider);
        final TextView cancelView = dialogView.findViewById(R.id.tv_cancel);
        final View divider = dialogView.findViewById(R.id.view_divider);
        final ImageView backView = dialogView.findViewById(R.id.iv_back);
        final ImageView crossView = dialogView.findViewById(R.id.iv_cross);
        final TextView headlineView = dialogView.findViewById(R.id.tv_headline);
        TextView descriptionView = dialogView.findViewById(R.id.tv_des);


        // Bottom button height in dp; 0 keeps the layout height.
        if (bottomButtonHeight != 0) {
            LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            cancelLayoutParams.height = ScreenUtil.dp2px(bottomButtonHeight);
            cancelView.setLayoutParams(cancelLayoutParams);
        }

        // Delegate theme colours are applied first, so the per-dialog colour resources applied
        // later in the header branches override them.
        if (FrameWorkUI.getInstance().getDelegate() != null) {
            if (FrameWorkUI.getInstance().getDelegate().getTextColor() != 0) {
                headlineView.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
                cancelView.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
            }
            if (FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                descriptionView.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
            }
        }

        // Multi-select replaces the bottom button's label with a fixed text; tapping it then
        // delivers selectedItems.
        if (multiSelected) {
            cancelView.setText("完成");
        }

        // Four paddings in dp, in left, top, right, bottom order. An array of any other length is
        // ignored.
        if (desTextPaddings != null && desTextPaddings.length == 4) {
            descriptionLayout.setPadding(ScreenUtil.dip2px(desTextPaddings[0]), ScreenUtil.dip2px(desTextPaddings[1]),
                    ScreenUtil.dip2px(desTextPaddings[2]), ScreenUtil.dip2px(desTextPaddings[3]));
        }

        if (showDesDivider) {
            descriptionDivider.setVisibility(View.VISIBLE);
        }
        // With a margin, the divider above the bottom button is drawn transparent.
        if (margin != 0) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // The back, close and bottom buttons report the codes 2, 1 and 0 to clickListener before
        // dismissing. The dismissal then also reaches operationCallback through onDismiss.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAction(2);
                }
                dismiss();
            }
        });
        crossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onAction(1);
                }
                dismiss();
            }
        });
        // In multi-select mode the selection is delivered before dismiss, so the callback receives
        // the list before onDialogDismissed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAction(0);
                }
                if (multiSelected && operationCallback != null) {
                    operationCallback.onOperationsReceived(selectedItems);
                }
                dismiss();
            }
        });

        if (backResId != 0) {
            backView.setImageResource(backResId);
        }
        if (crossResId != 0) {
            crossView.setImageResource(crossResId);
        }

        // Without a headline, the bottom button and its divider are shown and the cancel text
        // options apply. With a headline, the title row is shown and that divider is hidden, and
        // the bottom button appears only if showBottomButton is set.
        if (TextUtils.isEmpty(headline)) {
            headlineLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            if (cancelTextSize != 0) {
                cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
            }
            if (cancelTextColor != 0) {
                cancelView.setTextColor(getResources().getColor(cancelTextColor));
            }
        } else {
            headlineLayout.setVisibility(View.VISIBLE);

            if (showBottomButton) {
                cancelView.setVisibility(View.VISIBLE);
            } else {
                cancelView.setVisibility(View.GONE);
            }

            divider.setVisibility(View.GONE);
            headlineView.setText(headline);
            // Exactly one of the back and close icons is visible in title mode.
            if (showBack) {
                backView.setVisibility(View.VISIBLE);
                crossView.setVisibility(View.GONE);
            } else {
                backView.setVisibility(View.GONE);
                crossView.setVisibility(View.VISIBLE);
            }

            if (headlineTextSize != 0) {
                headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineTextSize);
            }
            if (headlineTextColor != 0) {
                headlineView.setTextColor(getResources().getColor(headlineTextColor));
            }
        }

        // A null or empty description hides the whole description block, padding included.
        if (TextUtils.isEmpty(description)) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(description);

            if (descriptionTextSize != 0) {
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
            }
            if (descriptionTextColor != 0) {
                descriptionView.setTextColor(getResources().getColor(descriptionTextColor));
            }
        }

        // A non-empty items list takes precedence: moreItems is then ignored completely.
        if (items != null && !items.isEmpty()) {
            for (final DialogOperationBean bean : items) {
                // Inflated against llContainer to get the right layout params, but attached only
                // by addView at the end of the loop.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog, llContainer, false);
                LinearLayout itemLayout = item.findViewById(R.id.ll_content);
                TextView textView = item.findViewById(R.id.tv_item);
                ImageView imageView = item.findViewById(R.id.iv_item);
                View view = item.findViewById(R.id.view_divider);
                final View ivChecked = item.findViewById(R.id.iv_checked);

                // The delegate divider colour is set on the description divider, once per row.
                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getDividerColor() != 0) {
                    descriptionDivider.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getDividerColor());
                }

                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getTextColor() != 0) {
                    textView.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
                }

                // A per-dialog colour resource replaces the layout colour of each row's own
                // divider.
                if (topDividerColorResId != 0) {
                    view.setBackgroundColor(getResources().getColor(topDividerColorResId));
                }

                // For example, with dividerWidth 0.5 every row divider gets dp2px(0.5) height, and
                // with dividerMargin 16 it is inset by 16dp on both sides.
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                dividerParams.height = ScreenUtil.dp2px(dividerWidth);
                if (dividerMargin != 0) {
                    dividerParams.setMargins(ScreenUtil.dip2px(dividerMargin), 0, ScreenUtil.dip2px(dividerMargin), 0);
                }
                view.setLayoutParams(dividerParams);

                // A bean with resId 0 shows text only.
                if (bean.getResId() == 0) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(bean.getResId());
                }

                textView.setText(bean.getText());

                if (bean.getTextSize() != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getTextSize());
                }

                // A centred bean drops both side margins. Otherwise a non-zero leftMargin in dp
                // replaces the layout's left margin, and the gravity is left as inflated.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
                if (bean.isCenter()) {
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.leftMargin = 0;
                    lp.rightMargin = 0;
                } else if (bean.getLeftMargin() != 0) {
                    lp.leftMargin = ScreenUtil.dip2px(bean.getLeftMargin());
                }
                itemLayout.setLayoutParams(lp);

                // Bold is only ever switched on; a non-bold bean keeps the layout typeface.
                if (bean.isBold()) {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                if (bean.getTextColor() != 0) {
                    textView.setTextColor(getResources().getColor(bean.getTextColor()));
                }

                // Single-select taps report the bean but do not dismiss. In multi-select, the
                // checkmark's visibility decides whether the bean is added or removed, so each tap
                // flips both the checkmark and selectedItems membership.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiSelected) {
                            if (ivChecked.getVisibility() == View.VISIBLE) {
                                ivChecked.setVisibility(View.GONE);
                                selectedItems.remove(bean);
                            } else {
                                ivChecked.setVisibility(View.VISIBLE);
                                selectedItems.add(bean);
                            }
                        } else if (operationCallback != null) {
                            operationCallback.onOperationSelected(bean);
                        }
                    }
                });
                llContainer.addView(item);
            }

            // Posting defers the check until after a layout pass, so getHeight returns the
            // measured height. Content taller than 200dp caps the ScrollView at 200dp; shorter
            // content keeps its natural height.
            if (canScrollVertical) {
                llContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (llContainer.getHeight() > ScreenUtil.dp2px(200)) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            params.height = ScreenUtil.dp2px(200);
                            scrollView.setLayoutParams(params);
                        }
                    }
                });
            }

        } else {
            if (moreItems == null || moreItems.getItems().isEmpty()) {
                //图标和文案都没有，不考虑展示什么
            } else {
                // Several inner lists each become one horizontal strip, stacked vertically. Every
                // strip except the first keeps a divider above it.
                if (moreItems.getItems().size() > 1) {
                    boolean isFirstLayout = true;
                    for (List<DialogOperationBean> items2 : moreItems.getItems()) {
                        View horizontal = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                        LinearLayout llItem2 = horizontal.findViewById(R.id.ll_container_horizontal);
                        View dividerView = horizontal.findViewById(R.id.view_divider);

                        // The delegate colour is applied first, so topDividerColorResId wins when
                        // both are set.
                        if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getDividerColor() != 0) {
                            dividerView.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getDividerColor());
                        }

                        if (topDividerColorResId != 0) {
                            dividerView.setBackgroundColor(getResources().getColor(topDividerColorResId));
                        }

                        for (final DialogOperationBean bean2 : items2) {
                            View item2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llItem2, false);
                            TextView textView = item2.findViewById(R.id.tv_item);
                            ImageView imageView = item2.findViewById(R.id.iv_icon);
                            textView.setText(bean2.getText());

                            if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                                textView.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                            }

                            if (bean2.getResId() != 0) {
                                imageView.setImageResource(bean2.getResId());
                            }
                            // cellWidth is assigned directly as pixels, without the dp conversion
                            // used for the other sizes. It also adds 24dp of top and bottom
                            // padding.
                            if (bean2.getCellWidth() != 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item2.getLayoutParams();
                                lp.width = bean2.getCellWidth();
                                item2.setLayoutParams(lp);
                                item2.setPadding(0, ScreenUtil.dip2px(24), 0, ScreenUtil.dip2px(24));
                            }

                            // Params are re-set even when iconSize is 0, which leaves the layout
                            // size unchanged.
                            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            if (iconSize != 0) {
                                iconParams.width = ScreenUtil.dp2px(iconSize);
                                iconParams.height = ScreenUtil.dp2px(iconSize);
                            }
                            imageView.setLayoutParams(iconParams);

                            // Horizontal cells report the tap and leave the dialog open; they take
                            // no part in multi-select.
                            item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (operationCallback != null) {
                                        operationCallback.onOperationSelected(bean2);
                                    }
                                }
                            });
                            llItem2.addView(item2);
                        }
                        // Only the first strip loses its divider, so dividers appear only between
                        // strips.
                        if (isFirstLayout) {
                            dividerView.setVisibility(View.GONE);
                            isFirstLayout = false;
                        }
                        llContainer.addView(horizontal);
                    }
                } else {
                    // Exactly one inner list. canScrollHorizontal renders it as one strip built
                    // like those above, but without the divider colour handling. Otherwise it
                    // becomes a four-column grid.
                    if (canScrollHorizontal) {
                        for (List<DialogOperationBean> items2 : moreItems.getItems()) {
                            View horizontal = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, llContainer, false);
                            LinearLayout llItem2 = horizontal.findViewById(R.id.ll_container_horizontal);
                            for (final DialogOperationBean bean2 : items2) {
                                View item2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llItem2, false);
                                TextView textView = item2.findViewById(R.id.tv_item);
                                ImageView imageView = item2.findViewById(R.id.iv_icon);
                                textView.setText(bean2.getText());

                                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                                    textView.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                                }

                                if (bean2.getResId() != 0) {
                                    imageView.setImageResource(bean2.getResId());
                                }

                                if (bean2.getCellWidth() != 0) {
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item2.getLayoutParams();
                                    lp.width = bean2.getCellWidth();
                                    item2.setLayoutParams(lp);
                                    item2.setPadding(0, ScreenUtil.dip2px(24), 0, ScreenUtil.dip2px(24));
                                }

                                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                if (iconSize != 0) {
                                    iconParams.width = ScreenUtil.dp2px(iconSize);
                                    iconParams.height = ScreenUtil.dp2px(iconSize);
                                }
                                imageView.setLayoutParams(iconParams);

                                item2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (operationCallback != null) {
                                            operationCallback.onOperationSelected(bean2);
                                        }
                                    }
                                });
                                llItem2.addView(item2);
                            }
                            llContainer.addView(horizontal);
                        }
                    } else {
                        // The grid gets 12dp of space above and below.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llContainer.getLayoutParams();
                        lp.topMargin = ScreenUtil.dip2px(12);
                        lp.bottomMargin = ScreenUtil.dip2px(12);
                        llContainer.setLayoutParams(lp);

                        // Only the first list is read, which is the only one in this branch.
                        List<DialogOperationBean> items2 = moreItems.getItems().get(0);
                        // four cells per row; a new row starts every fourth item
                        int location = 0;
                        LinearLayout llLineItem = null;
                        for (final DialogOperationBean bean2 : items2) {
                            // Each row gets its own LinearLayout with 7dp side margins. Because
                            // location starts at 0, llLineItem is set before the first item uses
                            // it.
                            if (location == 0) {
                                llLineItem = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(ScreenUtil.dp2px(7), 0, ScreenUtil.dp2px(7), 0);

                                llContainer.addView(llLineItem, params);
                            }
                            location = location + 1;


                            View item2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, llLineItem, false);

                            // Grid cells always get 12dp vertical padding; cellWidth is not
                            // consulted here.
                            item2.setPadding(0, ScreenUtil.dp2px(12), 0, ScreenUtil.dip2px(12));

                            TextView textView = item2.findViewById(R.id.tv_item);
                            ImageView imageView = item2.findViewById(R.id.iv_icon);
                            textView.setText(bean2.getText());
                            if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                                textView.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                            }

                            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            if (iconSize != 0) {
                                iconParams.width = ScreenUtil.dp2px(iconSize);
                                iconParams.height = ScreenUtil.dp2px(iconSize);
                            }
                            imageView.setLayoutParams(iconParams);

                            if (bean2.getResId() != 0) {
                                imageView.setImageResource(bean2.getResId());
                            }
                            item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (operationCallback != null) {
                                        operationCallback.onOperationSelected(bean2);
                                    }
                                }
                            });


                            LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) item2.getLayoutParams();
                            // Four cells share the screen width minus (margin + 7)dp on each side.
                            // For example, with a 1080px screen, margin 0 and dp2px(7) returning
                            // 21, each cell is (1080 - 42) / 4 = 259px; integer division drops the
                            // remainder.
                            itemParams.width = (ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(margin + 7) * 2) / 4;

                            item2.setLayoutParams(itemParams);

                            llLineItem.addView(item2);

                            // The counter resets after the fourth cell, so the next bean opens a
                            // new row; six beans give rows of 4 and 2.
                            if (location == 4) {
                                location = 0;
                            }
                        }
                    }
                }
                // Styles the divider above the bottom button, only on the moreItems path. Without
                // a margin it is 0.5dp high in a fixed colour. The delegate colour and then the
                // colour resource override that colour in turn, and the last one set wins.
                if (margin != 0) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) divider.getLayoutParams();
                    lp.height = ScreenUtil.dp2px(0.5f);
                    divider.setLayoutParams(lp);
                    divider.setBackgroundColor(Color.parseColor("#DFE1E3"));

                    if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getBottomDividerColor() != 0) {
                        divider.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getBottomDividerColor());
                    }

                    if (bottomDividerColorResId != 0) {
                        divider.setBackgroundColor(getResources().getColor(bottomDividerColorResId));
                    }
                }
            }
        }

        // The subclass hook runs on every path, so its view is always appended last in
        // llContainer.
        View extraView = createExtraView(llContainer);
        if (extraView != null) {
            llContainer.addView(extraView);
        }

        // RoundRectShape takes eight radii as x/y pairs for the top-left, top-right, bottom-right
        // and bottom-left corners. The default therefore rounds only the two top corners, by 10dp.
        float[] defaultTopCorners = topCorners;
        if (defaultTopCorners == null) {
            float round = ScreenUtil.convertDip2px(getActivity(), 10f);
            defaultTopCorners = new float[]{round, round, round, round, 0, 0, 0, 0};
        }

        // Null inset and inner radii give a solid filled shape.
        RoundRectShape roundRectShape = new RoundRectShape(defaultTopCorners, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        contentLayout.setBackgroundDrawable(shapeDrawable);

        // The default leaves all four corners of the bottom button square.
        float[] defaultBottomCorners = bottomCorners;
        if (defaultBottomCorners == null) {
            defaultBottomCorners = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        }

        RoundRectShape cancelRoundRectShape = new RoundRectShape(defaultBottomCorners, null, null);
        ShapeDrawable cancelShapeDrawable = new ShapeDrawable(cancelRoundRectShape);
        cancelShapeDrawable.getPaint().setColor(Color.WHITE);
        cancelView.setBackgroundDrawable(cancelShapeDrawable);

        return dialogView;
    }

    /**
     * Subclasses override this to append a view below the options. The container is passed for
     * inflation params; returning null adds nothing.
     */
    protected View createExtraView(LinearLayout llContainer) {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because by onStart the dialog's window exists and
        // getView returns the inflated root.
        applyWindowAttributes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("margin", margin);
        outState.putInt("width", width);
        outState.putInt("height", height);
        outState.putFloat("dim_amount", dimAmount);
        outState.putBoolean("show_bottom", showBottom);
        outState.putBoolean("out_cancel", outCancel);
        outState.putInt("anim_style", animStyle);
        outState.putInt("layout_id", layoutResId);
    }

    private void applyWindowAttributes() {
        // Assumes getDialog is non-null, which holds while the fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;//背景变暗
            if (showBottom) {
                params.gravity = Gravity.BOTTOM;
                //默认底部进入的动画
                if (animStyle == 0) {
                    animStyle = R.style.DefaultAnimation;
                }
            }
            // For example, with a 1080px screen, margin 16 and convertDip2px returning 48, the
            // window is 1080 - 96 = 984px wide.
            if (width == 0) {
                params.width = ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.convertDip2px(getActivity(), margin) * 2;
            } else {
                params.width = ScreenUtil.convertDip2px(getActivity(), width);
            }

            // The root view's params must be MarginLayoutParams for this cast. The bottom margin
            // lifts the content by margin dp above the window edge.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            mp.setMargins(0, 0, 0, ScreenUtil.dp2px(margin));
            getView().setLayoutParams(mp);

            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = ScreenUtil.convertDip2px(getActivity(), height);
            }
            // animStyle can still be 0 here when showBottom is false.
            window.setWindowAnimations(animStyle);
            window.setAttributes(params);
        }
        // Runs even when the window is null; with outCancel false, back presses and outside
        // touches no longer cancel the dialog.
        setCancelable(outCancel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for every dismissal, including the button paths that call dismiss() and
        // cancellation.
        super.onDismiss(dialog);
        if (operationCallback != null) {
            operationCallback.onDialogDismissed(dialog);
        }
    }
}
