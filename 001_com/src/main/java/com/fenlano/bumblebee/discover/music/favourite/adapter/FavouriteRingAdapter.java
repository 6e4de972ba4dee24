/*
 * Binds CommonDetailModel items into grid cells that show a formatted like count and a cover image
 * sized to a third of the screen width. The adapter is raw, so convert casts each item to
 * CommonDetailModel and hands it to convertItem. convertItem sets the text and then calls
 * setCoverSize, which sizes the cell and loads the image.
 */
package com.fenlano.bumblebee.discover.music.favourite.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.discover.R;

import java.util.List;

public class FavouriteRingAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object obj) {
        MethodBeat.i(392);
        convertItem(holder, (CommonDetailModel) obj);
        MethodBeat.o(392);
    }

    public FavouriteRingAdapter(@Nullable List<CommonDetailModel> data) {
        super(R.layout.favourite_ring_item, data);
    }

    protected void convertItem(BaseViewHolder holder, CommonDetailModel item) {
        MethodBeat.i(390);
        if (item == null) {
            MethodBeat.o(390);
            return;
        }
        holder.setText(R.id.tv_like_cnt, new StringBuilder().append("").append(CommonHelper.formatCount(item.getLikeCnt())).toString());
        setCoverSize((ViewGroup) holder.getView(R.id.rl_root), (NetworkImageView) holder.getView(R.id.imv_cover), item);
        MethodBeat.o(390);
    }

    private void setCoverSize(ViewGroup vCover, NetworkImageView networkImageView, CommonDetailModel detailModel) {
        MethodBeat.i(391);
        if (vCover == null || networkImageView == null || detailModel == null) {
            MethodBeat.o(391);
            return;
        }
        // The cast requires the cell to sit in a grid RecyclerView. When the cell has no layout
        // params, a new object of the computed size is created.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) vCover.getLayoutParams();
        // The width is divided as an integer before the float cast. A 1080-pixel screen gives
        // (1080 - 10) / 3 = 356, and the height truncates 356 * 1.3 = 462.8 to 462.
        float width = (float) ((ScreenUtil.getScreenWidth(this.mContext) - 10) / 3);
        float height = (float) ((int) (width * 1.3));
        if (lp == null) {
            lp = new GridLayoutManager.LayoutParams((int) width, (int) height);
        } else {
            lp.width = (int) width;
            lp.height = (int) height;
        }
        vCover.setLayoutParams(lp);
        // With no cover URL, the default drawable is shown directly. Otherwise the same drawable
        // serves as placeholder and error image while the cover loads at the cell's size.
        if (TextUtils.isEmpty(detailModel.getCoverImage())) {
            if (networkImageView != null) {
                networkImageView.setImageResource(R.drawable.favourite_default);
            }
        } else if (networkImageView != null) {
            networkImageView.setPlaceHolder(R.drawable.favourite_default).setError(R.drawable.favourite_default).setImageWidthAndHeight((int) width, (int) height).setImage(detailModel.getCoverImage());
        }
        MethodBeat.o(391);
    }
}
