/*
 * Declares the ring list screen's view, which shows one page of ring items together with its page
 * number, and the list of ring categories.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;

import java.util.List;

public class RingListContract{

    public interface View2 extends IMvpView {

        void showRings(List<CommonDetailModel> models, int page);

        void showCategories(List<RingCategoryModel> models);

    }

    public interface Presenter extends IMvpPresenter {
    }
}
