package com.fenlano.bumblebee.video.main.presenter;

import com.norvarel.framework.core.utils.JSONUtils;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;
import com.fenlano.bumblebee.video.main.model.CommunitySquareList;
import com.fenlano.bumblebee.video.main.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.user.presenter.ListResultCallback;
import com.fenlano.bumblebee.video.user.presenter.VideoListLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one member's posts page by page (900022 through VideoListLoader) and hands each page to
 * the view as type-5 rows; the view is held weakly and late results after detach are dropped.
 */
public class VideoListPresenter implements ListResultCallback.Listener {
    private WeakReference<VideoListContract.IView> viewRef;
    private VideoListLoader loader;

    public void attachView(VideoListContract.IView view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        // After this, late results return early in onUserListResult instead of reaching a gone
        // view.
        viewRef = null;
    }

    private VideoListContract.IView getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void start() {
        // A second start keeps the existing loader.
        if (loader == null) {
            loader = new VideoListLoader(this);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void stop() {
        // This only cancels pending requests and keeps the loader, so requestUserVideos still
        // works after stop until destroy.
        if (loader != null) {
            loader.cancelRequests();
        }
    }

    public void destroy() {
        // After destroy, requestUserVideos does nothing until start creates a new loader.
        loader = null;
    }

    public void requestUserVideos(int page, String memberId, int isVideo) {
        // Ignored before start and after destroy.
        if (loader != null) {
            loader.requestVideos(page, memberId, isVideo);
        }
    }

    @Override
    public void onUserListResult(boolean success, int code, Object data) {
        VideoListContract.IView view = getView();
        if (view == null) {
            return;
        }
        // Each failure goes to onEmptyView: success false, a non-zero code, no data, or fromJson
        // returning null.
        CommunitySquareList page = success && code == 0 && data != null
                ? JSONUtils.fromJson(data.toString(), CommunitySquareList.class) : null;
        if (page == null) {
            view.onEmptyView();
            return;
        }
        List<RecyclerBaseModel> list = new ArrayList<>();
        // A page without userPost still reports onListLoaded, with an empty list.
        if (page.userPost != null) {
            for (CommunitySquareModel post : page.userPost) {
                RecyclerBaseModel model = new RecyclerBaseModel(5);
                model.setSquareModel(post);
                list.add(model);
            }
        }
        view.onListLoaded(list, list.size(), 0, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onWorksResult(boolean success, int code, Object data) {
    }
}
