/*
 * Binds a vertical short-video feed with two row types, chosen in convertItem: view type 2 for
 * regular videos and view type 0 for ads. Ad rows get padding from FeedConfig and bind an ad
 * object that requestAd loads through AdHelper. A loaded ad refreshes its row, and a failed one
 * removes the row from mData. Video rows fill in the avatar, cover, like and comment counts, the
 * description and an optional collection bar, with the layout shaped by displayMode and
 * showSeries. The recyclerView captured on attach gives the size used to load the cover and choose
 * its scale, and the first visible position locates the current item's video and control
 * containers.
 */
package com.norvarel.feed.video.detail.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elvenor.advlib.core.IMultiAdObject;
import com.norvarel.feed.video.R;
import com.norvarel.feed.video.compatibleApi.player.PlayerViewHost;
import com.norvarel.feed.video.config.FeedConfig;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.norvarel.feed.video.utils.AdHelper;
import com.norvarel.feed.video.utils.FeedDisplayUtils;
import com.norvarel.feed.video.utils.ViewUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.thread.TaskScheduler;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class CommunityVideoAdapter extends VideoAdapterBase {

    /**
     * When true, episode prefixes and the collection bar may be shown; it is set through
     * setShowSeries and is false until then.
     */
    private boolean showSeries;
    /**
     * Layout variant: 0 allows the collection bar, 1 keeps bottom padding as laid out and calls
     * bindPlainMode, and 2 toggles the template button. Defaults to 0.
     */
    private int displayMode;
    /**
     * Compiled on first use by hasTitle and reused afterwards.
     */
    private Pattern noTitlePattern;
    /**
     * Captured in onAttachedToRecyclerView. bindCommonItem and adjustImageScale read its size, so
     * rows must not be bound before the adapter is attached.
     */
    private RecyclerView recyclerView;

    /**
     * Logs at error level under a fixed tag, whatever the message's real severity.
     */
    private void logInfo(String info) {
        MethodBeat.i(4304);
        Logger.error("CommunityVideoAdapter", info);
        MethodBeat.o(4304);
    }

    public CommunityVideoAdapter(@Nullable List<ShortVideoItemModel> data) {
        super(data);
        MethodBeat.i(4305);
        // View type 2 uses the short-video row layout and type 0 the ad layout; convertItem
        // switches on these same numbers.
        addItemType(2, R.layout.feed_adapter_short_sub);
        addItemType(0, R.layout.feed_adapter_detail_cpc);
        MethodBeat.o(4305);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        MethodBeat.i(4306);
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        MethodBeat.o(4306);
    }

    /**
     * Returns true as soon as player.onTouch accepts one of the direct children of the
     * rl_video_container view at position. A negative position, a missing or non-ViewGroup
     * container, or a null player yields false.
     */
    public boolean hasMatchingChild(int position, PlayerViewHost player) {
        MethodBeat.i(4307);
        boolean result = false;
        if (position >= 0) {
            View childAt = getViewByPosition(position, R.id.rl_video_container);
            if (childAt != null && childAt instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) childAt;
                int childCount = vg.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = vg.getChildAt(j);
                    if (player != null && player.onTouch(child)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        MethodBeat.o(4307);
        return result;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MethodBeat.i(4324);
        convertItem(helper, (ShortVideoItemModel) item);
        MethodBeat.o(4324);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, ShortVideoItemModel item) {
        MethodBeat.i(4308);
        if (item == null) {
            MethodBeat.o(4308);
            return;
        }
        logInfo("CommunityVideoSubAdapter convert type = " + helper.getItemViewType());

        // Only types 0 and 2 are bound; any other view type leaves the row untouched.
        switch (helper.getItemViewType()) {
            case 0: {
                bindAd(helper, item);
                break;
            }
            case 2: {
                bindCommonItem(helper, item);
                break;
            }
        }
        MethodBeat.o(4308);
    }

    public void recycleHolder(@NonNull BaseViewHolder holder) {
        MethodBeat.i(4309);
        // Calls super.onViewRecycled directly because this class's onViewRecycled delegates here;
        // calling the override instead would recurse without end.
        super.onViewRecycled(holder);
        MethodBeat.o(4309);
    }

    private void bindAd(BaseViewHolder helper, ShortVideoItemModel item) {
        MethodBeat.i(4310);
        logInfo("******** bindAd before");
        // The ad view is looked up through helper, so a row without a view or context is skipped
        // before anything is touched.
        if (helper == null || helper.itemView == null || helper.itemView.getContext() == null) {
            MethodBeat.o(4310);
            return;
        }

        FrameLayout layout = helper.getView(R.id.rl_community_adbanner);

        // Padding is applied before the ad object check, so a row whose ad has not loaded yet
        // still gets the configured padding.
        applyAdPadding(helper);

        IMultiAdObject object = item.getAdObject();
        // With no ad object yet, the row stays empty until requestAd stores one and notifies a
        // change, which rebinds this row.
        if (object == null) {
            MethodBeat.o(4310);
            return;
        }
        // The listener only logs clicks, exposures and failures. A failure reported here does not
        // remove the row, unlike onAdFailed2 in requestAd.
        object.bindView(layout, new IMultiAdObject.ADEventListener() {
            @Override
            public void onAdClick() {
                MethodBeat.i(4297);
                Logger.debug(TAG, "ad onAdClick");
                MethodBeat.o(4297);
            }

            @Override
            public void onADExposed() {
                MethodBeat.i(4298);
                Logger.debug(TAG, "ad onADExposed");
                MethodBeat.o(4298);
            }

            @Override
            public void onAdFailed(String s) {
                MethodBeat.i(4299);
                Logger.debug(TAG, "ad onAdFailed");
                MethodBeat.o(4299);
            }
        });
        Log.d(TAG, "bindAdData: " + item.getSlotId());
        MethodBeat.o(4310);
    }

    private void applyAdPadding(BaseViewHolder helper) {
        MethodBeat.i(4311);
        View adC = helper.getView(R.id.rl_community_adbanner);
        int left = adC.getPaddingLeft();
        int right = adC.getPaddingRight();
        int top = adC.getPaddingTop();
        int bottom = adC.getPaddingBottom();
        // Each side keeps the view's current padding unless the matching FeedConfig value is
        // positive. For example, a value of 24 gives a left padding of 24, while 0 keeps the
        // layout's own left padding.
        left = FeedConfig.getLoadingRes() > 0 ? FeedConfig.getLoadingRes() : left;
        right = FeedConfig.getEmptyRes() > 0 ? FeedConfig.getEmptyRes() : right;
        top = FeedConfig.getErrorRes() > 0 ? FeedConfig.getErrorRes() : top;
        bottom = FeedConfig.getRetryRes() > 0 ? FeedConfig.getRetryRes() : bottom;
        adC.setPadding(left, top, right, bottom);
        MethodBeat.o(4311);
    }


    public void requestAllAds() {
        MethodBeat.i(4312);
        // Null or empty data returns at once.
        if (mData == null || mData.size() <= 0) {
            MethodBeat.o(4312);
            return;
        }
        for (ShortVideoItemModel item : (List<ShortVideoItemModel>) mData) {
            if (item == null) {
                continue;
            }
            // Only ad rows not yet requested are loaded. requestAd sets autoPlay to true, so a
            // second call to requestAllAds skips items already sent.
            if (item.getItemType() == 0 && !item.isAutoPlay()) {
                requestAd(item);
            }
        }
        MethodBeat.o(4312);
    }

    public void loadAdsDelayed(List<ShortVideoItemModel> items) {
        MethodBeat.i(4313);
        if (items == null || items.size() <= 0) {
            MethodBeat.o(4313);
            return;
        }
        for (ShortVideoItemModel item : items) {
            if (item == null) {
                continue;
            }
            if (item.getItemType() == 0) {
                // Each ad item gets its own one-shot timer: the empty string is emitted after 1000
                // ms and observed on the Android main thread, and AdLoadSubscriber then calls
                // triggerAdLoad for that item. Unlike requestAllAds, this path does not check the
                // autoPlay flag.
                Observable.just("").delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new AdLoadSubscriber(this, item));
            }
        }
        MethodBeat.o(4313);
    }

    // Invoked by AdLoadSubscriber once the delay has elapsed
    final void triggerAdLoad(ShortVideoItemModel item, String s) throws Exception {
        MethodBeat.i(4326);
        requestAd(item);
        MethodBeat.o(4326);
    }

    private void requestAd(final ShortVideoItemModel model) {
        MethodBeat.i(4314);
        // Marked before the load starts, so requestAllAds treats the item as already requested
        // while the load is pending and after it fails.
        model.setAutoPlay(true);
        AdHelper.loadAd(Long.toString(model.getSlotId()), new AdHelper.AdCallback() {
            @Override
            public void onAdLoaded(IMultiAdObject adData) {
                MethodBeat.i(4302);
                if (adData != null) {
                    // The ad object and its bundle content are stored on the model so that the
                    // rebind triggered below finds them in bindAd.
                    model.setAdObject(adData);
                    if (adData.convert2ICliBundle() != null) {
                        model.setExtraInfo(adData.convert2ICliBundle().DataContent);
                    }
                    Log.d(TAG, "onADLoaded: " + model.getSlotId());
                }
                // The row position is looked up with mData.indexOf at notify time, since earlier
                // removals may have shifted it. On the main looper the change is notified
                // directly; on any other thread it is passed to TaskScheduler.execute.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemChanged(mData.indexOf(model));
                } else {
                    TaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(4300);
                            notifyItemChanged(mData.indexOf(model));
                            MethodBeat.o(4300);
                        }
                    });
                }
                MethodBeat.o(4302);
            }

            @Override
            public void onAdFailed2(String error) {
                MethodBeat.i(4303);
                Log.d(TAG, "onAdFailed: " + error);
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The failed ad item is dropped from the data.
                    int index = mData.indexOf(model);
                    // The index is read before removal so that notifyItemRemoved reports the
                    // position the item held. An index below 0 means the item is already gone, and
                    // nothing is changed.
                    if (index >= 0) {
                        mData.remove(model);
                        notifyItemRemoved(index);
                    }
                } else {
                    TaskScheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            MethodBeat.i(4301);
                            // Same removal as the main-thread branch, with the index looked up
                            // only when the task runs.
                            int index = mData.indexOf(model);
                            if (index >= 0) {
                                mData.remove(model);
                                notifyItemRemoved(index);
                            }
                            MethodBeat.o(4301);
                        }
                    });
                }
                MethodBeat.o(4303);
            }
        });
        MethodBeat.o(4314);
    }

    protected void bindCommonItem(BaseViewHolder helper, ShortVideoItemModel item) {
        MethodBeat.i(4315);
        if (item == null) {
            MethodBeat.o(4315);
            return;
        }

        // Mode-specific changes run before the shared bindings below.
        bindByMode(helper, item);

        ImageView headerImgView = helper.getView(R.id.feed_head_image_view);
        FeedDisplayUtils.loadImageSimple(headerImgView.getContext(), item.getAvatar(),
                headerImgView, headerImgView.getWidth(), headerImgView.getHeight(), R.mipmap.feed_avatar_placeholder,
                R.mipmap.feed_avatar_default, true);
        ImageView imvBg = helper.getView(R.id.imv_bg);
        // The scale type is set before the cover load so the image is laid out in the chosen mode.
        // The cover is requested at the RecyclerView's size, with R.color.black passed for both
        // resource arguments.
        adjustImageScale(item, imvBg);
        FeedDisplayUtils.loadImageSimple(imvBg.getContext(), item.getCoverUrl(),
                imvBg, recyclerView.getWidth(), recyclerView.getHeight(), R.color.black,
                R.color.black, false);

        int likeCount = item.getLikeCount();

        TextView tvLike = helper.getView(R.id.tv_like);
        tvLike.setCompoundDrawablesWithIntrinsicBounds(0, FeedConfig.getLikeIconRes(), 0, 0);
        tvLike.setCompoundDrawablePadding(FeedConfig.getLikeIconSize());
        // A count of 0 or less shows no number, leaving only the icon.
        tvLike.setText(likeCount > 0 ? FeedDisplayUtils.formatCount(likeCount) : "");
        // Index 1 is the top drawable set just above. mutate keeps the tint from spreading to
        // other views that share the same drawable state; liked items are tinted #FE2C55 and
        // others white.
        tvLike.getCompoundDrawables()[1].mutate().setColorFilter(item.isLiked() ? Color.parseColor("#FE2C55")
                : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        TextView tvComment = helper.getView(R.id.feed_video_comment);
        tvComment.setCompoundDrawablesWithIntrinsicBounds(0, FeedConfig.getCommentIconRes(), 0, 0);
        tvComment.setCompoundDrawablePadding(FeedConfig.getCommentIconSize());
        // A comment count of exactly 0 shows an empty label; the same call chain also sets the
        // author name.
        helper.setText(R.id.feed_video_comment, item.getCommentCount() == 0 ? "" : FeedDisplayUtils
                .formatCount(item.getCommentCount())).setText(R.id.feed_author_name, item.getNickname());

        String description = item.getDescription();
        // An empty or placeholder description hides the view; see hasTitle.
        if (hasTitle(description)) {
            if (item.getCollectionId() != 0 && showSeries) {
                // For example, episode 3 with the description abc becomes 第3集 | abc. The prefix
                // needs both a non-zero collection id and showSeries.
                description = "第" + item.getEpisodeId() + "集 | " + description;
            }
            helper.setText(R.id.feed_video_description, description);
            helper.setVisible(R.id.feed_video_description, true);
        } else {
            helper.setGone(R.id.feed_video_description, false);
        }

        helper.addOnClickListener(R.id.feed_video_comment).addOnClickListener(R.id.tv_like).addOnClickListener(R.id.feed_head_image_view);
        int bottomMargin;
        // The collection bar is shown only when the item has a non-zero collection id and a
        // non-empty collection name, displayMode is 0 and showSeries is true; any other case hides
        // it.
        if (!(item.getCollectionId() == 0 || displayMode != 0 || TextUtils.isEmpty(item.getCollectionName()) || !showSeries)) {
            helper.addOnClickListener(R.id.feed_bottom_collection_view);
            helper.getView(R.id.feed_bottom_collection_view).setVisibility(View.VISIBLE);
            TextView collectionName = helper.getView(R.id.feed_video_cllection_name);
            collectionName.setText("合集 · " + item.getCollectionName());
            if (FeedConfig.getBottomMargin() > 0) {
                helper.getView(R.id.feed_bottom_collection_view);
                // With a positive configured bottom margin, the bar's bottom margin is reset to
                // that value plus 10 dp.
                ViewUtils.modifyBottomMargin(helper.getView(R.id.feed_bottom_collection_view), ViewUtils.LAYOUT_MODIFY_MODE.RESET, FeedConfig.getBottomMargin()
                        + ScreenUtil.dip2px(10f));
            }
            // The bottom area gets a base padding of 50 dp when the bar is visible and 10 dp
            // otherwise; applyBottomPadding may add the configured bottom margin to this.
            bottomMargin = ScreenUtil.dp2px(50f);
        } else {
            bottomMargin = ScreenUtil.dp2px(10f);
            helper.getView(R.id.feed_bottom_collection_view).setVisibility(View.GONE);
        }
        applyBottomPadding(helper, bottomMargin);
        MethodBeat.o(4315);
    }

    private void bindByMode(BaseViewHolder helper, ShortVideoItemModel item) {
        MethodBeat.i(4316);
        // Mode 1 goes to bindPlainMode and mode 2 to updateOriginalVisibility; mode 0 and any
        // other value change nothing here.
        if (displayMode == 1) {
            bindPlainMode(helper, item);
        }
        if (displayMode == 2) {
            updateOriginalVisibility(helper, item);
        }
        MethodBeat.o(4316);
    }

    private void bindPlainMode(BaseViewHolder helper, ShortVideoItemModel itemModel) {
    }

    private void updateOriginalVisibility(BaseViewHolder helper, ShortVideoItemModel item) {
        MethodBeat.i(4317);
        View view = helper.getView(R.id.feed_bottom_main_view);
        ImageView makeSameBtn = helper.getView(R.id.make_same_img);
        View makeSameTag = helper.getView(R.id.make_same_str);
        TextView descView = helper.getView(R.id.feed_video_description);
        TextView authorNameView = helper.getView(R.id.feed_author_name);
        ConstraintLayout.LayoutParams descViewLayoutParams = (ConstraintLayout.LayoutParams) descView.getLayoutParams();
        ConstraintLayout.LayoutParams authorNameViewLayoutParams = (ConstraintLayout.LayoutParams) authorNameView.getLayoutParams();

        if (item.isXmTemplate()) {
            // The tag on feed_bottom_main_view records the last applied state, so a rebind in the
            // same state returns early. A recycled view whose tag holds the other state, or no
            // tag, is updated.
            if ("original_show".equals((String) view.getTag(R.id.feed_short_video_recycler_view_type))) {
                //已经加过模板按钮
                MethodBeat.o(4317);
                return;
            }
            makeSameBtn.setVisibility(View.VISIBLE);
            // In the shown state, the description and the author name are narrowed to 214 dp each.
            descViewLayoutParams.width = ScreenUtil.dp2px(214f);
            authorNameViewLayoutParams.width = ScreenUtil.dp2px(214f);
            makeSameTag.setVisibility(View.VISIBLE);
            descView.setLayoutParams(descViewLayoutParams);
            authorNameView.setLayoutParams(authorNameViewLayoutParams);
            helper.addOnClickListener(R.id.make_same_img);
            view.setTag(R.id.feed_short_video_recycler_view_type, "original_show");
        } else {
            if ("original_hide".equals((String) view.getTag(R.id.feed_short_video_recycler_view_type))) {
                //已经隐藏模板按钮
                MethodBeat.o(4317);
                return;
            }
            // Hiding sets both views to GONE and reapplies the current layout params unchanged.
            makeSameBtn.setVisibility(View.GONE);
            makeSameTag.setVisibility(View.GONE);
            descView.setLayoutParams(descViewLayoutParams);
            authorNameView.setLayoutParams(authorNameViewLayoutParams);
            view.setTag(R.id.feed_short_video_recycler_view_type, "original_hide");
        }
        MethodBeat.o(4317);
    }

    private void applyBottomPadding(BaseViewHolder helper, int bottomMargin) {
        MethodBeat.i(4318);
        View bgView = helper.getView(R.id.feed_bottom_main_view);
        int paddingLeft = bgView.getPaddingLeft();
        int paddingRight = bgView.getPaddingRight();
        int paddingTop = bgView.getPaddingTop();
        int paddingBottom = bgView.getPaddingBottom();
        // In mode 1 all four paddings, the bottom included, stay as the layout defines them, and
        // the bottomMargin passed in is ignored.
        if (displayMode != 1) {
            paddingLeft = FeedConfig.getLeftMargin() > 0 ? FeedConfig.getLeftMargin() : paddingLeft;
            paddingRight = FeedConfig.getRightMargin() > 0 ? FeedConfig.getRightMargin() : paddingRight;
            paddingTop = FeedConfig.getTopMargin() > 0 ? FeedConfig.getTopMargin() : paddingTop;
            // Bottom padding is the passed value plus the configured bottom margin when that
            // margin is positive. Otherwise it is the passed value, or the view's current bottom
            // padding if the passed value is 0. For example, 30 px passed with 40 configured gives
            // 70; with 0 configured it stays 30.
            bottomMargin = FeedConfig.getBottomMargin() > 0 ? bottomMargin + FeedConfig.getBottomMargin() :
                    bottomMargin == 0 ? paddingBottom : bottomMargin;
        } else {
            bottomMargin = paddingBottom;
        }
        bgView.setPadding(paddingLeft, paddingTop, paddingRight, bottomMargin);
        // The gradient is built once per view: the tag_adapter tag set at the end makes later
        // binds of a recycled view skip this block. It also needs a non-empty colour array from
        // FeedConfig.getTabIds.
        if (TextUtils.isEmpty((CharSequence) bgView.getTag(R.id.tag_adapter)) && FeedConfig.getTabIds() != null && FeedConfig.getTabIds().length > 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(FeedConfig.getTabIds());
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            bgView.setBackground(drawable);
            // Margins are zeroed and the width set to MATCH_PARENT so that the view fills its
            // parent's width.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bgView.setLayoutParams(lp);
            bgView.setTag(R.id.tag_adapter, "has_set_bg");
        }
        MethodBeat.o(4318);
    }

    private boolean hasTitle(String description) {
        MethodBeat.i(4319);
        if (noTitlePattern == null) {
            // Matches a whole string made of up to two # signs followed by 无标题, such as 无标题 or
            // ##无标题. ###无标题 does not match and counts as a title.
            noTitlePattern = Pattern.compile("^[#]{0,2}无标题$");
        }
        // Null and empty descriptions also count as having no title.
        if (!TextUtils.isEmpty(description) && !noTitlePattern.matcher(description).find()) {
            MethodBeat.o(4319);
            return true;
        }
        MethodBeat.o(4319);
        return false;
    }

    @Override
    public View findItemView(int viewId) {
        MethodBeat.i(4320);
        // A first visible position of -1 yields null; this happens with no RecyclerView, with a
        // non-linear layout manager, or when nothing is visible.
        if (getFirstVisiblePosition() <= -1) {
            MethodBeat.o(4320);
            return null;
        }
        View view = getViewByPosition(getFirstVisiblePosition(), viewId);
        MethodBeat.o(4320);
        return view;
    }

    @Override
    public ViewGroup getVideoContainer() {
        MethodBeat.i(4321);
        View view = findItemView(R.id.rl_video_container);
        ViewGroup container = null;
        // Returns null unless the found view is a ViewGroup; a null view also fails the instanceof
        // test.
        if (view != null && view instanceof ViewGroup) {
            container = (ViewGroup) view;
        }
        MethodBeat.o(4321);
        return container;
    }

    @Override
    public ViewGroup getContentView() {
        MethodBeat.i(4322);
        View view = findItemView(R.id.rl_view);
        ViewGroup controlContent = null;
        if (view != null && view instanceof ViewGroup) {
            controlContent = (ViewGroup) view;
        }
        MethodBeat.o(4322);
        return controlContent;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        MethodBeat.i(4325);
        // Routes through recycleHolder, which calls the base implementation.
        recycleHolder((BaseViewHolder) holder);
        MethodBeat.o(4325);
    }

    private void adjustImageScale(ShortVideoItemModel model, ImageView imvBg) {
        MethodBeat.i(4323);
        int viewWidth = recyclerView.getWidth();
        int viewHeight = recyclerView.getHeight();
        // A RecyclerView that has not been laid out yet reports 0 for its width or height, and
        // CENTER_CROP is then used.
        if (viewHeight != 0 && viewWidth != 0) {
            float videoWidth = model.getVideoWidth();
            float videoHeight = model.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                float rate = videoWidth / videoHeight;
                float viewRate = viewWidth / (float) viewHeight;
                Logger.debug(TAG, "changeConfig: GID:" + model.getGroupId() + "viewWidth: " + viewWidth + " ;viewHeight: " + viewHeight + ";width: " + videoWidth + ";height:" + videoHeight + ";-rate:" + Math.abs(viewRate - rate));
                // Compares aspect ratios. With a 1080x1920 list (0.5625), a 720x1280 video differs
                // by 0 and fills with CENTER_CROP. A 1920x1080 video (about 1.78) differs by about
                // 1.21 and is fitted whole with FIT_CENTER.
                if (Math.abs(viewRate - rate) < 0.15f) {
                    imvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    imvBg.setAdjustViewBounds(true);
                    imvBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            } else {
                // Unknown video dimensions fall back to CENTER_CROP.
                imvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {

            Logger.debug(TAG, "changeConfig error: GID:" + model.getGroupId() + "viewWidth: " + imvBg.getWidth() + " ;viewHeight: " + imvBg.getWidth());
            imvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        MethodBeat.o(4323);
    }

    /**
     * Takes effect on rows bound after the call; rows already bound keep their layout until they
     * are rebound.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setShowSeries(boolean show) {
        showSeries = show;
    }
}
