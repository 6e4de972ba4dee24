/*
 * Holds a sparse array of IdListConfig entries keyed by int, set only through the nested Builder.
 * build hands the builder's array reference to a new instance, so both share the same array.
 */
package com.norvarel.feed.video.config;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class SparseTabConfig {

    private SparseArray<IdListConfig> tabConfigs;

    /**
     * Null when the Builder never had setTabConfigs called with a value.
     */
    @Nullable
    public SparseArray<IdListConfig> getTabConfigs() {
        return tabConfigs;
    }

    public static class Builder {
        private SparseArray<IdListConfig> tabConfigs;

        public Builder setTabConfigs(SparseArray<IdListConfig> tabConfigs) {
            this.tabConfigs = tabConfigs;
            return this;
        }

        public SparseTabConfig build() {
            MethodBeat.i(4214);
            SparseTabConfig config = new SparseTabConfig();
            config.tabConfigs = tabConfigs;
            MethodBeat.o(4214);
            return config;
        }
    }
}
