/*
 * Callbacks through which DetailPresenter2 hands results to the screen: a detail or an error,
 * token expiry, ring config, duration reports, like results, and paged lists with their page
 * number.
 */
package com.fenlano.bumblebee.video.detail.presenter;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;

import java.util.List;

public interface DetailView {
    void showError();

    void showVideoDetail(CommonDetailModel model);

    void onDurationReported(DurationReportModel model);

    void showRingConfig(RingDetailConfig detailConfig);

    void showVideoList(List<CommonDetailModel> list, int page);

    void onTokenExpired();

    void onLikeResult(CommonDetailModel model);
}
