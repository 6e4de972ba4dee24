/*
 * Holds one int array of ids, set only through IdListConfigBuilder. build stores the builder's
 * array reference and getIds returns that same reference, so later changes to the array show
 * through. getIds returns null if setIds was never called.
 */
package com.norvarel.feed.video.config;

import android.support.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * 每一个子tab页的配置
 */

public class IdListConfig {
    private int[] ids;

    @Nullable
    public int[] getIds() {
        return ids;
    }

    public static class IdListConfigBuilder {
        private int[] ids;

        public IdListConfigBuilder setIds(int[] ids) {
            this.ids = ids;
            return this;
        }

        public IdListConfig build() {
            MethodBeat.i(4157);
            IdListConfig idListConfig = new IdListConfig();
            idListConfig.ids = ids;
            MethodBeat.o(4157);
            return idListConfig;
        }
    }
}
