/*
 * Adapts the network callback for the category-list request: it keeps the caller's
 * CategoryCallback and forwards every onResult call, unchanged, to
 * MusicDataServiceImpl.onCategoryListResult, which checks the outcome and casts the data.
 */
package com.fenlano.bumblebee.discover.music.datamanager;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.CategoryCallback;
import com.fenlano.bumblebee.common.network2.RequestManager2;

final class CategoryListCallback implements RequestManager2.ResultCallback {

    private final CategoryCallback listener;

    CategoryListCallback(CategoryCallback listener) {

        this.listener = listener;
    }

    @Override
    public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
        MethodBeat.i(848);
        MusicDataServiceImpl.onCategoryListResult(listener, succeed, errCode, id, msg, data);
        MethodBeat.o(848);
    }
}
