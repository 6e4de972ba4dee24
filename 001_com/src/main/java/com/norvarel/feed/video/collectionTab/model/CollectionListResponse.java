/*
 * Gson model of the category list: the top-level "list" holds categories, and each category holds
 * its name under "category" and its entries under its own "list". Both getItems methods copy these
 * typed lists into new DefaultItemType lists, the element type the adapter takes. A category
 * reports item type 3, which matches the row layout that CollectionClassifyAdapter registers for
 * categories.
 */
package com.norvarel.feed.video.collectionTab.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class CollectionListResponse {

    @SerializedName("list")
    private List<CollectionCategory> categories;

    /**
     * Not mapped from the response; getItems overwrites it with a new copy on each call.
     */
    private List<DefaultItemType> items;

    public List<CollectionCategory> getCategories() {
        return categories;
    }

    public List<DefaultItemType> getItems(){
        MethodBeat.i(3807);
        // An absent list and an empty list both give null rather than an empty copy.
        if (categories == null || categories.size() == 0) {
            MethodBeat.o(3807);
            return null;
        }

        items = new ArrayList<>();
        items.addAll(categories);
        MethodBeat.o(3807);
        return items;
    }

    public static class CollectionCategory extends DefaultItemType{
        @SerializedName("category")
        private String category;

        @SerializedName("list")
        private List<CollectionModels.CollectionItem> subItems;

        private List<DefaultItemType> items;

        public List<DefaultItemType> getItems() {
            MethodBeat.i(3806);
            // Only an absent "list" gives null; an empty one gives an empty copy, unlike the outer
            // getItems.
            if(subItems == null){
                MethodBeat.o(3806);
                return null;
            }

            items = new ArrayList<>();
            items.addAll(subItems);
            MethodBeat.o(3806);
            return items;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        public String getCategory() {
            return category;
        }
    }
}
