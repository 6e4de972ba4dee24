/*
 * Holds status bar display choices as public mutable fields: translucency, bar color, dark icons,
 * full screen and whether content fits system windows. Instances come only through the nested
 * Builder, since the constructor is private. Its constructor seeds defaults, and each setter
 * writes into one shared config and returns the builder for chaining.
 */
package com.fenlano.bumblebee.common.statusbar;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class StatusBarConfig {
    public boolean translucent;
    public int barColor;
    public boolean darkFont;
    public boolean fullScreen;
    public boolean fitsSystemWindows;

    private StatusBarConfig() {

    }

    public static class Builder {
        StatusBarConfig config;

        /**
         * Defaults are dark font, color -1 (0xFFFFFFFF, opaque white as an ARGB int), not full
         * screen, fitting system windows and translucent.
         */
        public Builder() {
            MethodBeat.i(3080);
            config = new StatusBarConfig();
            setDarkFont(true);
            setBarColor(-1);
            setFullScreen(false);
            setFitsSystemWindows(true);
            setTranslucent(true);
            MethodBeat.o(3080);
        }

        public Builder setTranslucent(boolean translucent) {
            config.translucent = translucent;
            return this;
        }

        public Builder setBarColor(int barColor) {
            config.barColor = barColor;
            return this;
        }

        public Builder setDarkFont(boolean darkFont) {
            config.darkFont = darkFont;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            config.fullScreen = fullScreen;
            return this;
        }

        public Builder setFitsSystemWindows(boolean fitsSystemWindows) {
            config.fitsSystemWindows = fitsSystemWindows;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build
         * still change it.
         */
        public StatusBarConfig build() {
            return config;
        }
    }
}
