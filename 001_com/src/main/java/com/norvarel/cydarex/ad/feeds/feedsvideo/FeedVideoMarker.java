package com.norvarel.cydarex.ad.feeds.feedsvideo;

/**
 * 标记接口
 */
public interface FeedVideoMarker {
}
