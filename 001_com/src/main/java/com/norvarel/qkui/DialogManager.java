package com.norvarel.qkui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.norvarel.qkui.dialog.style.DialogStyle;

/**
 * Holds the global dialog theme. No theme is set here, so every dialog keeps its layout's look;
 * in a theme, colours of -1 and null drawables also mean "keep the layout's value".
 */
public class DialogManager {
    /**
     * The instance is created eagerly, so getInstance never returns null.
     */
    private static final DialogManager INSTANCE = new DialogManager();
    /**
     * The field is volatile so a theme set on one thread is seen by dialogs built on another.
     */
    private volatile DialogTheme dialog;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * This is null while no theme is set, and callers must then use the layout's values.
     */
    public DialogTheme getDialog() {
        return dialog;
    }

    /**
     * Theme values read by the qkui dialogs.
     */
    public static class DialogTheme extends DialogStyle {
        private Drawable dialogBackground;
        /**
         * -1 means "keep the layout's colour". Opaque white (0xFFFFFFFF) is also -1 as an int, so
         * it cannot be chosen as a theme colour.
         */
        private int titleColor = -1;
        private int messageColor = -1;
        private int descColor = -1;
        private int tipsTextColor = -1;
        private Drawable positiveBackground;
        private Drawable negativeBackground;
        /**
         * A null ColorStateList keeps the button's own text colours.
         */
        private ColorStateList positiveTextColor;
        private ColorStateList negativeTextColor;
        private Drawable coinBackground;
        private int coinTextColor = -1;
        private Drawable progressDrawable;
        private Drawable inputBackground;
        private int inputTextColor = -1;

        public Drawable getDialogBackground() {
            return dialogBackground;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getMessageColor() {
            return messageColor;
        }

        public int getDescColor() {
            return descColor;
        }

        public int getTipsTextColor() {
            return tipsTextColor;
        }

        public Drawable getPositiveBackground() {
            return positiveBackground;
        }

        public Drawable getNegativeBackground() {
            return negativeBackground;
        }

        public ColorStateList getPositiveTextColor() {
            return positiveTextColor;
        }

        public ColorStateList getNegativeTextColor() {
            return negativeTextColor;
        }

        public Drawable getCoinBackground() {
            return coinBackground;
        }

        public int getCoinTextColor() {
            return coinTextColor;
        }

        public Drawable getProgressDrawable() {
            return progressDrawable;
        }

        public Drawable getInputBackground() {
            return inputBackground;
        }

        public int getInputTextColor() {
            return inputTextColor;
        }
    }
}
