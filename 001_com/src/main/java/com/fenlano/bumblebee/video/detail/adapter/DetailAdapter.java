/*
 * Binds CommonDetailModel items for the detail feed. Type 0 rows are posts (video, ring, music)
 * bound by bindView, type 1 rows are banner-ad slots bound by bindAd, and type 2 shares the ad
 * layout but is never bound. Ads load lazily: loadAds schedules a one-second delayed
 * ConfigConsumer on the main thread for each content-type-1 model, and delayLoadAd is the entry
 * that requests the ad. A loaded ad is stored on its model and that row refreshed, while a failed
 * one removes the row. The current-item helpers act only on the first visible position via
 * getItemView, and recycled holders are handed to HostStateManager under hostStateId.
 */
package com.fenlano.bumblebee.video.detail.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.open.qbase.videoplayer.QkVideoView;
import com.norvarel.platform.log.Logger;
import com.norvarel.cydarex.hoststate.HostStateManager;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerEventCallBack;
import com.quaveza.gcenter.support.ad.GCAdObject;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.AdLoader;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.widgets.music.MusicCoverView;
import com.fenlano.bumblebee.common.widgets.music.MusicPlayerBackgroundView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.util.CountFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 视频详情adapter实现
 */
public class DetailAdapter extends CommonDetailAdapter {

    /**
     * Compiled on the first isValidTitle call and reused after that.
     */
    private Pattern titlePattern;
    /**
     * When true, bindView hides the like and comment views after every other visibility rule has
     * run.
     */
    private boolean hideActions;
    /**
     * Passed as referer with show events; null or empty selects the *_recommend report pages
     * instead of *_detail.
     */
    private String sourceFrom;
    /**
     * The value "ring_ringtone" turns off show reporting in reportShow.
     */
    private String ringFrom;
    /**
     * Passed along with every recycled item view to HostStateManager.dispatchView.
     */
    private int hostStateId;
    /**
     * Only stored and returned through setMusicCover and getMusicCover; binding never touches it.
     */
    private MusicCoverView musicCover;

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setRingFrom(String ringFrom) {
        this.ringFrom = ringFrom;
    }

    public void setHostStateId(int hostStateId) {
        this.hostStateId = hostStateId;
    }

    public DetailAdapter(@Nullable List<CommonDetailModel> data) {
        super(data);
        MethodBeat.i(1597);
        // Types 1 and 2 share the ad layout, but convert binds only type 1, so a type 2 row keeps
        // the raw layout.
        addItemType(0, R.layout.munity_adapter_short_sub);
        addItemType(1, R.layout.munity_adapter_detail_cpc);
        addItemType(2, R.layout.munity_adapter_detail_cpc);
        MethodBeat.o(1597);
    }

    /**
     * 是否有正在播放的媒体
     *
     * @param firstVisible 第一个可见的item
     */
    public boolean hasPlayingMedia(int firstVisible) {
        boolean result = false;
        MethodBeat.i(1598);
        // A negative position means no row is visible, so there is nothing to check.
        if (firstVisible < 0) {
            MethodBeat.o(1598);
            return result;
        }
        View container = getViewByPosition(firstVisible, R.id.rl_video_container);
        // Only a ViewGroup container can hold the player views scanned below.
        if (container == null || !(container instanceof ViewGroup)) {
            MethodBeat.o(1598);
            return result;
        }
        ViewGroup group = (ViewGroup) container;
        int count = group.getChildCount();
        // A QkVideoView child ends the scan at once; a visible MusicCoverView also sets true, but
        // scanning continues. Example: children [image, visible MusicCoverView] give true, [image,
        // gone MusicCoverView] give false.
        for (int j = 0; j < count; j++) {
            View child = group.getChildAt(j);
            if (child instanceof QkVideoView) {
                result = true;
                break;
            }
            if (child instanceof MusicCoverView && child.getVisibility() == View.VISIBLE) {
                result = true;
            }
        }
        MethodBeat.o(1598);
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonDetailModel model) {
        MethodBeat.i(1599);
        // A null model returns without binding, so the holder keeps whatever its views already
        // showed.
        if (model == null) {
            MethodBeat.o(1599);
            return;
        }
        switch (helper.getItemViewType()) {
            case 0:
                bindView(helper, model);
                break;
            case 1:
                bindAd(helper, model);
                break;
            default:
                break;
        }
        MethodBeat.o(1599);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        MethodBeat.i(1619);
        // Goes through releaseHolder so the same release steps can also be called directly.
        releaseHolder(holder);
        MethodBeat.o(1619);
    }

