/*
 * Loads one CPC feed ad when the Observable is subscribed and bridges the ad's listener callbacks
 * into the emitter. A report model is built and reported with 1 before loading and with 2 on
 * failure, and it is attached to the ad. Success emits the ad and completes; failure becomes an
 * ADException.
 */
package com.norvarel.cydarex.ad.adservice;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.cydarex.ad.feeds.CpcFeedAd;
import com.norvarel.cydarex.ad.report.AdReportModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class AdSubscriber implements ObservableOnSubscribe<CpcFeedAd> {

    private final AdServiceImp service;
    private final String adPosition;
    private final String scene;
    private final Activity activity;
    /**
     * Passed unchanged to CpcFeedAd.loadAd as its boolean argument.
     */
    private final boolean flag;
    private final Bundle extras;

    private AdSubscriber(AdServiceImp service, String adPosition, String scene, Activity activity, boolean flag, Bundle extras) {
        this.service = service;
        this.adPosition=adPosition;
        this.scene = scene;
        this.activity = activity;
        this.flag = flag;
        this.extras = extras;
    }

    public static ObservableOnSubscribe<CpcFeedAd> create(AdServiceImp service, String adPosition, String scene, Activity activity, boolean flag, Bundle extras) {
        return new AdSubscriber(service, adPosition, scene, activity, flag, extras);
    }


    @Override
    public void subscribe(final ObservableEmitter<CpcFeedAd> emitter) throws Exception {
        // A fresh report model is made on every subscription, so subscribing again reports again
        // with a new model.
        final AdReportModel reportModel = new AdReportModel(adPosition);
        reportModel.adSource=scene;
        reportModel.adTitle="cpc";
        reportModel.report(1);
        final CpcFeedAd cpcFeedAd = new CpcFeedAd(scene, new CpcFeedAd.CpcFeedListener() {
            @Override
            public void onLoaded(CpcFeedAd feedAd) {
                // Each successful load emits the ad and completes the stream at once, so
                // subscribers see a single item.
                emitter.onNext(feedAd);
                emitter.onComplete();
            }

            @Override
            public void onFailed(String message) {
                reportModel.report(2);
                // The error is raised only while the downstream is still subscribed; after
                // disposal the failure is still reported but not delivered.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onError(new ADException(message));
                }
            }
        });

        // Attached before loadAd starts, so the model is already on the ad when loading begins.
        cpcFeedAd.setReportModel(reportModel);
        cpcFeedAd.loadAd(activity, flag, extras);
    }
}
