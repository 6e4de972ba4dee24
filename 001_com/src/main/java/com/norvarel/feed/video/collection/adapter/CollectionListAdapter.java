/*
 * Binds collection videos into list rows on top of LoadMoreAdapter. The constructor registers one
 * row layout for each item type. convertItemAt casts every item to ShortVideoItemModel, and
 * bindItem sends type 2 to bindVideoItem and logs any other type. canLoadMore compares a server
 * total with the number of loaded rows, which the fragment uses to decide whether paging
 * continues.
 */
package com.norvarel.feed.video.collection.adapter;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.LogUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class CollectionListAdapter extends LoadMoreAdapter {

    public CollectionListAdapter(List data) {
        super(data, true);
        MethodBeat.i(3763);
        // item type 2: collection video, 0: empty placeholder
        addItemType(2, R.layout.feed_one_collection_list_page_stub);
        addItemType(0, R.layout.feed_commen_empty_placeholder);
        MethodBeat.o(3763);
    }

    public void bindItem(BaseViewHolder viewHolder, ShortVideoItemModel item, int position) {
        MethodBeat.i(3764);
        // Type 0 placeholder rows fall to the default branch, which only logs them, so their
        // layout is left as inflated.
        int type = item.getItemType();
        switch (type) {
            case 2:
                bindVideoItem(viewHolder, item, position);
                break;
            default:
                LogUtil.logWithLevel(Log.ERROR, "Unknown item type:" + type, this);
        }
        MethodBeat.o(3764);
    }

    private void bindVideoItem(BaseViewHolder viewHolder, DefaultItemType item, int position) {
        MethodBeat.i(3765);
        if (!(item instanceof ShortVideoItemModel)) {
            LogUtil.logWithLevel(Log.ERROR, "item class is :" + item.getClass().getName(), this);
            MethodBeat.o(3765);
            return;
        }
        ShortVideoItemModel model = (ShortVideoItemModel) item;
        ImageView coverView = (ImageView) viewHolder.getView(R.id.feed_collection_cover_img);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 4 dp value is converted to pixels for the current screen before it is passed to the
        // loader.
        FeedDisplayUtils.loadImage(coverView.getContext(), model.getCover(), coverView, 0, 0,
                R.color.feed_common_load, R.color.black, false, ScreenUtil.dpToPx(4.0F), false);
        TextView descriptionView = (TextView) viewHolder.getView(R.id.feed_collection_description);
        descriptionView.setText(model.buildTitle(model.getEpisodeId()));
        TextView durationView = (TextView) viewHolder.getView(R.id.feed_collection_duration);
        // The duration is formatted with " | " as the separator.
        durationView.setText(FeedDisplayUtils.formatDuration(model.getVideoDuration(), " | ", false));
        ImageView isLikeView = (ImageView) viewHolder.getView(R.id.feed_collection_is_like);
        // One of two heart icons is chosen, depending on whether the video is liked.
        if (model.isLiked()) {
            isLikeView.setImageDrawable(isLikeView.getContext().getResources().getDrawable(R.mipmap.feed_collection_icon_xin_red));
        } else {
            isLikeView.setImageDrawable(isLikeView.getContext().getResources().getDrawable(R.mipmap.feed_collection_icon_xin_gray));
        }
        TextView likeCountView = (TextView) viewHolder.getView(R.id.feed_collection_like_count);
        // The like count is formatted with 万, the Chinese unit for ten thousand, as the suffix.
        likeCountView.setText(FeedDisplayUtils.formatCountWithSuffix(model.getLikeCount(), "万"));
        MethodBeat.o(3765);
    }

    /**
     * This returns false when no rows are loaded or when the total does not exceed the loaded
     * count. For example, with 10 rows loaded, a total of 25 returns true and a total of 10
     * returns false.
     */
    public boolean canLoadMore(int total) {
        MethodBeat.i(3766);
        if (mData == null || mData.size() == 0) {
            MethodBeat.o(3766);
            return false;
        }
        if (total <= mData.size()) {
            MethodBeat.o(3766);
            return false;
        }
        MethodBeat.o(3766);
        return true;
    }

    @Override
    public void convertItemAt(BaseViewHolder viewHolder, DefaultItemType item, int position) {
        MethodBeat.i(3767);
        bindItem(viewHolder, (ShortVideoItemModel) item, position);
        MethodBeat.o(3767);
    }
}
