package com.norvarel.framework.common.mvp;

import java.lang.ref.WeakReference;

/**
 * Holds the attached view weakly, so a presenter never keeps a finished page alive.
 */
public abstract class BasePresenter<V extends IMvpView> implements IMvpPresenter {
    private WeakReference<V> viewRef;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(IMvpView view) {
        // Unchecked cast. A view that is not a V fails only where getView's result is used as a V.
        viewRef = new WeakReference<>((V) view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public boolean isViewAttached() {
        // Also false once the view was garbage collected without detachView.
        return viewRef != null && viewRef.get() != null;
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
