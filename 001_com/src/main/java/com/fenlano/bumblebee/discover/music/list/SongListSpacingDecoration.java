/*
 * Adds a fixed top gap above every RecyclerView item; the gap is 15dp, converted to pixels once in
 * the constructor through ScreenUtil.dp2px, so no conversion happens per item.
 */
package com.fenlano.bumblebee.discover.music.list;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class SongListSpacingDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    private int topOffset;
    private int gapSize;

    public SongListSpacingDecoration() {
        MethodBeat.i(442);
        this.paint = new Paint();
        this.paint.setColor(Color.parseColor("#ffffff"));
        this.gapSize = ScreenUtil.dp2px(3.0F);
        this.topOffset = ScreenUtil.dp2px(15.0F);
        MethodBeat.o(442);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodBeat.i(443);
        super.getItemOffsets(outRect, view, parent, state);
        // This is set after the base call has filled outRect, so only the top edge changes, and
        // the first item is pushed down as well.
        outRect.top = topOffset;
        MethodBeat.o(443);
    }


}
