/*
 * Pairs an MVP view and presenter: the view receives a parsed PersonalSettingModel, and the
 * presenter adds nothing beyond IMvpPresenter.
 */
package com.fenlano.bumblebee.personal.setting.mvp;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.personal.setting.PersonalSettingModel;

public interface PersonalSettingContract {

    interface View extends IMvpView {
        void updateInfo(PersonalSettingModel personalSettingModel);
    }

    interface Presenter extends IMvpPresenter {

    }
}
