/*
 * Holds CommonDetailModel items for a multi-item RecyclerView adapter and reports which item is on
 * screen. getCurrentModel asks getFirstVisiblePosition for the first visible index from a
 * LinearLayoutManager and then looks up that item. convert binds nothing, and the item-view,
 * header and footer accessors return null.
 */
package com.fenlano.bumblebee.video.detail.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

import java.util.List;

public class CommonDetailAdapter extends BaseMultiItemQuickAdapter<CommonDetailModel, BaseViewHolder> {
    @Override protected void convert(BaseViewHolder viewHolder, CommonDetailModel model) {
        MethodBeat.i(1623);
        MethodBeat.o(1623);
    }

    public CommonDetailAdapter(List<CommonDetailModel> data) {
        super(data);
    }

    public CommonDetailModel getCurrentModel() {
        MethodBeat.i(1621);
        int index = getFirstVisiblePosition();
        CommonDetailModel model = null;
        // getFirstVisiblePosition returns -1 when no RecyclerView is attached or its layout
        // manager is not a LinearLayoutManager, and findFirstVisibleItemPosition also gives -1
        // when no rows are visible; in each case the model stays null.
        if (index > -1) {
            model = getItem(index);
        }
        MethodBeat.o(1621);
        return model;
    }

    public int getFirstVisiblePosition() {
        MethodBeat.i(1622);
        if (getRecyclerView() != null) {
            RecyclerView.LayoutManager lm = getRecyclerView().getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                int i = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                MethodBeat.o(1622);
                return i;
            }
        }
        MethodBeat.o(1622);
        return -1;
    }

    public View getItemView(int position) {
        return null;
    }

    public ViewGroup getHeaderContainer() {
        return null;
    }

    public ViewGroup getFooterContainer() {
        return null;
    }
}
