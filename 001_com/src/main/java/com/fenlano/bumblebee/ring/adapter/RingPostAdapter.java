/*
 * Binds a two-column staggered feed that mixes post cards (view type 0) with banner-ad cards (view
 * type 1). filterItems works on a list passed in: it drops ad entries when ad-free mode is on and
 * otherwise starts an ad load for each one. Ad cards stay collapsed to zero size until a load
 * stores a GCAdObject on the model and refreshes the row. Post cards get a fixed-ratio rounded
 * cover, a formatted like count and a like icon whose taps go to the child-click listener. Every
 * bound post reports an exposure event built from pageSource and, when set, categoryType.
 */
package com.fenlano.bumblebee.ring.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.util.CountFormatter;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public class RingPostAdapter extends BaseMultiItemQuickAdapter<CommonDetailModel, BaseViewHolder> {

    /**
     * When non-empty, post exposures are reported as category-list events carrying this value as
     * "type"; when null or empty they are reported as feed events.
     */
    private String categoryType;
    /**
     * Used as the page name of every post exposure event, so it should be set before items are
     * bound.
     */
    private String pageSource;

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public RingPostAdapter(@Nullable List<CommonDetailModel> data) {
        super(data);
        MethodBeat.i(866);
        // Type 0 is a post card and type 1 an ad card; convert switches on these same numbers.
        addItemType(0, R.layout.view_hot_item);
        addItemType(1, R.layout.ring_item_feed_cpc);
        MethodBeat.o(866);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonDetailModel model) {
        MethodBeat.i(867);
        if (model == null) {
            MethodBeat.o(867);
            return;
        }

        // Any other view type is left unbound.
        switch (holder.getItemViewType()) {
            case 0: {
                bindPostItem(holder, model);
                break;
            }
            case 1: {
                bindAdItem(holder, model);
                break;
            }
            default:
                break;
        }
        MethodBeat.o(867);
    }

    // 广告项：开启去广告时移除，否则加载广告
    public void filterItems(List<CommonDetailModel> data) {
        MethodBeat.i(868);
        if (data != null && data.size() > 0) {
            // Locks on the list object itself, so other code synchronizing on the same list waits
            // while entries are removed.
            synchronized (data) {
                // Entries are removed through the iterator, which allows dropping them mid-loop
                // without a ConcurrentModificationException.
                for (Iterator<CommonDetailModel> ite = data.iterator(); ite.hasNext(); ) {
                    CommonDetailModel next = ite.next();
                    if (next == null) {
                        continue;
                    }
                    // Content type 1 marks an ad entry. With ad-free mode on it is removed;
                    // otherwise its ad load starts now, so the card may already hold an ad when
                    // first bound.
                    if (next.getContentType() == 1) {
                        if (AccountHelper.isAdPureEnabled()) {
                            ite.remove();
                        } else {
                            loadAd(next);
                        }
                    }
                }
            }
        }
        MethodBeat.o(868);
    }

    private void loadAd(CommonDetailModel model) {
        MethodBeat.i(869);
        // Asynchronous: on success the callback stores the ad on the model and refreshes its row,
        // which it finds by looking the model up with indexOf in the adapter's current data.
        AdLoader.loadBannerAd(model.getAdId(), new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded(GCAdObject adInfo) {
                MethodBeat.i(864);
                if (adInfo != null) {
                    model.setAdObject(adInfo);
                    notifyItemChanged(mData.indexOf(model));
                    Log.d(TAG, "onADLoaded: " + model.getAdId());
                }
                MethodBeat.o(864);
            }

            @Override
            public void onAdFailed(String message) {
                MethodBeat.i(865);
                Log.d(TAG, "onAdFailed: " + message);
                MethodBeat.o(865);
            }
        });
        MethodBeat.o(869);
    }

    private void bindAdItem(BaseViewHolder holder, CommonDetailModel model) {
        MethodBeat.i(870);
        if (holder == null || holder.itemView == null || holder.itemView.getContext() == null) {
            MethodBeat.o(870);
            return;
        }

        FrameLayout adLayout = (FrameLayout) holder.getView(R.id.rl_community_adbanner);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) adLayout
                .getLayoutParams();
        // Falls back to fresh params when the view has none.
        if (layoutParams == null) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(0, 0);
        }

        GCAdObject adInfo = model.getAdObject();
        // With no ad yet, the card requests one and collapses to 0 by 0 so the slot takes no
        // space. The refresh from loadAd then rebinds it at full size. Each bind without an ad
        // starts another request.
        if (adInfo == null) {
            loadAd(model);
            layoutParams.width = 0;
            layoutParams.height = 0;
            adLayout.setLayoutParams(layoutParams);
            MethodBeat.o(870);
            return;
        }

        // 两列布局
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(12f)) / 2;
        // Height is 1.4 times width, the same as post cards; on a 1080px screen at 3x density the
        // width is (1080 - 36) / 2 = 522px and the height 730px.
        layoutParams.height = (int) (layoutParams.width * 1.4f);

        int leftMargin = ScreenUtil.dp2px(12f);
        int bottomMargin = ScreenUtil.dp2px(12f);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        adLayout.setLayoutParams(layoutParams);

        // The ad object draws into the sized frame; the banner callbacks here take no action.
        adInfo.bindAdView(adLayout, new IAdBannerEventCallBack() {
            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onADExposed() {

            }

            @Override
            public void onAdClick() {

            }
        });

        Log.d(TAG, "bindAdData: " + model.getAdId());
        MethodBeat.o(870);
    }

    private void bindPostItem(BaseViewHolder holder, CommonDetailModel model) {
        MethodBeat.i(871);
        ViewGroup root = holder.getView(R.id.rl_root);
        NetworkImageView cover = holder.getView(R.id.imv_cover);

        layoutPostCover(root, cover, model);
        holder.setText(R.id.tv_num, CountFormatter.formatCount(model.getLikeCnt()));

        // The selected state mirrors the model's like flag, so the drawable can show liked and
        // unliked looks.
        ImageView imgPraise = holder.getView(R.id.imv_prase);
        imgPraise.setSelected(model.isLike());

        // Registering both views sends their taps to the adapter's child-click listener instead of
        // the row click.
        holder.addOnClickListener(R.id.tv_num);
        holder.addOnClickListener(R.id.imv_prase);
        reportPostShow(model);
        MethodBeat.o(871);
    }

    // 上报单个内容的曝光
    private void reportPostShow(CommonDetailModel model) {
        MethodBeat.i(872);
        // Both events carry the post's ring id under "subject_id"; only the category event adds
        // "type".
        if (!TextUtils.isEmpty(categoryType)) {
            EventTracker.reportShowWithExtras(pageSource, "ring_category_post_list_show", StringJsonBuilder.create()
                    .put("subject_id", model.getRingId())
                    .put("type", categoryType)
                    .getParams());
        } else {
            EventTracker.reportShowWithExtras(pageSource, "feed_post_show", StringJsonBuilder.create()
                    .put("subject_id", model.getRingId())
                    .getParams());
        }
        MethodBeat.o(872);
    }

    /**
     * Sizes a post card to half of the screen width minus 12dp at a fixed 1.4 aspect, then loads
     * its cover with 8dp rounding; a null argument leaves the card untouched.
     */
    private void layoutPostCover(ViewGroup parent, final NetworkImageView cover, CommonDetailModel post) {
        MethodBeat.i(873);
        if (parent == null || cover == null || post == null) {
            MethodBeat.o(873);
            return;
        }

        ViewGroup.LayoutParams llp0 = parent.getLayoutParams();
        // Requires a StaggeredGridLayoutManager; other layout params would throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams llpc = (StaggeredGridLayoutManager.LayoutParams) llp0;
        float imgw = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(12f)) / 2;
        llpc.width = (int) imgw;

        int leftMargin = ScreenUtil.dp2px(12f);
        int bottomMargin = ScreenUtil.dp2px(12f);
        llpc.leftMargin = leftMargin;
        llpc.bottomMargin = bottomMargin;
        float ratio = 1.3f;
        try {
            float imgW = post.getCoverWidth();
            float imgH = post.getCoverHeight();
            if (imgW > 0 && imgH > 0) {
                ratio = imgH / imgW;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Height is fixed at 1.4 times width for every post; a 522px-wide card is 730px tall.
        llpc.height = (int) (imgw * 1.4f);
        parent.setLayoutParams(llpc);

        if (cover != null) {
            // Only a URL ending in ".gif", in any letter case, is loaded as an animated image.
            if (!TextUtils.isEmpty(post.getCoverPic()) && post.getCoverPic()
                    .toLowerCase()
                    .endsWith(".gif")) {
                cover.asGif();
            } else {
                try {
                    // Otherwise the view's private isGif field is set to false by reflection, so a
                    // recycled view that showed a GIF earlier loads this cover as a still image.
                    // If the field is missing or inaccessible, the stack trace is printed and
                    // loading continues.
                    Field mField = cover.getClass().getDeclaredField("isGif");
                    mField.setAccessible(true);

                    mField.set(cover, false);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            cover.setRoundingRadius(ScreenUtil.dp2px(8f))
                    .setCornerType(RoundCornersTransformation.CornerType.ALL)
                    .setPlaceHolder(R.drawable.munity_default_logo_bg)
                    .setError(R.drawable.munity_default_logo_bg)
                    .setImageWidthAndHeight((int) imgw - leftMargin, (int) (imgw * 1.4f) - bottomMargin)
                    .setImage(post.getCoverPic());

        }
        MethodBeat.o(873);
    }
}
