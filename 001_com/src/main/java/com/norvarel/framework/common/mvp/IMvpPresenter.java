package com.norvarel.framework.common.mvp;

/**
 * Presenter side of an MVP pair.
 */
public interface IMvpPresenter {

    /**
     * BasePresenter holds the view weakly, so it may vanish without detachView.
     */
    void attachView(IMvpView view);

    void detachView();

    boolean isViewAttached();

    void initialize();
}
