/*
 * Lists the three image picker tabs with numeric ids and resolves an id back to its tab through a
 * static map.
 */
package com.norvarel.platform.album.entities;

import java.util.HashMap;

public enum  SelectImageTab {
    ILLUSTRATION(2), //插图
    ALBUM(1), //相册
    VIDEO(3); //视频


    private int tabId;
    private static final HashMap<Integer, SelectImageTab> sTabHashMap = new HashMap<>();
    static {
        SelectImageTab [] items = values();
        for(SelectImageTab item : items) {
            if (item != null) {
                sTabHashMap.put(item.getTabId(), item);
            }
        }
    }

    /**
     * Returns null for any id other than 1, 2 and 3, including 0.
     */
    public static SelectImageTab getTabById(int tabId) {
        return sTabHashMap.get(tabId);
    }

    SelectImageTab(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }

}
