/*
 * Binds a two-level feed list of multi-episode collections. At the outer level, each
 * CollectionItem (type 4) fills a header with title, first-episode nickname, status and episode
 * count. It then gives its inner CommonRecyclerView a new horizontal MultiCollectionAdapter over
 * that collection's episodes. At the inner level, each ShortVideoItemModel (type 2) becomes an
 * episode card. From index 5 on, the card switches to a "view more" style. The item listener and
 * the collection title are passed down to every nested adapter that is built.
 */
package com.norvarel.feed.video.mutilCollection.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.common.widgets.CommonRecyclerView;
import com.norvarel.feed.video.common.widgets.FixBugLinearLayoutManager;
import com.norvarel.feed.video.common.widgets.HorizontalScrollGuard;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.mutilCollection.model.CollectionList;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.platform.log.Logger;

import java.util.List;

/**
 * feed 多集详情适配器
 */
public class MultiCollectionAdapter extends LoadMoreAdapter {

    /**
     * Within this class it is only written by bindCollectionItem, which sets it on each nested
     * adapter to the collection title, and read through getSelectedCategory.
     */
    private String selectedCategory;

    /**
     * Defaults isFooterFilled to true.
     */
    public MultiCollectionAdapter(List<DefaultItemType> data) {
        this(data, true);
    }

    public MultiCollectionAdapter(List<DefaultItemType> data, boolean isFooterFilled) {
        super(data, isFooterFilled);
        initStubs();
    }

    /**
     * bindCollectionItem uses this form and passes a layout resource id as styleType.
     */
    public MultiCollectionAdapter(List<DefaultItemType> data, boolean isFooterFilled, int styleType) {
        super(data, isFooterFilled, styleType);
        initStubs();
    }

    /**
     * Registers the two layouts this adapter can inflate: type 2 for episode cards and type 4 for
     * the collection header. These numbers must match getDefItemViewType here and
     * CollectionItem.getItemType.
     */
    private void initStubs() {
        addItemType(2, R.layout.feed_more_collection_subrecycleview_stub); // 剧集列表
        addItemType(4, R.layout.feed_more_collection_rootrecycleview_stub); // 多集详情
    }

    /**
     * Episode models always map to type 2, whatever their own getItemType returns; any other item
     * defers to the base adapter.
     */
    @Override protected int getDefItemViewType(int position) {
        if (mData.get(position) instanceof ShortVideoItemModel) {
            return 2;
        }
        return super.getDefItemViewType(position);
    }

    @Override public void convertItemAt(BaseViewHolder holder, DefaultItemType item, int position) {
        // Mirrors getDefItemViewType. Episode models bind as type 2, and every other item uses its
        // own getItemType, so a CollectionItem (which returns 4) gets the header binding.
        int itemType = item instanceof ShortVideoItemModel ? 2 : item.getItemType();
        switch (itemType) {
            case 2:
                bindVideoItem(holder, item, position);
                break;
            case 4:
                bindCollectionItem(holder, item);
                break;
            default:
                // An unknown type is only logged, and the view is left with whatever it showed
                // before.
                logData(Log.ERROR, "error itemType:" + itemType);
                break;
        }
    }

