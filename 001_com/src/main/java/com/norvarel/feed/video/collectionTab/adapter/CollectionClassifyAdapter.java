/*
 * Binds a two-level collection list: rows of type 3 are categories, each with a title and a nested
 * grid of rows of type 2, which are single entries with a cover, name, status and chapter text.
 * convertItemAt picks the binder from the item's getItemType. Each category row gets a fresh
 * instance of this same adapter over that category's entries, laid out as a three-column grid. The
 * outer adapter's item listener is copied into that nested adapter. Wrong item classes and unknown
 * types are only logged, through logData.
 */
package com.norvarel.feed.video.collectionTab.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.collectionTab.model.CollectionListResponse;
import com.norvarel.feed.video.collectionTab.model.CollectionModels;
import com.norvarel.feed.video.common.adapter.LoadMoreAdapter;
import com.norvarel.feed.video.common.item.DefaultItemType;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class CollectionClassifyAdapter extends LoadMoreAdapter {

    /**
     * Passes true for loadMoreAble; bindCategoryItem builds its nested adapters through this
     * constructor, so they get true as well.
     */
    public CollectionClassifyAdapter(List<DefaultItemType> items) {
        this(items, true);
    }

    /**
     * Types 2 and 3 are the values returned by CollectionItem.getItemType and
     * CollectionCategory.getItemType, so each model class gets its own layout.
     */
    public CollectionClassifyAdapter(List<DefaultItemType> items, boolean loadMoreAble) {
        super(items, loadMoreAble);
        MethodBeat.i(3799);
        addItemType(2, R.layout.feed_collection_classify_sub_recyview_stub);
        addItemType(3, R.layout.feed_collection_classify_root_recyview_stub);
        MethodBeat.o(3799);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        MethodBeat.i(3800);
        BaseViewHolder hostContext = super.onCreateDefViewHolder(parent, viewType);

        // Both click listeners are added only when the created view contains the look-more shape,
        // so a layout with the text view but without the shape gets neither listener.
        if (hostContext.getView(R.id.feed_collection_look_more_shape) != null) {
            hostContext.addOnClickListener(R.id.feed_collection_look_more_shape).addOnClickListener(R.id.feed_collection_look_more_str);
        }
        MethodBeat.o(3800);

        return hostContext;
    }

    @Override
    public void convertItemAt(BaseViewHolder hostContext, DefaultItemType data, int position) {
        MethodBeat.i(3801);

        // Unknown types fall to the default branch, which logs an error and leaves the row's views
        // as they were.
        int viewType = data.getItemType();
        switch (viewType) {
            case 2:
                bindCollectionItem(hostContext, data);
                break;
            case 3:
                bindCategoryItem(hostContext, data);
                break;
            default:
                logData(Log.ERROR, "error itemType:" + viewType);
                break;
        }
        MethodBeat.o(3801);
    }

    private void bindCollectionItem(BaseViewHolder hostContext, DefaultItemType data) {
        MethodBeat.i(3802);
        if (!(data instanceof CollectionModels.CollectionItem)) {
            logData(Log.ERROR, "item class is :" + data.getClass().getName());
            // Closes the trace opened at entry before the early return, so each i call is matched
            // by an o call on every path.
            MethodBeat.o(3802);
            return;
        }

        CollectionModels.CollectionItem collectionItem = (CollectionModels.CollectionItem) data;

        ImageView coverImg = (ImageView) hostContext.getView(R.id.feed_collection_one_type_cover_img);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width comes from the layout params, not from the measured view, and integer division
        // truncates: a width of 220 gives a radius of 10. A width under 22, or MATCH_PARENT (-1)
        // or WRAP_CONTENT (-2), gives 0.
        int delta = coverImg.getLayoutParams().width;
        // corner radius scales with the cover width
        int roundRadius = delta / 22;
        FeedDisplayUtils.loadImage(coverImg.getContext(),
                collectionItem.getCover(),
                coverImg,
                0,
                0,
                R.color.feed_common_load,
                R.color.black,
                false,
                roundRadius,
                false);

        TextView titleTxt = (TextView) hostContext.getView(R.id.feed_collection_classify_name);
        titleTxt.setText(collectionItem.getName());

        TextView statusText = (TextView) hostContext.getView(R.id.feed_collection_one_type_status);
        // Status and chapter strings are derived from the item's status and total; the chapter
        // text is empty when total is below 1.
        statusText.setText(collectionItem.getStatusText());

        TextView chapterTxt = (TextView) hostContext.getView(R.id.feed_collection_one_type_chapter);
        chapterTxt.setText(collectionItem.getChapterText());
        MethodBeat.o(3802);
    }

    private void bindCategoryItem(BaseViewHolder hostContext, DefaultItemType item) {
        MethodBeat.i(3803);

        if (!(item instanceof CollectionListResponse.CollectionCategory)) {
            logData(Log.ERROR, "item class is :" + item.getClass().getName());
            MethodBeat.o(3803);
            return;
        }

        CollectionListResponse.CollectionCategory collectionCategory = (CollectionListResponse.CollectionCategory) item;

        // Every bind creates a new nested adapter and a new GridLayoutManager for this row's
        // RecyclerView, replacing whatever an earlier bind of a recycled holder had set.
        RecyclerView recyclerView = (RecyclerView) hostContext.getView(R.id.feed_collection_classify_recycleview_container);
        TextView categoryTitleTxt = (TextView) hostContext.getView(R.id.feed_collection_classify_type);
        categoryTitleTxt.setText(collectionCategory.getCategory());
        CollectionClassifyAdapter sub_adapter = new CollectionClassifyAdapter(((CollectionListResponse.CollectionCategory) item).getItems());

        // The listener is copied at bind time, so a listener set on the outer adapter later
        // reaches only rows bound after that.
        if(getItemListener() != null){
            sub_adapter.setItemListener(getItemListener());
        }

        recyclerView.setAdapter(sub_adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        MethodBeat.o(3803);
    }

    private void logData(int msgType, String msg){
        MethodBeat.i(3804);
        // Log.ERROR goes to Logger.error; every other value, not only Log.DEBUG, goes to
        // Logger.debug, under the same tag.
        switch (msgType){
            case Log.ERROR:
                Logger.error("FeedCollectionTabAdapter", msg);
                break;
            case Log.DEBUG:
            default:
                Logger.debug("FeedCollectionTabAdapter", msg);
                break;
        }
        MethodBeat.o(3804);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodBeat.i(3805);
        // The base routes holder creation through onCreateDefViewHolder, so the click registration
        // above also applies here.
        BaseViewHolder hostContext = super.onCreateViewHolder(parent, viewType);
        MethodBeat.o(3805);
        return hostContext;
    }
}
