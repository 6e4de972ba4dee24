/*
 * Grid cell for one song list: a square cover with rounded corners, a play count shown only when
 * it is positive, and a title, all built from an ItemData. Constructors inflate the cell and make
 * the whole view clickable through MusicSongListItemClickListener. A click reports an operation
 * event and routes to the song-list detail page with the stored item's id. channelId comes only
 * from the two-argument constructor and is null otherwise. setData must run before clicks do
 * anything.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.util.CommonHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.discover.R;

import java.lang.reflect.Field;

public class MusicSongListItemView extends LinearLayout {

    private NetworkImageView coverImage;
    private TextView playCountView;
    private TextView nameView;
    /**
     * Set by setData; until then it is null, and onItemClick ignores taps.
     */
    private ItemData itemData;
    private String channelId;

    private RelativeLayout contentLayout;
    private LinearLayout playCountLayout;

    public MusicSongListItemView(Context context) {
        super(context);
        MethodBeat.i(268);
        initView();
        MethodBeat.o(268);
    }

    public MusicSongListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(269);
        initView();
        MethodBeat.o(269);
    }

    public MusicSongListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(270);
        initView();
        MethodBeat.o(270);
    }

    /**
     * this(context) runs initView before channelId is assigned; nothing in initView reads it.
     */
    public MusicSongListItemView(Context context, String channelId) {
        this(context);
        this.channelId = channelId;
    }

    private void initView() {
        MethodBeat.i(271);
        // Orientation is set before inflating so the inflated children stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_list_item, this);
        coverImage = findViewById(R.id.imv_cover);
        playCountView = findViewById(R.id.tv_play_cnt);
        nameView = findViewById(R.id.tv_name);
        contentLayout = findViewById(R.id.rl_content);
        playCountLayout = findViewById(R.id.ll_play_cnt);
        setOnClickListener(new MusicSongListItemClickListener(this));
        MethodBeat.o(271);
    }

    final void onItemClick(View view) {
        MethodBeat.i(274);
        // With no item stored, the tap reports nothing and navigates nowhere.
        if (itemData != null) {
            EventTracker.reportClickEvent("unkown", "music_operation_click",
                    StringJsonBuilder.create().put("type", "songs").put("channel_id", channelId).put("subject_id", itemData.getId()).getParams());
            // The detail page gets the item id as "songlist_id" and a fixed "page" value.
            Router.build("/song_order_detail_activity").with("songlist_id", itemData.getId()).with("page", "music_order_list_detail").go(getContext());
        }
        MethodBeat.o(274);
    }

    public void setData(ItemData itemData) {
        MethodBeat.i(272);
        // A null item keeps the previously stored item and leaves the views as they were.
        if (itemData == null) {
            MethodBeat.o(272);
        } else {
            this.itemData = itemData;
            loadCover(contentLayout, coverImage, itemData);

            // Counts below 1 (zero or negative) hide the whole count row. The text is still set
            // below, so it is already current if a later call shows the row.
            if (itemData.getPlayCnt() < 1) {
                if (playCountLayout != null) {
                    playCountLayout.setVisibility(GONE);
                }
            } else {
                if (playCountLayout != null) {
                    playCountLayout.setVisibility(VISIBLE);
                }
            }

            if (playCountView != null) {
                playCountView.setText(CommonHelper.formatCount(itemData.getPlayCnt()));
            }
            if (nameView != null) {
                nameView.setText(itemData.getTitle());
            }
            MethodBeat.o(272);
        }
    }


    /**
     * Sizes the container to a third of the screen width minus 42dp and loads the image at that
     * square size. For example, on a 1080px screen where dp2px(42) is 126px, each side is (1080 −
     * 126) / 3 = 318px. Any null argument skips both the sizing and the load.
     */
    private void loadCover(ViewGroup resizeView, final NetworkImageView coverImage, ItemData coverModel) {
        MethodBeat.i(273);
        if (resizeView == null || coverImage == null || coverModel == null) {
            MethodBeat.o(273);
        } else {
            // Params are read from contentLayout, not from the resizeView argument; setData passes
            // contentLayout, so both are the same view. The cast expects LinearLayout params.
            LayoutParams params = (LayoutParams) contentLayout.getLayoutParams();
            float totalWidth = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(42.0F));
            float imageCoverSize = totalWidth / 3;

            // When no params exist yet, fresh square params are made; otherwise the existing ones
            // are resized in place, which keeps their other settings.
            if (params == null) {
                params = new LinearLayout.LayoutParams((int) imageCoverSize, (int) imageCoverSize);
            } else {
                params.width = (int) imageCoverSize;
                params.height = (int) imageCoverSize;
            }

            resizeView.setLayoutParams(params);
            if (coverImage != null) {
                // GIFs are detected by a case-insensitive ".gif" suffix on the URL; for example,
                // "a.GIF" loads as a gif, but "a.gif?x=1" does not.
                if (!TextUtils.isEmpty(coverModel.getImage()) && coverModel.getImage().toLowerCase().endsWith(".gif")) {
                    coverImage.asGif();
                } else {
                    // clear the view's gif flag so a static image is loaded
                    try {
                        // getDeclaredField looks only in the runtime class itself. If that class
                        // declares no isGif field, NoSuchFieldException is printed and the image
                        // still loads below.
                        Field field = coverImage.getClass().getDeclaredField("isGif");
                        field.setAccessible(true);
                        field.set(coverImage, false);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // setImage comes last in the chain, after the 8dp radius on all corners and the
                // same square size as the container.
                coverImage.setRoundingRadius(ScreenUtil.dp2px(8.0F)).setCornerType(RoundCornersTransformation.CornerType.ALL).setImageWidthAndHeight((int) imageCoverSize, (int) imageCoverSize).setImage(coverModel.getImage());
            }

            MethodBeat.o(273);
        }
    }
}
