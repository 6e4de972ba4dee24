/*
 * Provides a multi-item base adapter whose rows are ShortVideoItemModel objects: convert casts
 * each item and hands it to convertItem, which subclasses override. The neighbour lookups all
 * count from the first visible position reported by a LinearLayoutManager, so the item at the top
 * of the list is treated as current. The view lookups return null here, and CommunityVideoAdapter
 * overrides them.
 */
package com.norvarel.feed.video.detail.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class VideoAdapterBase extends BaseMultiItemQuickAdapter {


    public VideoAdapterBase(List data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MethodBeat.i(4331);
        convertItem(helper, (ShortVideoItemModel) item);
        MethodBeat.o(4331);
    }

    protected void convertItem(BaseViewHolder helper, ShortVideoItemModel item) {

    }

    public ShortVideoItemModel getPrevItem() {
        MethodBeat.i(4327);
        int position = getFirstVisiblePosition();
        ShortVideoItemModel upModel = null;
        // Position 0 or -1 has no previous item and yields null.
        if (position > 0) {
            upModel = (ShortVideoItemModel) getItem(position - 1);
        }
        MethodBeat.o(4327);
        return upModel;
    }

    public ShortVideoItemModel getNextItem() {
        MethodBeat.i(4328);
        int position = getFirstVisiblePosition();
        ShortVideoItemModel downModel = null;
        // When the position is -1 and the list is not empty, -1 is below getItemCount() - 1, so
        // item 0 is returned; the last item yields null.
        if (position < getItemCount() - 1) {
            downModel = (ShortVideoItemModel) getItem(position + 1);
        }
        MethodBeat.o(4328);
        return downModel;
    }

    public ShortVideoItemModel getCurrentItem() {
        MethodBeat.i(4329);
        int position = getFirstVisiblePosition();
        ShortVideoItemModel itemModel = position > -1 ? (ShortVideoItemModel) getItem(position) : null;
        MethodBeat.o(4329);
        return itemModel;
    }

    public int getFirstVisiblePosition() {
        MethodBeat.i(4330);
        int res = -1;
        // The result stays -1 without a RecyclerView or with a layout manager that is not a
        // LinearLayoutManager. findFirstVisibleItemPosition also returns -1 when nothing is
        // visible.
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                res = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
        }
        MethodBeat.o(4330);
        return res;
    }

    public View findItemView(int viewId) {
        return null;
    }

    public ViewGroup getVideoContainer() {
        return null;
    }

    public ViewGroup getContentView() {
        return null;
    }
}
