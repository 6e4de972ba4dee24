/*
 * Linear RecyclerView layout manager whose layout pass catches any exception thrown by the
 * standard LinearLayoutManager layout and prints it instead of letting it propagate. The three
 * constructors pass their arguments straight to the superclass.
 */
package com.fenlano.bumblebee.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class FixBugLinearLayoutManager extends LinearLayoutManager {
    public FixBugLinearLayoutManager(Context context) {
        super(context);
    }

    public FixBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Both catch branches only print the stack trace, so a failing layout pass returns
        // normally and is not retried.
        MethodBeat.i(2026);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(2026);
    }

}
