package com.norvarel.framework.ui.dialog;

import java.io.Serializable;

/**
 * One entry of the bottom operation dialog, passed through the dialog's arguments.
 */
public class DialogOperationBean implements Serializable {
    /**
     * A fixed value keeps serialized instances readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only getters exist, so unset numbers read as 0 and flags as false.
     */
    private String text;
    private int resId;
    private int textColor;
    private int textSize;
    private int leftMargin;
    private int cellWidth;
    private boolean bold;
    private boolean center;

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isCenter() {
        return center;
    }
}
