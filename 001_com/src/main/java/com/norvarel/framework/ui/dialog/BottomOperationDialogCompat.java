/*
 * Builds a bottom-panel operation chooser as a fragment view, configured entirely from the
 * fragment's arguments: an optional headline with a back or cross icon, an optional description,
 * the operations themselves, a bottom button and rounded white backgrounds. onCreateView reads
 * every setting first, then shows or hides header parts, fills itemContainer with one of four
 * layouts (a vertical list, several horizontal groups, a single horizontal row, or a four-column
 * grid), appends the subclass's createExtraView result, and finally draws the corner shapes.
 * Button taps go to actionListener as codes 0, 1 or 2 and then call dismissDialog. Item taps go to
 * selectListener, except in multi-select mode, where taps collect into selectedItems, which is
 * delivered only when the bottom button is pressed.
 */
package com.norvarel.framework.ui.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Subclasses must supply createExtraView and may override dismissDialog, which is the only way the
 * panel reacts to the back, cross and bottom buttons, since the empty version here does nothing.
 */
public abstract class BottomOperationDialogCompat extends Fragment {

    private String headline;
    private String description;
    private LinearLayout panelLayout;
    private boolean showBack;
    private int backResId;
    private int crossResId;
    private float dividerWidth;
    private int iconSize;
    /**
     * The true default is overwritten in onCreateView by getBoolean without a default, so a
     * missing argument turns vertical capping off.
     */
    private boolean canScrollVertical = true;
    private boolean canScrollHorizontal;
    private LinearLayout itemContainer;
    /**
     * Receives 2 from the back icon, 1 from the cross icon, and 0 from both the bottom button and
     * a tap on the dimmed background; each use is null-checked.
     */
    private DialogActionListener actionListener;
    /**
     * Gets onOperationSelected for single taps in every layout, and onOperationsReceived with the
     * collected list only in multi-select mode.
     */
    private DialogOperationCallback selectListener;
    private float ratio = 0.5f;
    private boolean cancelable = true;
    private boolean dimBackground = true;
    private View backgroundView;
    /**
     * Acts as extra horizontal inset in dp when grid cell widths are computed; any nonzero value
     * also makes the bottom divider transparent.
     */
    private int offset;
    /**
     * Mirrors which vertical-list rows show a checkmark; entries stay in tap order, minus any that
     * are toggled off again.
     */
    private List<DialogOperationBean> selectedItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is returned unchanged at the end; all later lookups are into this
        // tree, so the layout must contain every id used below.
        View v = inflater.inflate(R.layout.dialog_bottom_compat, container, false);
        // getArguments() must be non-null, otherwise the first getFloatArray call throws a
        // NullPointerException; every int and float setting read from it falls back to 0, which
        // the code below treats as "not set".
        Bundle arguments = this.getArguments();
        float[] topCorners = arguments.getFloatArray("topCorners");
        float[] bottomCorners = arguments.getFloatArray("bottomCorners");
        // The casts require "items" to hold a List of DialogOperationBean and "moreItems" an
        // ItemsWrapper; a value of any other type throws ClassCastException here.
        List<DialogOperationBean> items = (List<DialogOperationBean>) arguments.getSerializable("items");
        ItemsWrapper moreItems = (ItemsWrapper) arguments.getSerializable("moreItems");
        headline = arguments.getString("headline");
        description = arguments.getString("description");
        showBack = arguments.getBoolean("showBack");
        backResId = arguments.getInt("backResId");
        crossResId = arguments.getInt("crossResId");
        dividerWidth = arguments.getFloat("dividerWidth");
        canScrollVertical = arguments.getBoolean("canScrollVertical");
        canScrollHorizontal = arguments.getBoolean("canScrollHorizontal");
        iconSize = arguments.getInt("iconSize");
        boolean showDesDivider = arguments.getBoolean("showDesDivider", false);
        int descriptionTextColor = arguments.getInt("descriptionTextColor");
        int descriptionTextSize = arguments.getInt("descriptionTextSize");
        int headlineTextColor = arguments.getInt("headlineTextColor");
        int headlineTextSize = arguments.getInt("headlineTextSize");
        int cancelTextColor = arguments.getInt("cancelTextColor");
        int cancelTextSize = arguments.getInt("cancelTextSize");
        int[] desTextPaddings = arguments.getIntArray("desTextPaddings");
        int dividerMargin = arguments.getInt("dividerMargin");
        boolean multiSelected = arguments.getBoolean("multiSelected", false);
        boolean showBottomButton = arguments.getBoolean("showBottomButton", false);
        int bottomButtonHeight = arguments.getInt("bottomButtonHeight", 0);
        int topDividerColorResId = arguments.getInt("topDividerColorResId", 0);
        int bottomDividerColorResId = arguments.getInt("bottomDividerColorResId", 0);

