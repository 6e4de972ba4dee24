package com.fenlano.bumblebee.video.moment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.moment.model.CommunityBaseMomentDetailModel;

import java.util.List;

/**
 * The picture grid of a moment: one cover per item.
 */
public class MomentImageAdapter extends BaseQuickAdapter<CommunityBaseMomentDetailModel, BaseViewHolder> {

    public MomentImageAdapter(List<CommunityBaseMomentDetailModel> data) {
        super(R.layout.video_item_moment_image, data);
    }

    public void setData(List<CommunityBaseMomentDetailModel> data) {
        // This replaces the whole list rather than appending to it.
        setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBaseMomentDetailModel item) {
        NetworkImageView cover = helper.getView(R.id.img_cover);
        cover.setPlaceHolder(R.drawable.munity_default_logo_bg)
                .setError(R.drawable.munity_default_logo_bg)
                .setImage(item.getDetail() == null ? null : item.getDetail().getCoverPic());
    }
}
