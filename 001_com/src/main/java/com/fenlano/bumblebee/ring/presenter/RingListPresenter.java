/*
 * Connects the ring list screen to RingListRequest. initialize creates the request with a callback
 * that forwards rings, categories, loading and errors to the view; loadRings and loadCategories
 * then only delegate to it. Results and the loading signal reach the view through that callback,
 * never directly from the load methods.
 */
package com.fenlano.bumblebee.ring.presenter;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;

import java.util.List;

public class RingListPresenter extends BasePresenter<RingListContract.View2>
        implements RingListContract.Presenter {

    /**
     * Null until initialize runs; before that both load methods return without requesting
     * anything.
     */
    private RingListRequest loader;

    @Override
    public void initialize() {
        MethodBeat.i(1089);
        loader = new RingListRequest(new RingListCallback() {
            @Override
            public void onRingsLoaded(List<CommonDetailModel> rings, int page) {
                MethodBeat.i(1085);
                // Responses can come back after the view detaches, so each forwarding method
                // checks attachment and a non-null view before touching it.
                if (!isViewAttached()) {
                    MethodBeat.o(1085);
                    return;
                }
                RingListContract.View2 v = getView();
                if (v != null) {
                    v.showRings(rings, page);
                }
                MethodBeat.o(1085);
            }

            @Override
            public void onCategoriesLoaded(List<RingCategoryModel> categories) {
                MethodBeat.i(1086);
                if (!isViewAttached()) {
                    MethodBeat.o(1086);
                    return;
                }
                RingListContract.View2 v = getView();
                if (v != null) {
                    v.showCategories(categories);
                }
                MethodBeat.o(1086);
            }

            @Override
            public void showLoading() {
                MethodBeat.i(1087);
                if (!isViewAttached()) {
                    MethodBeat.o(1087);
                    return;
                }
                RingListContract.View2 v = getView();
                if (v != null) {
                    v.showLoadingView();
                }
                MethodBeat.o(1087);
            }

            @Override
            public void showError() {
                MethodBeat.i(1088);
                if (!isViewAttached()) {
                    MethodBeat.o(1088);
                    return;
                }
                RingListContract.View2 v = getView();
                if (v != null) {
                    // Errors show the exception view with a null message.
                    v.showExceptionView(null);
                }
                MethodBeat.o(1088);
            }
        });
        MethodBeat.o(1089);
    }

    /**
     * scene and categoryId may be null or empty, in which case the request leaves them out.
     */
    public void loadRings(int page, String scene, String categoryId) {
        MethodBeat.i(1090);
        if (loader != null) {
            loader.fetchRings(page, scene, categoryId);
        }
        MethodBeat.o(1090);
    }

    public void loadCategories() {
        MethodBeat.i(1091);
        if (loader != null) {
            loader.fetchCategories();
        }
        MethodBeat.o(1091);
    }
}
