/*
 * Turns video list and works list responses into RecyclerBaseModel rows for a
 * VideoListContract.View. initialize creates the loader with a listener holding both handlers, so
 * it must run before loadVideos or loadPage. Each handler stops if the view is detached, clears
 * the loading state, parses the JSON result, wraps every entry as a type 5 model and passes it to
 * showVideos. The two handlers differ only in reading userList or userWorks. Pending requests are
 * not cancelled on detach; cancelRequests does that.
 */
package com.fenlano.bumblebee.video.user.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.user.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.user.model.VideoUserVideosList;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends BasePresenter<VideoListContract.View> implements VideoListContract.Presenter {
    VideoListLoader loader;

    @Override
    public void initialize() {
        MethodBeat.i(2256);
        loader = new VideoListLoader(new ListResultCallback.Listener() {
            @Override
            public void onUserListResult(boolean success, int code, Object result) {
                MethodBeat.i(2254);
                // A result arriving after detach is dropped without touching the view.
                if (!isViewAttached()) {
                    MethodBeat.o(2254);
                    return;
                }
                if (getView() == null) {
                    MethodBeat.o(2254);
                    return;
                }
                getView().setLoading(false);

                // The response is parsed from result.toString(), so any non-null result whose
                // string form is the expected JSON works.
                if (success && code == 0 && result != null) {
                    VideoUserVideosList videoUserVideosList = JSONUtils.fromJson(result.toString(), VideoUserVideosList.class);
                    List<RecyclerBaseModel> list = new ArrayList<>();
                    if (videoUserVideosList != null && videoUserVideosList.userList != null) {
                        for (int i = 0; i < videoUserVideosList.userList.size(); i++) {
                            // Type 5 matches the layout registered in UserMomentAdapter; 3 entries
                            // in userList produce 3 rows.
                            RecyclerBaseModel model = new RecyclerBaseModel(5);
                            model.setSquareModel(videoUserVideosList.userList.get(i));
                            list.add(model);
                        }
                    }
                    // If parsing yields null, nothing is shown, though loading was already
                    // cleared; a null userList still shows an empty page.
                    if (videoUserVideosList != null) {
                        getView().showVideos(list, videoUserVideosList.downPage, videoUserVideosList.upPage, "");
                    }
                    MethodBeat.o(2254);
                } else {
                    // Every failure code except -126 shows the failure state.
                    if (-126 != code) {
                        getView().showLoadFailed();
                    }
                    MethodBeat.o(2254);
                }
            }

            @Override
            public void onWorksResult(boolean success, int code, Object result) {
                MethodBeat.i(2255);
                if (!isViewAttached()) {
                    MethodBeat.o(2255);
                    return;
                }
                if (getView() == null) {
                    MethodBeat.o(2255);
                    return;
                }
                getView().setLoading(false);

                if (success && code == 0 && result != null) {
                    VideoUserVideosList videoUserVideosList = JSONUtils.fromJson(result.toString(), VideoUserVideosList.class);
                    List<RecyclerBaseModel> list = new ArrayList<>();
                    // Reads userWorks instead of userList; otherwise the same steps as the user
                    // list handler.
                    if (videoUserVideosList != null && videoUserVideosList.userWorks != null) {
                        for (int i = 0; i < videoUserVideosList.userWorks.size(); i++) {
                            RecyclerBaseModel model = new RecyclerBaseModel(5);
                            model.setSquareModel(videoUserVideosList.userWorks.get(i));
                            list.add(model);
                        }
                    }
                    if (videoUserVideosList != null) {
                        getView().showVideos(list, videoUserVideosList.downPage, videoUserVideosList.upPage, "");
                    }
                    MethodBeat.o(2255);

                } else {

                    // Every failure code except -126 shows the failure state.
                    if (-126 != code) {
                        getView().showLoadFailed();
                    }
                    MethodBeat.o(2255);
                }

            }

        });
        MethodBeat.o(2256);
    }

    public void loadVideos(int page, String authorId, int isVideo) {
        MethodBeat.i(2257);
        // Before initialize the loader is null and the call does nothing.
        if (loader != null) {
            loader.requestVideos(page, authorId, isVideo);
        }
        MethodBeat.o(2257);
    }

    public void loadPage(int page) {
        MethodBeat.i(2258);
        if (loader != null) {
            loader.requestWorks(page);
        }
        MethodBeat.o(2258);
    }

    @Override
    public void detachView() {
        MethodBeat.i(2259);
        // Only detaches; in-flight requests continue and their results are dropped by the
        // attachment checks.
        super.detachView();
        MethodBeat.o(2259);
    }

    /**
     * Lifecycle hooks that do nothing here.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void cancelRequests() {
        MethodBeat.i(2260);
        if (loader != null) {
            loader.cancelRequests();
        }
        MethodBeat.o(2260);
    }
}
