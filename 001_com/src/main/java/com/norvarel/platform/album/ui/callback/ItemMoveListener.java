package com.norvarel.platform.album.ui.callback;

/**
 * Hears each step of an item move, then its end.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);

    void onMoveFinished();
}
