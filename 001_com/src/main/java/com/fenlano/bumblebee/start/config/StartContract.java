/*
 * MVP contract for the start flow. StartView receives the parsed start and config models from the
 * presenter, and StartPresenter adds nothing to IMvpPresenter.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

public interface StartContract {
    interface StartView extends IMvpView {
        /**
         * Load start model
         */
        void onStartLoaded(BumblebeeStartModel model);

        /**
         * Load config model.
         */
        void onConfigLoaded(BumblebeeStartModel model);
    }

    /**
     * Has no methods of its own; StartPresenterImpl adds loadStart, loadConfig and stopLoading
     * outside this contract.
     */
    interface StartPresenter extends IMvpPresenter {

    }
}
