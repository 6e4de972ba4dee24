/*
 * Pairs the view that is told whether a publish succeeded or failed with an empty presenter
 * interface, which PublishPresenter implements.
 */
package com.fenlano.bumblebee.publish2;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;

public class PublishContract {

    public interface View2 extends IMvpView {

        void publishSuccess();

        void publishFail();

    }

    public interface Presenter extends IMvpPresenter {

    }

}
