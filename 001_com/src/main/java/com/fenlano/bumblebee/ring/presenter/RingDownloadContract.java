/*
 * Declares the download screen's view, which receives the final result with the downloaded file
 * and progress updates with a size.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

import java.io.File;

public class RingDownloadContract {

    public interface View2 extends IMvpView {

        void showResult(boolean isSuccess, File file);

        void showProgress(float progress, long size);
    }

    public interface Presenter extends IMvpPresenter {
    }
}
