/*
 * Holds the ItemData list for a NewSlideShowView slide adapter, and items is non-null once the
 * constructor finishes. replaceData swaps the content in place, and acceptAdapter reports whether
 * another adapter's items differ from these.
 */
package com.fenlano.bumblebee.discover.music.category.adapter;

import android.content.Context;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.banner.NewSlideShowView;
import com.fenlano.bumblebee.common.model.ItemData;

import java.util.ArrayList;
import java.util.List;

public class SlideShowAdapter extends NewSlideShowView.SlideAdapter<ItemData, Object> {

    public SlideShowAdapter(Context context, List<ItemData> data) {
        super(context, data);
        MethodBeat.i(191);
        if (items == null) {
            items = new ArrayList<ItemData>();
        }
        MethodBeat.o(191);
    }

    /**
     * 重新复制数据
     *
     * @param newData 数据
     */
    public void replaceData(List<ItemData> newData) {
        // newData must not be null, because addAll throws on null.
        MethodBeat.i(192);
        items.clear();
        items.addAll(newData);
        MethodBeat.o(192);
    }

    /**
     * Returns true when this list is empty, when the sizes differ, or when this list lacks some of
     * the other's items. Order is ignored, so [A, B] against [B, A] gives false.
     */
    @Override
    public boolean acceptAdapter(NewSlideShowView.SlideAdapter adapter) {
        MethodBeat.i(193);
        if(null == items || items.isEmpty()) {
            MethodBeat.o(193);
            return true;
        } else if (items.size() != adapter.getItems().size()) {
            MethodBeat.o(193);
            return true;
        } else {
            boolean contentDiffers = !items.containsAll(adapter.getItems());
            MethodBeat.o(193);
            return contentDiffers;
        }

    }
}
