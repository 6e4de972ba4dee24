package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.fenlano.bumblebee.discover.DiscoverContainerFragment;
import com.fenlano.bumblebee.discover.music.category.DiscoverMusicCategoryListFragment;
import com.fenlano.bumblebee.discover.music.detail.DiscoverMusicDetailActivity;
import com.fenlano.bumblebee.discover.music.favourite.MyFavouriteActivity;
import com.fenlano.bumblebee.discover.music.list.DiscoverMusicOrderDetailActivity;
import com.fenlano.bumblebee.discover.music.list.DiscoverSongListActivity;
import com.fenlano.bumblebee.discover.music.search.MusicSearchActivity;

import java.util.Map;

/**
 * Loaded by name as Router's package plus "DiscoverRouteTable"; renaming this class drops these
 * routes without any error.
 */
public class DiscoverRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {
        // Fragment routes: getFragment creates them, while getIntent returns null for them.
        routerTable.put("qkan://app/fragment/discover/container", DiscoverContainerFragment.class);
        routerTable.put("qkan://app/fragment/discover/music_category_list", DiscoverMusicCategoryListFragment.class);
        routerTable.put("/discover/music_player", DiscoverMusicDetailActivity.class);
        routerTable.put("/discover/my_favourite_activity", MyFavouriteActivity.class);
        routerTable.put("/discover/music_search", MusicSearchActivity.class);
        routerTable.put("/song_order_detail_activity", DiscoverMusicOrderDetailActivity.class);
        // A later table that puts the same path replaces this class.
        routerTable.put("/song_list_activity", DiscoverSongListActivity.class);
    }
}
