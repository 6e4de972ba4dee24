package com.norvarel.cydarex.ui.recycler;

/**
 * Holds the item-click callback used by BaseLoadMoreAdapter.
 */
public class AdvancedRecyclerView {
    public interface OnItemClickListener {
        /**
         * Called with the position of the clicked item.
         */
        void onItemClick(int position);
    }
}
