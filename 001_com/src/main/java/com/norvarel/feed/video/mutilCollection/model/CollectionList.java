/*
 * Holds the Gson-mapped collection response: a "list" of CollectionItem entries, each with a name,
 * status code, total and its own "list" of episodes. getListItems and getEpisodeItems copy the
 * typed lists into new List<DefaultItemType> instances, since a List of a subtype cannot be passed
 * where List<DefaultItemType> is expected. Each call builds a new copy and stores it in the cache
 * field before returning it.
 */
package com.norvarel.feed.video.mutilCollection.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * feed 多集列表数据
 */
public class CollectionList {

    @SerializedName("list")
    private List<CollectionItem> items;

    private List<DefaultItemType> listItemsCache;

    public List<CollectionItem> getItems() {
        return items;
    }

    public List<DefaultItemType> getListItems() {
        // An absent or empty list yields null, not an empty list.
        if (items == null || items.size() == 0) {
            return null;
        }
        listItemsCache = new ArrayList<>();
        listItemsCache.addAll(items);
        return listItemsCache;
    }

    public static class CollectionItem extends DefaultItemType {

        @SerializedName("name")
        private String title;

        @SerializedName("status")
        private int status; //0=已完结 1=更新中

        @SerializedName("total")
        private int total;

        @SerializedName("list")
        private List<ShortVideoItemModel> episodes;

        private List<DefaultItemType> cachedEpisodes;

        public List<DefaultItemType> getEpisodeItems() {
            // Returns null when there are no episodes, as getListItems does.
            if (episodes == null || episodes.size() == 0) {
                return null;
            }
            cachedEpisodes = new ArrayList<>();
            cachedEpisodes.addAll(episodes);
            return cachedEpisodes;
        }

        /**
         * Must stay 4 to match the header layout registered in MultiCollectionAdapter.
         */
        @Override
        public int getItemType() {
            return 4;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns "" for no episodes; otherwise returns the first episode's nickname, which may
         * itself be empty.
         */
        public String getFirstEpisodeName() {
            if (episodes == null || episodes.size() == 0) {
                return "";
            }
            return episodes.get(0).getNickname();
        }

        public String getStatusText() {
            // Any status other than 1, not just 0, is reported as finished.
            return status == 1 ? "更新中" : "已完结";
        }

        public int getTotal() {
            return total;
        }
    }

}
