/*
 * Declares the MVP view contract that VideoListPresenter pushes loaded short-video lists, the
 * paging flag and status values to.
 */
package com.norvarel.feed.video.detail.c;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.framework.common.mvp.IMvpView;

import java.util.List;

public class ListContract {
    public interface ListView2 extends IMvpView {

        public void showVideoList(List<ShortVideoItemModel> list, boolean hasMore, int errCode, boolean isEmpty);

    }
}
