package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.feed.video.detail.FeedContainerFragment;
import com.norvarel.feed.video.detail.ShortVideoFragment;

import java.util.Map;

/**
 * Registers this module's two fragment routes; a later put with the same path replaces the earlier
 * class.
 */
public class Video_feedRouteTable implements RouteTable {
    @Override
    public void handle(Map<String, Class<?>> routerTable) {
        routerTable.put("qkan://app/fragment/feed/video_container", ShortVideoFragment.class);
        routerTable.put("qkan://app/fragment/feed/pager_view_container", FeedContainerFragment.class);
    }
}