    public void releaseHolder(@NonNull BaseViewHolder holder) {
        MethodBeat.i(1600);
        // The base recycle handling runs before the item view is dispatched to HostStateManager.
        super.onViewRecycled(holder);
        HostStateManager.getInstance().dispatchView(hostStateId, holder.itemView);
        MethodBeat.o(1600);
    }

    private void bindAd(BaseViewHolder helper, CommonDetailModel model) {
        MethodBeat.i(1601);
        // Without a holder view or context there is nothing to attach the banner to.
        if (helper == null || helper.itemView == null || helper.itemView.getContext() == null) {
            MethodBeat.o(1601);
            return;
        }
        FrameLayout adContainer = helper.getView(R.id.rl_community_adbanner);
        GCAdObject adObject = model.getAdObject();
        // An ad that has not arrived yet leaves the container empty; onAdLoaded in requestAd later
        // refreshes this row so it is bound again.
        if (adObject == null) {
            MethodBeat.o(1601);
            return;
        }
        adObject.bindAdView(adContainer, new IAdBannerEventCallBack() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onADExposed() {
            }

            @Override
            public void onAdFailed(String s) {
            }
        });
        Log.d(TAG, "bindAdData: " + model.getAdId());
        MethodBeat.o(1601);
    }

    public void loadAds(List<CommonDetailModel> list) {
        MethodBeat.i(1602);
        // A null or empty list schedules nothing.
        if (list == null || list.size() <= 0) {
            MethodBeat.o(1602);
            return;
        }
        for (CommonDetailModel model : list) {
            if (model == null) {
                continue;
            } else if (model.getContentType() != 1) {
                continue;
            } else {
                // Each ad model gets its own delayed emission delivered on the main thread, so
                // three ad models start three independent requests roughly one second later, not
                // one after another.
                Observable.just("").delay(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConfigConsumer(this, model));
            }
        }
        MethodBeat.o(1602);
    }

    /**
     * The config argument is not read; the request depends only on the model.
     */
    final void delayLoadAd(CommonDetailModel model, String config) throws Exception {
        MethodBeat.i(1620);
        requestAd(model);
        MethodBeat.o(1620);
    }

    private void requestAd(CommonDetailModel model) {
        MethodBeat.i(1603);
        // When pure-ad mode is on, no request is made, so the model never gets an ad object and
        // its slot stays empty.
        if (AccountHelper.isAdPureEnabled()) {
            MethodBeat.o(1603);
            return;
        }
        AdLoader.loadBannerAd(model.getAdId(), new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded(GCAdObject adObject) {
                MethodBeat.i(1595);
                if (adObject != null) {
                    model.setAdObject(adObject);
                    Log.d(TAG, "onADLoaded: " + model.getAdId());
                }
                // Runs even when adObject is null, rebinding the row through bindAd; the row is
                // found by equals on the current data.
                notifyItemChanged(mData.indexOf(model));
                MethodBeat.o(1595);
            }

            @Override
            public void onAdFailed(String s) {
                MethodBeat.i(1596);
                Log.d(TAG, "onAdFailed: " + s);
                // The index is taken before the item is removed; a model no longer in the list is
                // left alone.
                int position = mData.indexOf(model);
                if (position >= 0) {
                    remove(position);
                }
                MethodBeat.o(1596);
            }
        });
        MethodBeat.o(1603);
    }

    /**
     * 绑定数据
     *
     * @param helper 控件协助者
     * @param model  详情数据
     */
    protected void bindView(BaseViewHolder helper, CommonDetailModel model) {
        MethodBeat.i(1604);
        if (model == null) {
            MethodBeat.o(1604);
            return;
        }
        // Ring and song items show likeCnt here, every other type shows rewardNum in the like
        // slot.
        int likeCount;
        ((NetworkImageView) helper.getView(R.id.imv_head_community_new))
                .setError(R.mipmap.common_ic_avatar_default)
                .setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
                .setImage(model.getAvatar());
        NetworkImageView bgImageView = helper.getView(R.id.imv_bg);
        bgImageView.setVisibility(View.VISIBLE);
        adjustScaleType(model, bgImageView);
        bgImageView.setImage(model.getCoverPic());

        if (model.isRing() || model.isSongType()) {
            likeCount = model.getLikeCnt();
        } else {
            likeCount = model.getRewardNum();
        }
        TextView likeView = helper.getView(R.id.tv_like);
        // A count of 0 or below shows empty text; larger counts go through CountFormatter.
        likeView.setText(likeCount > 0 ? CountFormatter.formatCount(likeCount) : "");
        // Index 1 of getCompoundDrawables is the top drawable, so the layout must give tv_like
        // one; mutate keeps the tint from reaching other views that share it. Liked items get
        // #FE2C55, others -1, which as an ARGB int is opaque white.
        Drawable likeDrawable = likeView.getCompoundDrawables()[1].mutate();
        likeDrawable.setColorFilter(model.isLike() ? Color.parseColor("#FE2C55") : -1
                , PorterDuff.Mode.SRC_ATOP);
        // A comment count of 0 shows empty text, matching the like rule for zero.
        helper.setText(R.id.tv_comment, model.getCommentCnt() == 0 ? "" : CountFormatter.formatCount(model.getCommentCnt()))
                .setText(R.id.tv_author_name, "@" + model.getNickname());
        final String content;
        // UGC posts show their description, every other type its content.
        if ("ugc".equals(model.getType())) {
            content = model.getDescribe();
        } else {
            content = model.getContent();
        }
        if (isValidTitle(content)) {
            helper
                    .setText(R.id.tv_munity_content, content)
                    .setVisible(R.id.tv_munity_content, true);
        } else {
            // setGone with false makes the content GONE, so it takes no space.
            helper.setGone(R.id.tv_munity_content, false);
        }
        TextView ringView = helper.getView(R.id.tv_ring);
        Logger.d("getType = " + model.getType());
        // migu_video rows show the ring button with the 彩铃 labels and hide like and comment. Ring
        // and song rows show the 铃声 labels with like visible and comment gone. All other rows hide
        // the ring button and show like and comment.
        if ("migu_video".equals(model.getType())) {
            ringView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.video_ic_cailing_active), null, null);
            ringView.setText(model.isSetAsRing() ? "已设彩铃" : "设为彩铃");
            ringView.setVisibility(View.VISIBLE);
            likeView.setVisibility(View.GONE);
            helper.setGone(R.id.tv_comment, false);
        } else if ("ring".equals(model.getType()) || model.isSongType()) {
            setRingText(model.isSetAsRing(), ringView);
            likeView.setVisibility(View.VISIBLE);
            ringView.setCompoundDrawablesWithIntrinsicBounds(null,
                    mContext.getResources().getDrawable(R.drawable.ring_ic_ring_active), null, null);
            ringView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_comment, false);
        } else {
            ringView.setVisibility(View.GONE);
            likeView.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_comment, true);
        }
        // The ring toast always starts hidden here; updateRingToast shows it later for the row on
        // screen.
        helper.setGone(R.id.tv_ring_toast, false);

        // 音乐
        if (model.isSongType() && TextUtils.isEmpty(model.getVideoUrl()) && !TextUtils.isEmpty(model.getVoiceUrl())) {
            helper.setVisible(R.id.fl_music, true);
            MusicCoverView musicCoverView = helper.getView(R.id.musicCoverView);
            MusicPlayerBackgroundView musicBgView = helper.getView(R.id.music_bg);
            musicCoverView.setImage(model.getAvatar());
            musicBgView.setBackground(model.getAvatar());
            bgImageView.setVisibility(View.GONE);
            musicCoverView.stopRotation();
        } else {
            helper.setVisible(R.id.fl_music, false);
        }

        // Applied last so it overrides the visibility set above; setVisible with false leaves the
        // views INVISIBLE, keeping their space.
        if (hideActions) {
            helper.setVisible(R.id.tv_like, false)
                    .setVisible(R.id.tv_comment, false);
        }

        // Registered on every bind so these views report clicks to the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.tv_like)
                .addOnClickListener(R.id.tv_ring)
                .addOnClickListener(R.id.imv_head_community_new)
                .addOnClickListener(R.id.tv_ring_toast);

        // Runs on every bind, so rebinding the same row, for example after notifyItemChanged,
        // reports another show event.
        reportShow(model);

        MethodBeat.o(1604);
    }

    private void reportShow(CommonDetailModel data) {
        MethodBeat.i(1605);
        // Show events are skipped when the page was opened with ringFrom "ring_ringtone".
        if (ringFrom != null && "ring_ringtone".equals(ringFrom)) {
            MethodBeat.o(1605);
            return;
        }
        EventTracker.reportShowWithReferer(
                getReportPage(data),
                "detail_post_show",
                sourceFrom,
                StringJsonBuilder.create()
                        .put("subject_id", data.isRing() ? data.getRingId() : data.getResolvedId())
                        .getParams());
        MethodBeat.o(1605);
    }

    private String getReportPage(CommonDetailModel data) {
        MethodBeat.i(1606);
        String reportPage;
        // Example: a ring item with empty sourceFrom gives "ring_recommend", while a video item
        // with a non-empty sourceFrom gives "video_detail".
        if (data.isRing() || data.isMiguVideo()) {
            reportPage = TextUtils.isEmpty(sourceFrom) ? "ring_recommend" : "ring_detail";
        } else {
            reportPage = TextUtils.isEmpty(sourceFrom) ? "video_recommend" : "video_detail";
        }
        MethodBeat.o(1606);
        return reportPage;
    }

    private void setRingText(boolean isSetAsRing, TextView ringView) {
        MethodBeat.i(1607);
        if (ringView != null) {
            ringView.setText(isSetAsRing ? "已设铃声" : "设为铃声");
        }
        MethodBeat.o(1607);
    }

    /**
     * 刷新设置铃声文字
     */
    public void refreshRingText() {
        MethodBeat.i(1608);
        // The current model is the one at the first visible position, so only the on-screen row is
        // refreshed.
        if (getCurrentModel() == null) {
            MethodBeat.o(1608);
            return;
        }
        if (getItemView(R.id.tv_ring) != null) {
            TextView ringTv = (TextView) getItemView(R.id.tv_ring);
            setRingText(getCurrentModel().isSetAsRing(), ringTv);
        }
        MethodBeat.o(1608);
    }

    public void updateRingToast(RingDetailConfig data) {
        MethodBeat.i(1609);
        CommonDetailModel currentModel = getCurrentModel();
        // Only ring items with a config get a toast; otherwise the toast keeps its state.
        if (currentModel == null || !currentModel.isRing() || data == null) {
            MethodBeat.o(1609);
            return;
        }

        boolean showToast = !TextUtils.isEmpty(data.getRingToast());
        TextView toastTextView = (TextView) getItemView(R.id.tv_ring_toast);
        if (toastTextView != null) {
            if (showToast) {
                toastTextView.setText(data.getRingToast());
                toastTextView.setVisibility(View.VISIBLE);
            } else {
                toastTextView.setVisibility(View.GONE);
            }

            // Checked after the text rule, so a ring already set stays hidden even when the config
            // has toast text.
            if (currentModel.isSetAsRing()) {
                toastTextView.setVisibility(View.GONE);
            }
        }
        MethodBeat.o(1609);
    }

    private boolean isValidTitle(String title) {
        MethodBeat.i(1610);
        if (titlePattern == null) {
            // The pattern rejects the whole title "无标题" with up to two leading '#': "无标题", "#无标题"
            // and "##无标题" are invalid, while "###无标题" or "无标题1" pass. Empty titles are invalid
            // too.
            titlePattern = Pattern.compile("^[#]{0,2}无标题$");
        }
        boolean flag = !(TextUtils.isEmpty(title) || titlePattern.matcher(title).find());
        MethodBeat.o(1610);
        return flag;
    }

    @Override
    public View getItemView(int res) {
        MethodBeat.i(1611);
        // Returns null when nothing is visible; otherwise the view with this id in the first
        // visible row, or null if that row lacks it.
        if (getFirstVisiblePosition() > -1) {
            View itemView = getViewByPosition(getFirstVisiblePosition(), res);
            MethodBeat.o(1611);
            return itemView;
        } else {
            MethodBeat.o(1611);
            return null;
        }
    }

    @Override
    public ViewGroup getHeaderContainer() {
        MethodBeat.i(1612);
        // The first visible row's video container, or null when no row is visible or the view is
        // not a ViewGroup.
        View view = getItemView(R.id.rl_video_container);
        ViewGroup group = (view != null && view instanceof ViewGroup) ? (ViewGroup) view : null;
        MethodBeat.o(1612);
        return group;
    }

    @Override
    public ViewGroup getFooterContainer() {
        MethodBeat.i(1613);
        // Same lookup as the header, but for rl_view of the first visible row.
        View view = getItemView(R.id.rl_view);
        ViewGroup group = (view != null && view instanceof ViewGroup) ? (ViewGroup) view : null;
        MethodBeat.o(1613);
        return group;
    }

    /**
     * 自适应缩放类型
     */
    private void adjustScaleType(CommonDetailModel model, ImageView imageView) {
        MethodBeat.i(1614);
        // Video dimensions are preferred; a 0 video width or height falls back to the cover's
        // value.
        float width = model.getVideoWidth() == 0 ? model.getCoverWidth() : model.getVideoWidth();
        float height = model.getVideoHeight() == 0 ? model.getCoverHeight() : model.getVideoHeight();
        float ratio = (float) imageView.getWidth() / imageView.getHeight();
        // Example: a 1080x1920 view (ratio 0.5625) with a 720x1280 video differs by 0 and crops to
        // fill, while a 1280x720 video (1.78) is fitted. Unknown sizes also crop. Before layout
        // the view height is 0, giving an infinite or NaN ratio, which fails the 0.15 test and
        // fits instead.
        if (width == 0 || height == 0 || Math.abs(ratio - (width / height)) < 0.15f) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        MethodBeat.o(1614);
    }

    public void setMusicCover(MusicCoverView musicCover) {
        this.musicCover = musicCover;
    }

    public BaseViewHolder getCurrentHolder() {
        int position = getFirstVisiblePosition();
        // Null when no row is visible or the adapter is not attached to a RecyclerView; the lookup
        // is by layout position.
        return position < 0 || getRecyclerView() == null ? null
                : (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(position);
    }

    public MusicCoverView getMusicCover() {
        return musicCover;
    }

    public void updateModel(CommonDetailModel model) {
        MethodBeat.i(1615);
        String songId = model.getSongId();
        String ringId = model.getRingId();
        if (getData() != null && !getData().isEmpty()) {
            for (CommonDetailModel currentModel :
                    getData()) {
                // Matches by song id or ring id, and an empty id never matches, so two items
                // without ids are not treated as equal. Every matching entry is updated, not just
                // the first.
                if (currentModel != null &&
                        ((!TextUtils.isEmpty(songId) && TextUtils.equals(currentModel.getSongId(), songId)) ||
                                (!TextUtils.isEmpty(ringId) && TextUtils.equals(currentModel.getRingId(), ringId)))) {
                    currentModel.setLikeCnt(model.getLikeCnt());
                    currentModel.setLike(model.isLike());
                    // Only the on-screen like view is redrawn; other rows show the new values the
                    // next time they are bound.
                    refreshLikeView(currentModel);
                }
            }
        }
        MethodBeat.o(1615);
    }

    private void refreshLikeView(CommonDetailModel currentModel) {
        MethodBeat.i(1616);
        TextView tvLike = (TextView) getItemView(R.id.tv_like);
        if (tvLike != null) {
            setLikeIcon(tvLike, currentModel.isLike());
            // Shows likeCnt through CountFormatter, including when it is zero.
            tvLike.setText(CountFormatter.formatCount(currentModel.getLikeCnt()));
        }
        MethodBeat.o(1616);
    }

    public void setLikeIcon(TextView tv, boolean isLike) {
        MethodBeat.i(1617);
        // Uses the same top-drawable tint as bindView, so tv must have a top compound drawable.
        Drawable likeDrawable = tv.getCompoundDrawables()[1].mutate();
        likeDrawable.setColorFilter(isLike ? Color.parseColor("#FE2C55") : -1
                , PorterDuff.Mode.SRC_ATOP);
        MethodBeat.o(1617);
    }
}