    /**
     * 多集详情列表布局
     */
    private void bindVideoItem(BaseViewHolder holder, DefaultItemType item, int position) {
        // Guards the cast below; a non-episode item that reached type 2 is logged and left
        // unbound.
        if (!(item instanceof ShortVideoItemModel)) {
            logData(Log.ERROR, "item class is :" + item.getClass().getName());
            return;
        }
        final ShortVideoItemModel shortVideoModel = (ShortVideoItemModel) item;
        ImageView coverImgView = holder.getView(R.id.feed_one_collection_cover_img);
        coverImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cover is center-cropped with 4dp rounded corners and uses colour resources for its
        // loading and failure states.
        FeedDisplayUtils.loadImage(coverImgView.getContext(), shortVideoModel.getCover(), coverImgView, 0, 0, R.color.feed_common_load, R.color
                .black, false, ScreenUtil.dpToPx(4f), false);
        // Both branches set every toggled view, because holders are recycled. Without that, a card
        // reused from index 5 onward would keep the "view more" layout at index 2.
        if (isOverflowPosition(position)) { // 从第六个Item起，显示查看更多
            holder.getView(R.id.feed_more_collection_subrecycleview_top_bg_view).setVisibility(View.GONE);
            holder.getView(R.id.feed_more_collection_subrecycleview_bottom_bg_view).setVisibility(View.GONE);
            holder.getView(R.id.feed_one_collection_look_more_container).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_more_collection_subrecycleview_bg).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_one_collection_chapter).setVisibility(View.GONE);
            holder.getView(R.id.feed_one_collection_watch_times_str).setVisibility(View.GONE);
            holder.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.feed_more_collection_subrecycleview_top_bg_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_more_collection_subrecycleview_bottom_bg_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_one_collection_look_more_container).setVisibility(View.GONE);
            holder.getView(R.id.feed_more_collection_subrecycleview_bg).setVisibility(View.GONE);
            holder.getView(R.id.feed_one_collection_chapter).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_one_collection_watch_times_str).setVisibility(View.VISIBLE);

            // 设置集数
            String episodePosStr = "";
            // An id of 0 or below leaves the label empty; an id of 3 gives "第3集".
            if (shortVideoModel.getEpisodeId() > 0) {
                episodePosStr = "第" + shortVideoModel.getEpisodeId() + "集";
            }
            ((TextView) holder.getView(R.id.feed_one_collection_chapter)).setText(episodePosStr);

            // 设置观看次数
            if (shortVideoModel.getReadCount() <= 0) {
                holder.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.feed_one_collection_watch_times_img).setVisibility(View.VISIBLE);
            }
            // The string is always built, but it is shown only when the count is positive;
            // otherwise the text is cleared.
            String watchStr = FeedDisplayUtils.formatCountWithSuffix(shortVideoModel.getReadCount(), "万") + "播放";
            if (shortVideoModel.getReadCount() > 0) {
                ((TextView) holder.getView(R.id.feed_one_collection_watch_times_str)).setText(watchStr);
            } else {
                ((TextView) holder.getView(R.id.feed_one_collection_watch_times_str)).setText("");
            }
        }
    }

    /**
     * Returns true for every index from 5 up. For example, index 4 gives false and index 5 gives
     * true, so at most five plain episode cards appear before the overflow style.
     */
    public boolean isOverflowPosition(int curPosition) {
        if (curPosition > 4) { // index从0开始，第6个Item的index为5
            return true;
        }
        return false;
    }

    /**
     * 多集详情头部布局
     */
    private void bindCollectionItem(BaseViewHolder holder, DefaultItemType item) {
        // Guards the cast below; an item that is not a collection is logged and left unbound.
        if (!(item instanceof CollectionList.CollectionItem)) {
            logData(Log.ERROR, "item class is :" + item.getClass().getName());
            return;
        }
        CollectionList.CollectionItem collection = (CollectionList.CollectionItem) item;
        ((TextView) holder.getView(R.id.feed_title_at_one_collection_detail)).setText(collection.getTitle());

        // 设置昵称
        String episodeNickName = collection.getFirstEpisodeName();
        // getFirstEpisodeName returns "" when there are no episodes, so the nickname and its
        // suffix are hidden together.
        if (!TextUtils.isEmpty(episodeNickName)) {
            ((TextView) holder.getView(R.id.feed_nickname_at_one_collection_detail)).setText(episodeNickName);
            holder.getView(R.id.feed_nickname_at_one_collection_detail).setVisibility(View.VISIBLE);
            holder.getView(R.id.feed_nickname_suffix_at_one_collection_detail).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.feed_nickname_at_one_collection_detail).setVisibility(View.GONE);
            holder.getView(R.id.feed_nickname_suffix_at_one_collection_detail).setVisibility(View.GONE);
        }

        // 设置连载状态
        ((TextView) holder.getView(R.id.feed_status_at_one_collection_detail)).setText(collection.getStatusText());

        // 设置已更新或全集共x集
        if (collection.getTotal() > 0) {
            // getStatusText yields "更新中" only for status 1. With total 12, status 1 shows " |
            // 已更新12集", and any other status shows " | 共12集". A total of 0 or below hides the
            // label.
            if (collection.getStatusText().equals("更新中")) { // 更新中显示已更新
                ((TextView) holder.getView(R.id.feed_total_at_one_collection_detail)).setText(" | 已更新" + collection.getTotal() + "集");
            } else { // 更新完显示共x集
                ((TextView) holder.getView(R.id.feed_total_at_one_collection_detail)).setText(" | 共" + collection.getTotal() + "集");
            }
            holder.getView(R.id.feed_total_at_one_collection_detail).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.feed_total_at_one_collection_detail).setVisibility(View.GONE);
        }

        // 处理子剧集列表
        CommonRecyclerView recyclerView = holder.getView(R.id.feed_more_collection_subrecycleview_container);
        // A fresh nested adapter is created on every bind, replacing whatever the inner
        // RecyclerView held before. getEpisodeItems returns null when the collection has no
        // episodes.
        MultiCollectionAdapter adapter =
                new MultiCollectionAdapter(((CollectionList.CollectionItem) item).getEpisodeItems(), true, R.layout.feed_one_collection_start_end_stub);
        adapter.setSelectedCategory(((CollectionList.CollectionItem) item).getTitle());
        // Passing the listener down lets taps in the horizontal list reach the same handler as the
        // outer list.
        if (getItemListener() != null) {
            adapter.setItemListener(getItemListener());
        }
        // The header is inflated from the same layout that is passed as styleType. It is inflated
        // with no parent.
        adapter.addHeaderView(mLayoutInflater.inflate(R.layout.feed_one_collection_start_end_stub, null), 0, 0);
        recyclerView.setCommonRecyclerViewHelper(new HorizontalScrollGuard());
        recyclerView.setAdapter(adapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the layout unreversed.
        recyclerView.setLayoutManager(new FixBugLinearLayoutManager(recyclerView.getContext(), 0, false)); // 横向
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    /**
     * ERROR goes to the error log; every other level, including DEBUG, goes to the debug log under
     * the same tag.
     */
    private void logData(int logLevel, String msg) {
        switch (logLevel) {
            case Log.ERROR:
                Logger.error("FeedCommonAdapter", msg);
                break;
            case Log.DEBUG:
            default:
                Logger.debug("FeedCommonAdapter", msg);
        }
    }
}
