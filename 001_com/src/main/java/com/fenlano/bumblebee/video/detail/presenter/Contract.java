/*
 * Groups the MVP contract for the detail screen. View2 adds callbacks to IMvpView for duration
 * reports, ring configuration, a page of detail models, one detail and a recommendation. Presenter
 * adds nothing to IMvpPresenter.
 */
package com.fenlano.bumblebee.video.detail.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.DurationReportModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;

import java.util.List;

public class Contract {
    public interface View2 extends IMvpView {
        void showDurationReport(DurationReportModel model);

        void showRingConfig(RingDetailConfig config);

        void showDetailList(List<CommonDetailModel> list, int page);

        void showDetail(CommonDetailModel detail);

        void showRecommendation(CommonDetailModel detail);
    }

    public interface Presenter extends IMvpPresenter {

    }
}
