/*
 * Singleton implementation registered for AdService through the service declaration annotation.
 * Each call wraps a new AdSubscriber in Observable.create, so the ad is loaded per subscription
 * rather than when this method is called.
 */
package com.norvarel.cydarex.ad.adservice;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.cydarex.ad.feeds.CpcFeedAd;

import io.reactivex.Observable;

@QkServiceDeclare(api = AdService.class, singleton = true)
public class AdServiceImp implements AdService {

    @Override
    public Observable<CpcFeedAd> createAdObservable(Activity activity, String sceneId, String adPosition, boolean isFirst, Bundle bundle) {
        return Observable.create(AdSubscriber.create(this, adPosition, sceneId, activity, isFirst, bundle));
    }
}
