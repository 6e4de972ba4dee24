/*
 * Builds the header of a music category list from a list of typed source models. The first time
 * each recognized type (banner, KingKongView, songs or qlove) appears, it adds one child view, and
 * later calls refresh that view with new items. Children stack vertically in the order their types
 * first arrive, so later data never reorders them, and unknown types are ignored. The banner
 * reports exposure events to EventTracker when it is created and whenever paging settles. Banner
 * clicks come back through onItemClicked, which reports a click and opens the item's URL with
 * DeepLinkHandler.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.common.route.DeepLinkHandler;
import com.norvarel.platform.log.Logger;
import com.fenlano.bumblebee.common.banner.NewSlideShowView;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.model.MusicSourceModel;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.discover.music.category.adapter.SlideShowAdapter;

import java.util.List;

/**
 *  音乐类目页 头部视图
 */
public class MusicListHeaderView extends LinearLayout implements HeadedDataWidget<List<MusicSourceModel>>{

    private NewSlideShowView bannerView;
    private KingKongView kingKongView;
    private MusicSongListView songListView,qLoveListView;

    private SlideShowAdapter bannerAdapter;

    /**
     * setViewByData compares these type keys against model.getType() with equals, so the match is
     * exact and case-sensitive.
     */
    public static String TYPE_BANNER="banner";
    public static String TYPE_KINGKONG="kingkong";
    public static String TYPE_SONGS="songs";
    public static String TYPE_QLOVE="qlove";

    /**
     * Only the two-argument constructor sets this. The other constructors leave it null, and that
     * null then goes into the tracking params and the child views.
     */
    private String channelId;

    public MusicListHeaderView(Context context) {
        super(context);
        setupView();
    }

    public MusicListHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public MusicListHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    /**
     * This delegates to the one-argument constructor, so setupView runs before channelId is
     * assigned.
     */
    public MusicListHeaderView(Context context,String channelId) {
        this(context);
        this.channelId = channelId;
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0,ScreenUtil.dp2px(20),0,0);
    }

    /**
     * Each type has its own field, so a type is created and added once. A repeated type in the
     * same list only replaces the data of the existing view.
     */
    private void setViewByData(MusicSourceModel model) {
        if (model==null)return;

        // The page listener created below keeps this first banner model. Later calls refresh the
        // adapter, but exposure reports still index this model's items.
        final MusicSourceModel source = model;

        if(TYPE_BANNER.equals(model.getType())) {
            if(bannerView == null) {
                bannerView = new NewSlideShowView(getContext());
                bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Reports only when paging comes to rest. The index must lie between 0 and
                        // size−1 and point to a non-null item before anything is sent.
                        if(state == ViewPager.SCROLL_STATE_IDLE) {
                            if(bannerView!=null){
                                int p = bannerView.getCurrentItem();
                                Logger.error("banner onPageScrollStateChanged  position = "+p);
                                if(source.getItems()!=null&&source.getItems().size()>p&&p>-1) {
                                    if(source.getItems().get(p)!=null) {
                                        EventTracker.reportShowWithExtras("unkown","music_operation_show",StringJsonBuilder.create()
                                                .put("type","banner")
                                                .put("channel_id",channelId)
                                                .put("subject_id",((ItemData) source.getItems().get(p)).getId()).getParams()
                                        );
                                    }
                                }
                            }
                        }
                    }
                });
                bannerView.setOnPageItemClickListener(new MusicListHeaderClickListener(this));
                int screenWidth = ScreenUtil.getScreenWidth(this.getContext());
                int padding = ScreenUtil.dp2px(15);
                // The height is a fixed fraction of the content width. With a 1080px screen and
                // 15dp = 45px, (1080 − 90) × 0.3362319 ≈ 332px.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.3362319F * (screenWidth - 2 * padding)));
                params.leftMargin = padding;
                params.rightMargin = padding;
                params.bottomMargin = padding;
                addView(bannerView, params);

                // The scroll listener reports only after paging, so the initially shown item 0 is
                // reported here, once, when the banner is created.
                if(source.getItems()!=null&&source.getItems().size()>0&&source.getItems().get(0)!=null) {
                    EventTracker.reportShowWithExtras("unkown","music_operation_show",StringJsonBuilder.create()
                                    .put("type","banner")
                                    .put("channel_id",channelId)
                                    .put("subject_id",((ItemData) source.getItems().get(0)).getId()).getParams()
                            );
                }
            }

            // The adapter is created once and afterwards gets its data replaced, and it is
            // reattached on every call.
            if(bannerAdapter == null) {
                bannerAdapter = new SlideShowAdapter(getContext(), model.getItems());
            } else {
                bannerAdapter.replaceData(model.getItems());
            }
            bannerView.setSlideAdapter(bannerAdapter);
        }else if(TYPE_KINGKONG.equals(model.getType())) {
            if(kingKongView == null) {
                kingKongView = new KingKongView(getContext(),channelId);
                int padding = ScreenUtil.dp2px(15);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = ScreenUtil.dp2px(34);
                params.rightMargin = ScreenUtil.dp2px(34);
                params.bottomMargin = padding;
                addView(kingKongView, params);
            }
            kingKongView.setDatas(model.getItems());
        }else if(TYPE_SONGS.equals(model.getType())) {
            // The songs and qlove sections use the same view class and differ only in the type key
            // passed to it.
            if(songListView == null) {
                songListView = new MusicSongListView(getContext(),channelId,MusicListHeaderView.TYPE_SONGS);
                int padding = ScreenUtil.dp2px(15);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = padding;
                addView(songListView, params);
            }
            songListView.setDatas(model.getItems());
        }else if(TYPE_QLOVE.equals(model.getType())) {
            if(qLoveListView == null) {
                qLoveListView = new MusicSongListView(getContext(),channelId,MusicListHeaderView.TYPE_QLOVE);
                int padding = ScreenUtil.dp2px(15);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.bottomMargin = padding;
                addView(qLoveListView, params);
            }
            qLoveListView.setDatas(model.getItems());

        }

    }

    /**
     * banner view点击
     */
    final void onItemClicked(View v, int pos, ItemData item) {
        if(item!=null) {
            EventTracker.reportClickEvent("unkown","music_operation_click",StringJsonBuilder.create()
                    .put("type","banner")
                    .put("channel_id",channelId)
                    .put("subject_id",item.getId()).getParams()
            );
            DeepLinkHandler.handleUri(getContext(),item.getUrl());
        }
    }


    @Override
    public void setData(List<MusicSourceModel> s) {
        if (s==null||s.size() == 0)return;
        for(int i = 0 ;i<s.size();i++){
            setViewByData(s.get(i));
        }
    }

    @Override
    public ViewGroup getHeadView() {
        return this;
    }

    public void setClickListener(OnClickListener clickListener) {

    }
}
