package com.norvarel.cydarex.ad.feeds;

/**
 * A feed ad placed in a content list; list items only hold it (no member of it is called).
 */
public class FeedsAdModel {
}
