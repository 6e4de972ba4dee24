/*
 * Groups the MVP interfaces of the song list screen: View2 shows the categories and the songs of
 * one category, while Presenter adds nothing to IMvpPresenter.
 */
package com.fenlano.bumblebee.discover.music.list.contract;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.List;

public class DiscoverSongListContract {

    public interface View2 extends IMvpView {

        void showCategorys(List<DiscoverCategoryModel> data);

        void showListByCategory(List<ItemData> data);

    }

    public interface Presenter extends IMvpPresenter {

    }
}
