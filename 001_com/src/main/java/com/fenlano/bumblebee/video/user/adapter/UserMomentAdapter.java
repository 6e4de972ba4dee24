/*
 * Binds user moment rows in a multi-type list adapter. Each item of view type 5 is inflated from
 * video_item_user_moment and filled from the CommonDetailModel held by its RecyclerBaseModel.
 * convert passes each item to convertItem, which dispatches on view type to bindDetail. bindDetail
 * fills avatar, nickname, cover, text, time and counts through the private helpers, then reports a
 * show event. Sizes, corner radius and name color are computed once in the static block and shared
 * by every bind.
 */
package com.fenlano.bumblebee.video.user.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.util.TimeFormatter;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.user.model.RecyclerBaseModel;
import com.fenlano.bumblebee.video.util.CountFormatter;

import java.util.List;

public class UserMomentAdapter
        extends BaseMultiItemQuickAdapter {
    /**
     * Pixel edge lengths for the cover box: NARROW is the short side and WIDE the long side of a
     * non-square box, and SQUARE is used for both sides of a near-square cover.
     */
    public static final int SQUARE_SIZE, NARROW_SIZE, WIDE_SIZE;
    public static final int CORNER_RADIUS;
    public static final int NAME_COLOR;

    static {
        MethodBeat.i(2235);
        // The dp values are converted to pixels once, at class load, rather than on each bind.
        CORNER_RADIUS = ScreenUtil.dp2px(6.0F);
        NARROW_SIZE = ScreenUtil.dp2px(168.0F);
        SQUARE_SIZE = ScreenUtil.dp2px(192.0F);
        WIDE_SIZE = ScreenUtil.dp2px(220.0F);
        NAME_COLOR = Color.parseColor("#507DAF");
        MethodBeat.o(2235);
    }

    /**
     * Entry point for each bound row; the item must be a RecyclerBaseModel or the cast throws.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        MethodBeat.i(2234);
        this.convertItem(holder, (RecyclerBaseModel) item);
        MethodBeat.o(2234);
    }

    public UserMomentAdapter(List list) {
        super(list);
        MethodBeat.i(2228);
        // Maps view type 5 to its layout; only items whose type is 5 get this layout, which is the
        // type VideoListPresenter gives every model it builds.
        this.addItemType(5, R.layout.video_item_user_moment);
        MethodBeat.o(2228);
    }

    protected void convertItem(BaseViewHolder holder, RecyclerBaseModel model) {
        MethodBeat.i(2229);
        // A null model leaves the recycled row showing whatever it last held.
        if (model == null) {
            MethodBeat.o(2229);
        } else {
            // Only type 5 is handled; any other view type binds nothing.
            switch (holder.getItemViewType()) {

                case 5:
                    bindDetail(holder, model.getSquareModel());
                    break;
            }

            MethodBeat.o(2229);
        }
    }

    private void bindDetail(BaseViewHolder holder, CommonDetailModel model) {
        MethodBeat.i(2230);
        NetworkImageView imgAvatar = holder.getView(R.id.iv_avatar);
        imgAvatar.setError(R.mipmap.common_ic_avatar_default)
                .setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
                .setImage(model.getAvatar());
        bindNickname(holder.getView(R.id.tv_nickname), model.getNickname());
        bindCover(model, holder.getView(R.id.img_cover));
        // UGC items show their describe text, other items their content.
        String describe = model.isUgc() ? model.getDescribe() : model.getContent();
        TextView descriptionView = holder.getView(R.id.tv_content);
        // Visibility is set on both branches because rows are recycled, so a row hidden for an
        // empty text must be shown again for the next non-empty one.
        if (TextUtils.isEmpty(describe)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(describe);
            descriptionView.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_publish_time, TimeFormatter.formatTime(model.getCreatedAt()))
                .setText(R.id.tv_comment, CountFormatter.formatCount(model.getCommentCnt()))
                .setText(R.id.tv_like, CountFormatter.formatCount(model.getRewardNum()));
        // Runs on every bind, so scrolling a row back into view reports it again.
        reportFeedShow(model);
        MethodBeat.o(2230);
    }

    private void bindCover(CommonDetailModel model, NetworkImageView imgCover) {
        MethodBeat.i(2231);
        imgCover.setRoundingRadius(CORNER_RADIUS)
                .setCornerType(RoundCornersTransformation.CornerType.ALL);
        if (!TextUtils.isEmpty(model.getCoverPic())) {
            if (imgCover != null) {
                imgCover.setPlaceHolder(R.drawable.munity_default_logo_bg)
                        .setError(R.drawable.munity_default_logo_bg)
                        .setImage(model.getCoverPic());
            }
        } else if (imgCover != null) {
            imgCover.setImageResource(R.drawable.munity_default_logo_bg);
        }

        // When either cover dimension is not positive, the layout params are left unchanged.
        if (model.getCoverWidth() > 0 && model.getCoverHeight() > 0) {
            ViewGroup.LayoutParams params = imgCover.getLayoutParams();
            float ratio = 1.0f;
            try {
                int w = (int) model.getCoverWidth();
                int h = (int) model.getCoverHeight();
                if (w > 0 && h > 0) {
                    ratio = (float) w / h;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The box follows width divided by height: 600x900 gives 0.667, so 168dp wide by 220dp
            // tall; 1920x1080 gives 1.78, so 220dp by 168dp; 1000x1000 gives 1.0, so 192dp square.
            if (ratio <= 0.75f) {
                params.width = NARROW_SIZE;
                params.height = WIDE_SIZE;
            } else if (ratio >= (4.0 / 3)) {
                params.width = WIDE_SIZE;
                params.height = NARROW_SIZE;
            } else {
                params.width = SQUARE_SIZE;
                params.height = SQUARE_SIZE;
            }
        }
        MethodBeat.o(2231);
    }

    private void bindNickname(TextView tvName, String name) {
        MethodBeat.i(2232);
        if (tvName == null) {
            MethodBeat.o(2232);
            return;
        }
        // An empty or null name falls back to a fixed placeholder string.
        if (TextUtils.isEmpty(name)) {
            name = "未知";
        }
        // Names over 9 characters keep their first 9 and gain "...", so a 12-character name
        // becomes 12 characters long.
        if (name.length() > 9) {
            name = name.substring(0, 9).concat("...");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // The span is set before the suffix is appended and is exclusive at both ends, so only the
        // name is colored and the appended label keeps the default text color.
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  发布了动态：");
        tvName.setText(builder);
        MethodBeat.o(2232);
    }

    private void reportFeedShow(CommonDetailModel model) {
        MethodBeat.i(2233);
        // subject_id is the ring id for ring items, else the UGC id for UGC items, else the
        // resolved id.
        EventTracker.reportShowWithExtras(
                "personal_zone",
                "feed_post_show",
                StringJsonBuilder.create()
                        .put("subject_id", model.isRing() ? model.getRingId() : (model.isUgc() ? model.getUgcId() : model.getResolvedId()))
                        .getParams()
        );
        MethodBeat.o(2233);
    }
}
