/*
 * Binds ring categories into square grid tiles, three across, each showing a name and a rounded
 * icon. convert fills in the name, then sizes the tile and loads the icon through layoutCoverItem.
 * It then records an exposure event through reportCategoryShow on every bind.
 */
package com.fenlano.bumblebee.ring.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.ring.model.RingCategoryModel;
import com.fenlano.bumblebee.video.R;

import java.util.List;

public class RingCategoryAdapter extends BaseQuickAdapter<RingCategoryModel, BaseViewHolder> {

    /**
     * Each row inflates view_ring_category_item; the list may be null.
     */
    public RingCategoryAdapter(@Nullable List<RingCategoryModel> data) {
        super(R.layout.view_ring_category_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RingCategoryModel model) {
        MethodBeat.i(860);
        // Null models are skipped, with MethodBeat.o still called so the entry mark keeps its
        // matching exit.
        if (model == null) {
            MethodBeat.o(860);
            return;
        }

        holder.setText(R.id.tv_name, model.getName());

        NetworkImageView cover = holder.getView(R.id.imv_cover);
        layoutCoverItem(holder.getView(R.id.rl_root), cover, model);
        reportCategoryShow(model);
        MethodBeat.o(860);
    }

    // 上报版块的曝光
    private void reportCategoryShow(RingCategoryModel model) {
        MethodBeat.i(861);
        // Runs on every bind, so a tile scrolled back into view is reported again; the category id
        // goes under "subject_id" and the name under "type".
        EventTracker.reportShowWithExtras("ring_category", "ring_category_show", StringJsonBuilder.create()
                .put("subject_id", model.getCagteGoryId())
                .put("type", model.getName())
                .getParams());
        MethodBeat.o(861);
    }

    /**
     * Sizes the tile from the screen width and loads its icon; any null argument leaves the tile
     * unchanged.
     */
    private void layoutCoverItem(ViewGroup parent, final NetworkImageView cover, RingCategoryModel post) {
        MethodBeat.i(862);
        if (parent == null || cover == null || post == null) {
            MethodBeat.o(862);
            return;
        }
        ViewGroup.LayoutParams llp0 = parent.getLayoutParams();
        // The cast requires a RecyclerView using a GridLayoutManager; other layout params would
        // throw ClassCastException.
        GridLayoutManager.LayoutParams llpc = (GridLayoutManager.LayoutParams) llp0;
//     item宽度  14为间距*2
        int margin = ScreenUtil.dp2px(14f);
        // Screen width minus 20dp and two 14dp margins, split in three; on a 1080px screen at 3x
        // density this is (1080 - 60 - 84) / 3 = 312px.
        float imgw = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(20f) - margin * 2) / 3;
        llpc.width = (int) imgw;

        int bottomMargin = ScreenUtil.dp2px(8f);
        llpc.leftMargin = margin;
        llpc.bottomMargin = bottomMargin;
        // Height equals width so each tile is square, and the icon request below uses the same
        // size.
        llpc.height = (int) imgw;
        parent.setLayoutParams(llpc);

        // Without an icon URL the bundled default drawable is shown directly, still rounded at
        // 6dp; with a URL that drawable serves as placeholder and error image.
        if (!TextUtils.isEmpty(post.getIcon())) {
            if (cover != null) {
                cover.setRoundingRadius(ScreenUtil.dp2px(6f))
                        .setCornerType(RoundCornersTransformation.CornerType.ALL)
                        .setPlaceHolder(R.drawable.munity_default_logo_bg)
                        .setError(R.drawable.munity_default_logo_bg)
                        .setImageWidthAndHeight((int) imgw, (int) imgw)
                        .setImage(post.getIcon());
            }
        } else {
            if (cover != null) {
                cover.setRoundingRadius(ScreenUtil.dp2px(6f))
                        .setCornerType(RoundCornersTransformation.CornerType.ALL)
                        .setImageResource(R.drawable.munity_default_logo_bg);
            }
        }
        MethodBeat.o(862);
    }
}
