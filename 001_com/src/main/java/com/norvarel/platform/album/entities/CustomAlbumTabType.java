/*
 * Enumerates the three album tabs, each holding a string resource for its title, and keeps them in
 * a static list in display order.
 */
package com.norvarel.platform.album.entities;

import android.content.Context;

import com.norvarel.platform.album.R;

import java.util.ArrayList;

public enum  CustomAlbumTabType {

    IMAGE(R.string.custom_album_tab_image),
    TEMPLATE(R.string.custom_album_tab_template),
    SUBTITLES(R.string.custom_album_tab_subtitles);

    //选择图片工具栏
    private static final ArrayList<CustomAlbumTabType> sCustomAlbumTabList = new ArrayList<>();
    static {
        // The list is filled in declaration order. getCurrentToolbars hands out this same list, so
        // a caller that edits it changes it for every caller.
        sCustomAlbumTabList.add(IMAGE);
        sCustomAlbumTabList.add(TEMPLATE);
        sCustomAlbumTabList.add(SUBTITLES);
    }

    private int mTitleId = 0;

    CustomAlbumTabType(int titleId) {
        mTitleId = titleId;
    }

    public String getTitle(Context context) {
        if (mTitleId <= 0) {
            return "";
        }
        return context.getString(mTitleId);
    }

    public static ArrayList<CustomAlbumTabType> getCurrentToolbars() {
        return sCustomAlbumTabList;
    }


}
