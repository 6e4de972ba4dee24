/*
 * Gson model of one collection entry, item type 2, with an id, cover, name, status and episode
 * total. Two display strings are derived from status and total for the adapter's status and
 * chapter views.
 */
package com.norvarel.feed.video.collectionTab.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class CollectionModels {

    public static class CollectionItem extends DefaultItemType {

        @SerializedName("id")
        private long itemId;
        @SerializedName("status")
        private int status;
        @SerializedName("total")
        private int total;
        @SerializedName("cover")
        private String cover;
        @SerializedName("name")
        private String name;

        @Override
        public int getItemType() {
            return 2;
        }

        /**
         * Examples: total 0 gives ""; status 1 with total 12 gives "已更新12集"; any other status with
         * total 12 gives "共12集".
         */
        public String getChapterText() {
            MethodBeat.i(3808);
            if (total < 1) {
                MethodBeat.o(3808);
                return "";
            }
            if (status == 1) {
                MethodBeat.o(3808);
                return "已更新" + total + "集";
            }
            MethodBeat.o(3808);
            return "共" + total + "集";
        }

        public String getStatusText() {
            // Any status other than 1 gives "已完结", including the default 0 when the field is
            // absent.
            return status == 1 ? "更新中" : "已完结";
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public long getItemId() {
            return itemId;
        }
    }
}
