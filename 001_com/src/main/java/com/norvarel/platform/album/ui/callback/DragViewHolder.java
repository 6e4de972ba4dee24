package com.norvarel.platform.album.ui.callback;

/**
 * A view holder told when a drag of it starts and ends.
 */
public interface DragViewHolder {
    void onDragStart();

    void onDragEnd();
}
