/*
 * Builds and fills the sticky header of a song list. createViewHolder inflates
 * view_song_order_detail_head into a HeadHolder, and bindViewHolder casts its arguments and calls
 * bindHolder. bindHolder pushes the list's image, title and song count into the header views and
 * wires both play-all views to one shared click listener. The last non-null ItemData is kept in
 * itemData, so a later bind with null data redraws the same header.
 */
package com.fenlano.bumblebee.discover.music.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.round.RoundCornersTransformation;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.widgets.music.MusicPlayerBackgroundView;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.widgets.StickyAdapter;
import com.fenlano.bumblebee.discover.widgets.StickyViewHolder;

public class SongOrderHeadAdapter extends StickyAdapter {

    private Context context;
    /**
     * Holds the last non-null data passed to bindHolder; it stays null until the first such bind,
     * and while it is null bindHolder changes nothing.
     */
    private ItemData itemData;
    /**
     * Set through setClickListener; it only reaches the views on a later bindHolder call.
     */
    private View.OnClickListener clickListener;

    @Override
    public void bindViewHolder(StickyViewHolder holder, Object data) {
        MethodBeat.i(447);
        // Both casts assume the holder came from createHolder and the data is an ItemData;
        // anything else throws ClassCastException.
        bindHolder((HeadHolder) holder, (ItemData) data);
        MethodBeat.o(447);
    }

    @Override
    public StickyViewHolder createViewHolder(ViewGroup parent) {
        MethodBeat.i(448);
        HeadHolder holder = createHolder(parent);
        MethodBeat.o(448);
        return holder;
    }

    public SongOrderHeadAdapter(Context context) {
        this.context = context;
    }

    public HeadHolder createHolder(ViewGroup parent) {
        MethodBeat.i(445);
        HeadHolder holder = new HeadHolder(LayoutInflater.from(context).inflate(R.layout.view_song_order_detail_head, parent));
        MethodBeat.o(445);
        return holder;
    }

    public void bindHolder(HeadHolder holder, ItemData data) {
        MethodBeat.i(446);
        if (data != null) {
            itemData = data;
        }
        if (holder != null && itemData != null) {
            if (holder.backgroundView != null) {
                holder.backgroundView.setBackground(itemData.getImage());
            }

            if (holder.headImage != null) {
                // The image is requested as a 120dp square with all four corners rounded by 10dp,
                // both converted to pixels on each bind.
                int size = ScreenUtil.dp2px(120.0F);
                holder.headImage.setRoundingRadius(ScreenUtil.dp2px(10.0F)).setCornerType(RoundCornersTransformation.CornerType.ALL).
                        setImageWidthAndHeight(size, size).setImage(itemData.getImage());
            }

            if (holder.nameText != null) {
                holder.nameText.setText(itemData.getTitle());
            }

            if (holder.countText != null) {
                // Text is set only for a positive count, so 12 gives （共12首）; a count of 0 leaves
                // whatever text the view already had.
                if (itemData.getSongCnt() > 0) {
                    holder.countText.setText("（共" + itemData.getSongCnt() + "首）");
                }
            }

            // Each play-all view gets the listener only if the listener is set and the view
            // exists; with no listener, any listener attached earlier stays.
            if (holder.playAllText != null && clickListener != null) {
                holder.playAllText.setOnClickListener(clickListener);
            }
            if (holder.playAllLayout != null && clickListener != null) {
                holder.playAllLayout.setOnClickListener(clickListener);
            }
        }
        MethodBeat.o(446);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the header's child views once by id; any lookup may come back null, and bindHolder
     * checks each one before use.
     */
    public static class HeadHolder extends StickyViewHolder {

        /**
         * 背景
         */
        public MusicPlayerBackgroundView backgroundView;

        /**
         * 头图
         */
        public NetworkImageView headImage;

        /**
         * 歌单名
         */
        public TextView nameText;

        /**
         * 歌曲数
         */
        public TextView countText;

        /**
         * 全部播放
         */
        public View playAllLayout;

        public TextView playAllText;

        public HeadHolder(View itemView) {
            super(itemView);
            MethodBeat.i(444);
            backgroundView = (MusicPlayerBackgroundView) itemView.findViewById(R.id.imv_bg);
            headImage = (NetworkImageView) itemView.findViewById(R.id.imv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            countText = (TextView) itemView.findViewById(R.id.tv_num);
            playAllLayout = itemView.findViewById(R.id.rl_play_all);
            playAllText = (TextView) itemView.findViewById(R.id.tv_play_all);
            MethodBeat.o(444);
        }
    }
}
