/*
 * Lets an ad object state its AdTypeEnum category to callers.
 */
package com.norvarel.cydarex.ad.feeds;

import com.norvarel.cydarex.ad.AdTypeEnum;

public interface AdTypeProvider {
    AdTypeEnum getAdType();
}
