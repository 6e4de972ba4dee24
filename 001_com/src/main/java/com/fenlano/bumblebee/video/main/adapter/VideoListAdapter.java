package com.fenlano.bumblebee.video.main.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.model.CommunitySquareModel;
import com.fenlano.bumblebee.video.main.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.util.CountFormatter;

import java.util.List;

/**
 * Grid of video covers with their play counts (item type 5); a tap hands the post to the callback.
 */
public class VideoListAdapter extends BaseMultiItemQuickAdapter<RecyclerBaseModel, BaseViewHolder> {
    private ItemClickCallback itemClickCallback;
    private String source;

    public VideoListAdapter(List<RecyclerBaseModel> data) {
        super(data);
        // Rows must carry type 5, the type VideoListPresenter gives them; no other item type has a
        // layout here.
        addItemType(5, R.layout.video_item_user_video_grid);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecyclerBaseModel item) {
        final CommunitySquareModel model = item.getSquareModel();
        // A row without a post binds nothing, so a recycled cell keeps its previous cover, count
        // and click listener.
        if (model == null) {
            return;
        }
        NetworkImageView cover = helper.getView(R.id.img_cover);
        cover.setPlaceHolder(R.drawable.munity_default_logo_bg)
                .setError(R.drawable.munity_default_logo_bg)
                .setImage(model.getCoverPic());
        helper.setText(R.id.tv_like, CountFormatter.formatCount(model.getViewCount()));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so one set after binding still applies; with
                // none set, a tap does nothing.
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(model);
                }
            }
        });
    }

    public interface ItemClickCallback {
        void onItemClick(CommunitySquareModel squareModel);
    }
}
