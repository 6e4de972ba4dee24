/*
 * Contract for getting a feed ad as an Observable; the fragment resolves it through the service
 * locator.
 */
package com.norvarel.cydarex.ad.adservice;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.cydarex.ad.feeds.CpcFeedAd;

import io.reactivex.Observable;

public interface AdService {

    Observable<CpcFeedAd> createAdObservable(Activity activity, String sceneId, String adPosition, boolean isFirst, Bundle bundle);
}
