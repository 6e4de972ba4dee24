/*
 * Adapts ItemTouchHelper for long-press drag reordering in all four directions, with swiping
 * turned off. Each step over another holder is sent to the ItemMoveListener as a pair of adapter
 * positions. When the dragged holder is released, the listener gets onMoveFinished. Holders that
 * implement DragViewHolder also get start and end hooks when they are lifted and dropped.
 */
package com.norvarel.platform.album.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.norvarel.platform.album.ui.callback.DragViewHolder;
import com.norvarel.platform.album.ui.callback.ItemMoveListener;

/**
 * 长按拖拽排序的回调，不支持滑动
 */

public class ItemDragCallback extends ItemTouchHelper.Callback
{
    /**
     * May be null; every call on it is guarded, so with no listener the drag only animates.
     */
    ItemMoveListener listener;

    public ItemDragCallback(ItemMoveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled()
    {
        return true;
    }


    @Override
    public boolean isItemViewSwipeEnabled()
    {
        //这里我们不需要滑动删除
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        //配置可以拖拽的方向，支持上下左右四个方向（swipeFlags 传 0 禁止滑动）
        final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlag = 0;
        return makeMovementFlags(dragFlag, swipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // True is returned even without a listener, so ItemTouchHelper treats every move as done
        // and keeps swapping the views.
        if (listener != null)
            listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {

    }

    //当用户选定的时候的回调
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // Any non-idle state counts as a pick-up, because swiping is disabled and so the only
        // active state left is a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
        {
            if (viewHolder instanceof DragViewHolder)
            {
                ((DragViewHolder) viewHolder).onDragStart();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    //释放当前选中的holder的回调
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        if (viewHolder instanceof DragViewHolder)
        {
            ((DragViewHolder) viewHolder).onDragEnd();
        }
        // Called on release whether or not the holder moved, so the listener can commit the final
        // order once.
        if (listener != null)
        {
            listener.onMoveFinished();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
