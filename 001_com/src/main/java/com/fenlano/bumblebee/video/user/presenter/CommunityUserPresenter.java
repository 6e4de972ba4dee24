/*
 * Presenter that loads one community user and tells a UserContract.View2 whether to show the user
 * or an empty state. initialize must run before requestUser, since it creates the loader whose
 * callback routes into handleResult. detachView also cancels the pending user request.
 */
package com.fenlano.bumblebee.video.user.presenter;

import android.text.TextUtils;

import com.norvarel.framework.common.mvp.BasePresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

public class CommunityUserPresenter extends BasePresenter implements UserContract.Presenter {
    private CommunityUserLoader loader;

    @Override
    public void attachView(IMvpView iMvpView) {
        MethodBeat.i(2248);
        attachUserView((UserContract.View2) iMvpView);
        MethodBeat.o(2248);
    }

    public void attachUserView(UserContract.View2 view) {
        MethodBeat.i(2243);
        super.attachView(view);
        MethodBeat.o(2243);
    }

    public void requestUser(String memberId, String authorId) {
        MethodBeat.i(2244);
        // Before initialize the loader is null and the request is silently dropped.
        if (loader != null) {
            loader.requestUserInfo(memberId, authorId);
        }
        MethodBeat.o(2244);
    }

    @Override
    public void initialize() {
        MethodBeat.i(2245);
        loader = new CommunityUserLoader(new CommunityUserLoader.Callback() {
            @Override
            public void onUserLoaded(boolean success, int code, CommunityUserModel model, int type) {
                MethodBeat.i(2242);
                handleResult(success, code, model, type);
                MethodBeat.o(2242);
            }
        });
        MethodBeat.o(2245);
    }

    /**
     * The type argument is not used here.
     */
    private void handleResult(boolean success, int code, CommunityUserModel model, int type) {
        MethodBeat.i(2246);
        // Only success with code 0 can show a user; any other outcome shows the empty state.
        if (success && code == 0) {
            if (!isViewAttached() || getView() == null) {
                MethodBeat.o(2246);
                return;
            }
            // A response without a member id counts as no user.
            if (model == null || TextUtils.isEmpty(model.getMemberId())) {
                ((UserContract.View2) getView()).showEmpty();
            } else {
                ((UserContract.View2) getView()).showUser(model);
            }
            MethodBeat.o(2246);
        } else {
            // Unlike the success branch, this one checks only isViewAttached, not that getView is
            // non-null.
            if (isViewAttached()) {
                ((UserContract.View2) getView()).showEmpty();
            }
            MethodBeat.o(2246);
        }
    }

    @Override
    public void detachView() {
        MethodBeat.i(2247);
        super.detachView();
        // The request is cancelled after the view is detached, so a result arriving meanwhile is
        // dropped by the attachment checks in handleResult.
        if (loader != null) {
            loader.cancelRequest();
        }
        MethodBeat.o(2247);
    }
}
