/*
 * Describes one pager tab: its id, text colors, indicator color and scroll flag. It is assembled
 * through Builder, whose build copies each builder field into a new PagerTabConfig. Two tab ids
 * are defined, and isPrimaryTab and isSecondaryTab test an id against each. Fields left unset keep
 * Java defaults: 0 for the colors and false for scrollable.
 */
package com.norvarel.feed.video.config;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PagerTabConfig {
    public static final int FIRST_TAB = 101000;
    public static final int SECOND_TAB = 101002;

    /**
     * These fields are public and mutable, so a built config can still be changed after build
     * returns.
     */
    public int tabId;
    public int selectedTextColor;
    public int normalTextColor;
    public int indicatorColor;
    public boolean scrollable;

    /**
     * Source-retention lint check only; at runtime any int reaches Builder, and
     * isPrimaryTab/isSecondaryTab both return false for it.
     */
    @IntDef({FIRST_TAB, SECOND_TAB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PagerTabId {}

    public static boolean isPrimaryTab(int tabId) {
        return tabId == FIRST_TAB;
    }

    public static boolean isSecondaryTab(int tabId) {
        return tabId == SECOND_TAB;
    }

    public static class Builder {
        private int tabId;
        private int selectedTextColor;
        /**
         * Named textColor here, but build copies it into normalTextColor.
         */
        private int textColor;
        private int indicatorColor;
        private boolean scrollable;

        /**
         * The tab id is the only value the Builder requires. Every setter is optional, returns
         * this, and can be chained in any order before build.
         */
        public Builder(@PagerTabId int tabId) {
            this.tabId = tabId;
        }

        @NonNull
        public Builder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        @NonNull
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        @NonNull
        public Builder setIndicatorColor(int indicatorColor) {
            this.indicatorColor = indicatorColor;
            return this;
        }

        @NonNull
        public Builder setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        @NonNull
        public PagerTabConfig build() {
            MethodBeat.i(4218);
            PagerTabConfig pagerTabConfig = new PagerTabConfig();
            pagerTabConfig.tabId = tabId;
            pagerTabConfig.selectedTextColor = selectedTextColor;
            pagerTabConfig.normalTextColor = textColor;
            pagerTabConfig.indicatorColor = indicatorColor;
            pagerTabConfig.scrollable = scrollable;
            MethodBeat.o(4218);
            return pagerTabConfig;
        }
    }
}
