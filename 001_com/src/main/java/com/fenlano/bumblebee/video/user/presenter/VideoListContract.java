/*
 * MVP contract for the video list screen. VideoListPresenter passes downPage as count, upPage as
 * maxOnce and always an empty cursor to showVideos. It clears loading before every result and
 * calls showLoadFailed for failures.
 */
package com.fenlano.bumblebee.video.user.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.video.user.model.RecyclerBaseModel;

import java.util.List;

public class VideoListContract {
    public interface Presenter extends IMvpPresenter {

    }

    public interface View extends IMvpView {
        void showVideos(List<RecyclerBaseModel> data, int count, int maxOnce, String cursor);

        void setLoading(boolean loading);

        void showLoadFailed();
    }
}
