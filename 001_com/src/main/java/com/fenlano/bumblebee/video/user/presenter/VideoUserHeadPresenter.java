package com.fenlano.bumblebee.video.user.presenter;

import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

import java.lang.ref.WeakReference;

/**
 * Loads the user of a header (900207 through CommunityUserLoader) and hands it to the view, held
 * weakly.
 */
public class VideoUserHeadPresenter implements CommunityUserLoader.Callback {
    private WeakReference<VideoUserHeadContract.VideoUserHeadView> viewRef;
    private CommunityUserLoader loader;

    public void attachView(VideoUserHeadContract.VideoUserHeadView view) {
        viewRef = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void start() {
        // Each start replaces the loader. Requests made before the first start are dropped.
        loader = new CommunityUserLoader(this);
    }

    public void requestUserInfo(String uid) {
        if (loader != null) {
            loader.requestUserInfo(uid, "video");
        }
    }

    @Override
    public void onUserLoaded(boolean success, int code, CommunityUserModel model, int type) {
        // Results for a view that was never attached or has been collected are dropped.
        if (!isViewAttached()) {
            return;
        }
        if (success && code == 0 && model != null) {
            viewRef.get().showUserInfo(model);
        } else {
            viewRef.get().onLoadUserFailed();
        }
    }
}
