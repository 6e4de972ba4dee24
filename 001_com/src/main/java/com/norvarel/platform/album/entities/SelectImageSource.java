/*
 * Maps each numeric source id to a constant, and each constant to the SelectImageTab that opens
 * first. Illustration sources go to the illustration tab, album sources to the album tab and video
 * sources to the video tab. Lookup by id runs through a static map that is built once the
 * constants exist.
 */
package com.norvarel.platform.album.entities;

import java.util.HashMap;

public enum SelectImageSource {

    /**
     * DEFAULT shares ILLUSTRATION's default tab. Source ids follow neither declaration order nor
     * tab ids: VIDEO is source 5 but tab 3.
     */
    DEFAULT(0) {
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.ILLUSTRATION.getTabId();
        }
    },
    ILLUSTRATION(2) { //插图
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.ILLUSTRATION.getTabId();
        }
    },
    ALBUM(1) { //相册
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.ALBUM.getTabId();
        }
    },
    VIDEO(5) { //视频
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.VIDEO.getTabId();
        }
    },
    ILLUSTRATION_RESULT(4) { //插图
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.ILLUSTRATION.getTabId();
        }
    },
    ALBUM_RESULT(3) { //相册
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.ALBUM.getTabId();
        }
    },
    VIDEO_RESULT(6) { //视频
        @Override
        public int getDefaultTabId() {
            return SelectImageTab.VIDEO.getTabId();
        }
    };

    //片源id
    private int sourceId;

    private static final HashMap<Integer, SelectImageSource> sSourceHashMap = new HashMap<>();
    static {

        // The map is filled here because an enum constructor may not touch a non-constant static
        // field. Ids 0 to 6 are distinct; a repeated id would keep the later constant.
        SelectImageSource [] items = values();
        for(SelectImageSource item : items) {
            if (item != null) {
                sSourceHashMap.put(item.getSourceId(), item);
            }
        }
    }

    /**
     * Returns null for an id with no constant, such as 7.
     */
    public static SelectImageSource getSourceById(int sourceId) {
        return sSourceHashMap.get(sourceId);
    }

    SelectImageSource(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }

    /**
     * Every constant overrides this, so none of them returns the 0 here.
     */
    public int getDefaultTabId() {
        return 0;
    }

}
