/*
 * Holds drawables and colors that restyle dialogs, read through getters. ImageDialog2 fetches one
 * through DialogManager and applies each value that is set. The fields are package-private, so
 * only code in this package assigns them directly.
 */
package com.norvarel.qkui.dialog.style;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 描述：弹窗样式类
 */

public class DialogStyle {
    /**
     * 整体背景
     */
    GradientDrawable containerBackground;
    /**
     * 按钮背景
     */
    StateListDrawable positiveButtonBackground;
    /**
     * 按钮背景
     */
    StateListDrawable negativeButtonBackground;
    /**
     * 主要文字颜色
     */
    int titleTextColor;
    /**
     * 次要文字颜色
     */
    int descTextColor;
    /**
     * 积极按钮文字颜色
     */
    ColorStateList positiveButtonTextColor;
    /**
     * 消极按钮文字颜色
     */
    ColorStateList negativeButtonTextColor;
    /**
     * 布局背景
     */
    LayerDrawable layerBackground;
    /**
     * Icon尺寸
     */
    int iconSize;
    /**
     * Icon颜色
     */
    int iconColor;

    /**
     * 按钮圆角弧度
     */
    int buttonRadius;

    /**
     * 渐变背景
     */
    GradientDrawable gradientBackground;

    /**
     * 点击状态背景
     */
    GradientDrawable pressedBackground;

    /**
     * Returns positiveButtonBackground, which ImageDialog2 applies to its positive button. The
     * dialog's own background comes from getContainerBackgroundDrawable instead.
     */
    public StateListDrawable getContainerBackground() {
        return positiveButtonBackground;
    }

    public StateListDrawable getNegativeButtonBackground() {
        return negativeButtonBackground;
    }

    public ColorStateList getNegativeButtonTextColor() {
        return negativeButtonTextColor;
    }

    /**
     * A ColorStateList, so the text color can vary with state such as pressed or enabled; null
     * means none is set.
     */
    public ColorStateList getPositiveButtonTextColor() {
        return positiveButtonTextColor;
    }

    public LayerDrawable getLayerBackground() {
        return layerBackground;
    }

    /**
     * ImageDialog2 treats -1 from this getter and from getDescTextColor as no color set, and keeps
     * the layout's color.
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getDescTextColor() {
        return descTextColor;
    }

    public int getIconSize() {
        return iconSize;
    }

    /**
     * The whole-dialog background; ImageDialog2 skips it when it is null.
     */
    public GradientDrawable getContainerBackgroundDrawable() {
        return containerBackground;
    }

    public GradientDrawable getGradientBackground() {
        return gradientBackground;
    }

    public GradientDrawable getPressedBackground() {
        return pressedBackground;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getButtonRadius() {
        return buttonRadius;
    }

}
