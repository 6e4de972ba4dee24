/*
 * Item decoration for the favourite-ring grid. In onDraw it paints a white rectangle for each
 * visible child, and the rectangle it picks depends on the child's column in a three-wide grid.
 */
package com.fenlano.bumblebee.discover.music.favourite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class FavouriteGridDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 10;
    private Paint paint;

    public FavouriteGridDecoration() {
        MethodBeat.i(370);
        paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        MethodBeat.o(370);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        MethodBeat.i(371);
        super.onDraw(c, parent, state);
        final int listSize = parent.getChildCount();
        // The coordinates depend only on i % 3 and spacing, not on where the child sits. With
        // spacing 10, integer division gives 3 and 1, so the rectangles are (0,0,3,10), (1,0,1,10)
        // and (3,0,0,10).
        for (int i = 0; i < listSize; i++) {
            if (i % 3 == 0) {
                c.drawRect(0, 0, spacing / 3, spacing, paint);
            } else if (i % 3 == 1) {
                c.drawRect(spacing / 6, 0, spacing / 6, spacing, paint);
            } else if (i % 3 == 2) {
                c.drawRect(spacing / 3, 0, 0, spacing, paint);
            }
        }
        MethodBeat.o(371);
    }
}
