/*
 * Owns one StartLoader, built in initialize, and forwards its results to the attached view. Each
 * callback checks isViewAttached first, so a result that arrives after the view detaches is
 * dropped. A loader error becomes showExceptionView with an empty message. loadStart, loadConfig
 * and stopLoading do nothing until initialize has run, because the loader is still null.
 */
package com.fenlano.bumblebee.start.config;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

/**
 * Business: Presenter of load application's start config
 */
public class StartPresenterImpl extends BasePresenter<StartContract.StartView> implements StartContract.StartPresenter {

    private StartLoader loader;

    @Override
    public void initialize() {
        // Calling initialize again replaces the loader, and the old one keeps forwarding through
        // this presenter.
        loader = new StartLoader(new StartCallback() {
            @Override
            public void onStartLoaded(BumblebeeStartModel model) {
                if (isViewAttached()) {
                    getView().onStartLoaded(model);
                }
            }

            @Override
            public void onConfigLoaded(BumblebeeStartModel model) {
                if (isViewAttached()) {
                    getView().onConfigLoaded(model);
                }
            }

            @Override
            public void onError() {
                if (isViewAttached()) {
                    getView().showExceptionView("");
                }
            }
        });
    }

    public void loadStart() {
        if (loader != null) {
            loader.requestStart();
        }
    }

    public void loadConfig() {
        if (loader != null) {
            loader.requestConfig();
        }
    }

    public void stopLoading() {
        if (loader != null) {
            loader.cancelStartRequest();
        }
    }

}
