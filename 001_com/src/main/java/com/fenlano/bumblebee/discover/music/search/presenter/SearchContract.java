/*
 * Pairs the search view and presenter types for the MVP framework, where the view gets either a
 * result list with a page count or a failure signal.
 */
package com.fenlano.bumblebee.discover.music.search.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

public class SearchContract {

    public interface View2 extends IMvpView {

        void searchFail();

        void updateSearchResult(List<CommonDetailModel> mModelList, int totalPage);

    }

    public interface Presenter extends IMvpPresenter {

    }

}