        backgroundView = v.findViewById(R.id.fst_view_background);
        panelLayout = v.findViewById(R.id.fst_lin_panel);
        LinearLayout mLinContent = v.findViewById(R.id.ll_content);
        itemContainer = v.findViewById(R.id.ll_container);
        final ScrollView scrollView = v.findViewById(R.id.scrollView);
        final FrameLayout flHeadline = v.findViewById(R.id.fl_headline);
        final FrameLayout flDescription = v.findViewById(R.id.fl_description);
        final View desDivider = v.findViewById(R.id.view_des_divider);
        final TextView tvCancel = v.findViewById(R.id.tv_cancel);
        final View viewDivider = v.findViewById(R.id.view_divider);
        final ImageView ivBack = v.findViewById(R.id.iv_back);
        final ImageView ivCross = v.findViewById(R.id.iv_cross);
        TextView tvHeadline = v.findViewById(R.id.tv_headline);
        TextView tvDescription = v.findViewById(R.id.tv_des);
        
        // 0 keeps the layout's own height; any other value is taken as dp, so 48 gives a bottom
        // button 48 dp tall.
        if (bottomButtonHeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(bottomButtonHeight);
            tvCancel.setLayoutParams(layoutParams);
        }
        // Delegate colors are raw color ints, applied before the argument colors below; those are
        // resource ids resolved through getResources().getColor, so headline and cancel argument
        // colors win over the delegate when both are set.
        if (FrameWorkUI.getInstance().getDelegate() != null) {
            if (FrameWorkUI.getInstance().getDelegate().getTextColor() != 0) {
                tvHeadline.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
                tvCancel.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
            }
            if (FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                tvDescription.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
            }
        }
        // In multi-select mode the bottom button's label is replaced, because that button is the
        // one that delivers selectedItems.
        if (multiSelected) {
            tvCancel.setText("完成");
        }
        // Padding is applied only when exactly four values (left, top, right, bottom in dp) are
        // given; any other length or null keeps the layout's padding.
        if (desTextPaddings != null && desTextPaddings.length == 4) {
            flDescription.setPadding(ScreenUtil.dip2px(desTextPaddings[0]), ScreenUtil.dip2px(desTextPaddings[1]), ScreenUtil.dip2px(desTextPaddings[2]),
                    ScreenUtil.dip2px(desTextPaddings[3]));
        }
        if (showDesDivider) {
            desDivider.setVisibility(View.VISIBLE);
        }
        if (offset != 0) {
            viewDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        // The three button listeners report their action code first and then dismiss, so a
        // listener always sees the action before dismissDialog runs.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction(2);
                }
                dismissDialog();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction(1);
                }
                dismissDialog();
            }
        });
        // The selection callback fires before dismissal, and only in multi-select mode; the list
        // can be empty if nothing was checked.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction(0);
                }
                if (multiSelected && selectListener != null) {
                    selectListener.onOperationsReceived(selectedItems);
                }
                dismissDialog();
            }
        });
        // A background tap reports the same code 0 as the bottom button but does not call
        // dismissDialog.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onAction(0);
                }
            }
        });
        if (backResId != 0) {
            ivBack.setImageResource(backResId);
        }

        if (crossResId != 0) {
            ivCross.setImageResource(crossResId);
        }

        // Without a headline the whole header is hidden and the bottom button plus its divider
        // always show, so the sheet keeps a way to close. With a headline the bottom button
        // appears only when showBottomButton is set, and showBack chooses whether the back icon or
        // the cross icon sits beside the title.
        if (TextUtils.isEmpty(headline)) {
            flHeadline.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            if (cancelTextSize != 0) {
                tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
            }
            if (cancelTextColor != 0) {
                tvCancel.setTextColor(getResources().getColor(cancelTextColor));
            }
        } else {
            flHeadline.setVisibility(View.VISIBLE);
            if (showBottomButton) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
            viewDivider.setVisibility(View.GONE);
            tvHeadline.setText(headline);
            if (showBack){
                ivBack.setVisibility(View.VISIBLE);
                ivCross.setVisibility(View.GONE);
            } else {
                ivBack.setVisibility(View.GONE);
                ivCross.setVisibility(View.VISIBLE);
            }
            if (headlineTextSize != 0) {
                tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, headlineTextSize);
            }
            if (headlineTextColor != 0) {
                tvHeadline.setTextColor(getResources().getColor(headlineTextColor));
            }
        }

        // An empty or null description hides its block entirely, so its text styling is applied
        // only when text exists.
        if (TextUtils.isEmpty(description)) {
            flDescription.setVisibility(View.GONE);
        } else {
            flDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
            if (descriptionTextSize != 0) {
                tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
            }
            if (descriptionTextColor != 0) {
                tvDescription.setTextColor(getResources().getColor(descriptionTextColor));
            }
        }

        // A non-empty "items" list wins; "moreItems" is used only when "items" is null or empty,
        // and when both are absent itemContainer gets only the extra view.
        if (items != null && !items.isEmpty()) {
            for (final DialogOperationBean item : items) {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog, itemContainer, false);
                LinearLayout linCellBg = inflate.findViewById(R.id.ll_content);
                TextView info = inflate.findViewById(R.id.tv_item);
                ImageView icon = inflate.findViewById(R.id.iv_item);
                final View divider = inflate.findViewById(R.id.view_divider);
                final View ivChecked = inflate.findViewById(R.id.iv_checked);
                // Delegate divider color is applied to the description divider, not to the row's
                // own divider, and is set once per row with the same value.
                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getDividerColor() != 0) {
                    desDivider.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getDividerColor());
                }
                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getTextColor() != 0) {
                    info.setTextColor(FrameWorkUI.getInstance().getDelegate().getTextColor());
                }
                if (topDividerColorResId != 0) {
                    divider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                }
                // Each row's divider height comes from dividerWidth in dp, so 0.5 gives a half-dp
                // line; dividerMargin insets it equally on both sides.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
                layoutParams.height = ScreenUtil.dp2px(dividerWidth);
                layoutParams.setMargins(ScreenUtil.dip2px(dividerMargin), 0, ScreenUtil.dip2px(dividerMargin), 0);
                divider.setLayoutParams(layoutParams);
                if (item.getResId() == 0) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(item.getResId());
                }
                info.setText(item.getText());
                if (item.getTextSize() != 0) {
                    info.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
                }
                FrameLayout.LayoutParams itemParam = (FrameLayout.LayoutParams) linCellBg.getLayoutParams();
                // Centering clears both side margins and ignores leftMargin; otherwise a nonzero
                // leftMargin replaces only the left margin, and the right keeps the layout's
                // value.
                if (item.isCenter()) {
                    itemParam.gravity = Gravity.CENTER_HORIZONTAL;
                    itemParam.leftMargin = 0;
                    itemParam.rightMargin = 0;
                } else if (item.getLeftMargin() != 0) {
                    itemParam.leftMargin = ScreenUtil.dip2px(item.getLeftMargin());
                }
                linCellBg.setLayoutParams(itemParam);

                if (item.isBold()) {
                    info.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                // An item's own color resource is applied after the delegate color, so a nonzero
                // per-item color overrides it.
                if (item.getTextColor() != 0) {
                    info.setTextColor(getResources().getColor(item.getTextColor()));
                }
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkmark's visibility is the selection state, and selectedItems is
                        // kept in step with it. Tapping a checked row unchecks it and removes the
                        // item; tapping an unchecked row checks it and appends it.
                        if (multiSelected) {
                            if (ivChecked.getVisibility() == View.VISIBLE) {
                                ivChecked.setVisibility(View.GONE);
                                selectedItems.remove(item);
                            } else {
                                ivChecked.setVisibility(View.VISIBLE);
                                selectedItems.add(item);
                            }
                        } else {
                            if (selectListener != null) {
                                selectListener.onOperationSelected(item);
                            }
                        }
                    }
                });
                itemContainer.addView(inflate);
            }
            // The check is posted so it runs after layout, when getHeight() is real; if the rows
            // measure taller than 200 dp, the scroll view is fixed at 200 dp and the rest scrolls.
            // Content at or under 200 dp keeps its natural height.
            if (canScrollVertical) {
                itemContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (itemContainer.getHeight() > ScreenUtil.dp2px(200f)) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                            lp.height = ScreenUtil.dp2px(200f);
                            scrollView.setLayoutParams(lp);
                        }
                    }
                });
            }
        } else if (moreItems != null && !moreItems.getItems().isEmpty()) {
            if (moreItems.getItems().size() > 1) { //有多组布局
                // Marks the first group so its top divider is hidden; later groups keep theirs as
                // separators between the horizontal rows.
                boolean first = true;
                for (List<DialogOperationBean> items1 : moreItems.getItems()) {
                    View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, itemContainer, false);
                    LinearLayout linCon = inflate1.findViewById(R.id.ll_container_horizontal);
                    View divider = inflate1.findViewById(R.id.view_divider);
                    if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getDividerColor() != 0) {
                        divider.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getDividerColor());
                    }
                    // The argument color is set after the delegate color, so topDividerColorResId
                    // wins when both are given.
                    if (topDividerColorResId != 0) {
                        divider.setBackgroundColor(getResources().getColor(topDividerColorResId));
                    }
                    for (final DialogOperationBean cell : items1) {
                        View cellView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, linCon, false);
                        TextView tvItem = cellView.findViewById(R.id.tv_item);
                        ImageView ivIcon = cellView.findViewById(R.id.iv_icon);
                        tvItem.setText(cell.getText());
                        if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                        }
                        if (cell.getResId() != 0) {
                            ivIcon.setImageResource(cell.getResId());
                        }
                        // A nonzero cellWidth is used as pixels, not dp, and also adds 24 dp of
                        // vertical padding; with 0 the cell keeps the layout's width and padding.
                        if (cell.getCellWidth() != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellView.getLayoutParams();
                            layoutParams.width = cell.getCellWidth();
                            cellView.setLayoutParams(layoutParams);
                            cellView.setPadding(0, ScreenUtil.dip2px(24f), 0, ScreenUtil.dip2px(24f));
                        }
                        // iconSize is in dp, so 40 yields a 40 dp square icon; 0 leaves the
                        // layout's icon size.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if (iconSize != 0) {
                            layoutParams.width = ScreenUtil.dp2px(iconSize);
                            layoutParams.height = ScreenUtil.dp2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams);
                        cellView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectListener != null) {
                                    selectListener.onOperationSelected(cell);
                                }
                            }
                        });
                        linCon.addView(cellView);
                    }
                    if (first == true) {
                        divider.setVisibility(View.GONE);
                        first = false;
                    }
                    itemContainer.addView(inflate1);
                }
            } else if (canScrollHorizontal) {
                for (List<DialogOperationBean> items1 : moreItems.getItems()) {
                    View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog_horizontal, itemContainer, false);
                    LinearLayout linCon = inflate1.findViewById(R.id.ll_container_horizontal);
                    for (final DialogOperationBean cell : items1) {
                        View cellView = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, linCon, false);
                        TextView tvItem = cellView.findViewById(R.id.tv_item);
                        ImageView ivIcon = cellView.findViewById(R.id.iv_icon);
                        tvItem.setText(cell.getText());
                        if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                            tvItem.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                        }
                        if (cell.getResId() != 0) {
                            ivIcon.setImageResource(cell.getResId());
                        }
                        if (cell.getCellWidth() != 0) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellView.getLayoutParams();
                            layoutParams.width = cell.getCellWidth();
                            cellView.setLayoutParams(layoutParams);
                            cellView.setPadding(0, ScreenUtil.dip2px(24f), 0, ScreenUtil.dip2px(24f));
                        }
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                        if (iconSize != 0) {
                            layoutParams.width = ScreenUtil.dp2px(iconSize);
                            layoutParams.height = ScreenUtil.dp2px(iconSize);
                        }
                        ivIcon.setLayoutParams(layoutParams);
                        cellView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectListener != null) {
                                    selectListener.onOperationSelected(cell);
                                }
                            }
                        });
                        linCon.addView(cellView);
                    }
                    itemContainer.addView(inflate1);
                }
            } else { //从这里开始 就只有一组布局
                // The default one-group layout adds 12 dp above and below the whole item block.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemContainer.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dip2px(12f);
                layoutParams.bottomMargin = ScreenUtil.dip2px(12f);
                itemContainer.setLayoutParams(layoutParams);
                // small counts cells in the current row. A new row LinearLayout is created when it
                // is 0, and it resets after the fourth cell, so 10 items give rows of 4, 4 and 2.
                int small = 0;
                LinearLayout layout = null;
                for (final DialogOperationBean item : moreItems.getItems().get(0)) {
                    if (small == 0) {
                        layout = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param.setMargins(ScreenUtil.dp2px(7f), 0, ScreenUtil.dp2px(7f), 0);
                        itemContainer.addView(layout, param);
                    }
                    small++;
                    View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_dialog_horizontal, layout, false);
                    inflate1.setPadding(0, ScreenUtil.dp2px(12f), 0, ScreenUtil.dip2px(12f));
                    TextView info = inflate1.findViewById(R.id.tv_item);
                    ImageView iconView = inflate1.findViewById(R.id.iv_icon);
                    info.setText(item.getText());
                    if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor() != 0) {
                        info.setTextColor(FrameWorkUI.getInstance().getDelegate().getSecondaryTextColor());
                    }
                    LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    if (iconSize != 0) {
                        layoutParam.width = ScreenUtil.dp2px(iconSize);
                        layoutParam.height = ScreenUtil.dp2px(iconSize);
                    }
                    iconView.setLayoutParams(layoutParam);
                    if (item.getResId() != 0) {
                        iconView.setImageResource(item.getResId());
                    }
                    inflate1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectListener != null) {
                                selectListener.onOperationSelected(item);
                            }
                        }
                    });
                    LinearLayout.LayoutParams linParam = (LinearLayout.LayoutParams) inflate1.getLayoutParams();
                    // Each cell gets a quarter of the screen width minus the side insets on both
                    // edges. For example, on a 1080-pixel screen where dp2px(offset + 7) gives 21,
                    // the width is (1080 − 42) / 4 = 259 pixels, with integer division dropping
                    // the remainder.
                    linParam.width = (ScreenUtil.getScreenWidth(getActivity()) - ScreenUtil.dp2px(offset + 7) * 2) / 4;
                    inflate1.setLayoutParams(linParam);
                    layout.addView(inflate1);
                    if (small == 4) {
                        small = 0;
                    }
                }
            }

            // The bottom divider is styled only for the moreItems layouts. With offset 0 it
            // becomes a 0.5 dp line colored in steps, each nonzero one overriding the last: a
            // fixed default, then the delegate's color, then bottomDividerColorResId.
            if (offset != 0) {
                viewDivider.setBackgroundColor(Color.TRANSPARENT);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewDivider.getLayoutParams();
                layoutParams.height = ScreenUtil.dp2px(0.5f);
                viewDivider.setLayoutParams(layoutParams);
                viewDivider.setBackgroundColor(Color.parseColor("#DFE1E3"));
                if (FrameWorkUI.getInstance().getDelegate() != null && FrameWorkUI.getInstance().getDelegate().getBottomDividerColor() != 0) {
                    viewDivider.setBackgroundColor(FrameWorkUI.getInstance().getDelegate().getBottomDividerColor());
                }
                if (bottomDividerColorResId != 0) {
                    viewDivider.setBackgroundColor(getResources().getColor(bottomDividerColorResId));
                }
            }
        }

        // The subclass view is appended after all generated rows and may be null to add nothing;
        // it is added even when there are no items.
        View extraView = createExtraView(itemContainer);
        if (extraView != null) {
            itemContainer.addView(extraView);
        }

        // RoundRectShape takes eight radii as x/y pairs for the top-left, top-right, bottom-right
        // and bottom-left corners. The default rounds only the two top corners by 10 dp, so the
        // content block looks attached to the screen's bottom edge.
        if (topCorners == null) {
            float r = ScreenUtil.dip2pxWithContext(getActivity(), 10f);
            topCorners = new float[]{r, r, r, r, 0f, 0f, 0f, 0f};
        }
        RoundRectShape roundRectShape = new RoundRectShape(topCorners, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        mLinContent.setBackgroundDrawable(shapeDrawable);

        // By default the bottom button's background is a white rectangle with square corners;
        // passing "bottomCorners" rounds it with the same eight-value layout.
        if (bottomCorners == null) {
            bottomCorners = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        }
        RoundRectShape roundRectShape1 = new RoundRectShape(bottomCorners, null, null);
        ShapeDrawable shapeDrawable1 = new ShapeDrawable(roundRectShape1);
        shapeDrawable1.getPaint().setColor(Color.WHITE);
        tvCancel.setBackgroundDrawable(shapeDrawable1);

        return v;
    }

    /**
     * Called after each back, cross or bottom-button tap has been reported; it does nothing unless
     * a subclass overrides it.
     */
    protected void dismissDialog() {
    }

    /**
     * Receives itemContainer as the parent. The returned view is added to that container after the
     * items, and returning null adds nothing.
     */
    protected abstract View createExtraView(ViewGroup container);
}
