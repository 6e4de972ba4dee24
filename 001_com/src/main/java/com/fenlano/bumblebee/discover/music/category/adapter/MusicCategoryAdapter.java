/*
 * Binds CommonDetailModel rows into a list in which every row holds both a MusicCategoryPlayView
 * and a MusicLuckyRedItemView, and the content type picks the outcome: type 1 collapses the row to
 * zero height, type 2 shows the lucky-red view, and any other type shows the play view. convert
 * forwards to convertItem, which sets height and visibility and then calls bindContentViews to
 * fill the chosen view. findPlayViewAt, findPlayView and updateItem let callers reach an on-screen
 * play view by data index or by song id, so like state can be pushed into visible rows without
 * rebinding them. Each MethodBeat.i call is paired with an o call of the same number on every
 * return path.
 */
package com.fenlano.bumblebee.discover.music.category.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicCategoryPlayView;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicLuckyRedItemView;

import java.util.List;

public class MusicCategoryAdapter extends BaseQuickAdapter<CommonDetailModel, BaseViewHolder>
{

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonDetailModel commonDetailModel) {
        MethodBeat.i(190);
        convertItem(baseViewHolder, commonDetailModel);
        MethodBeat.o(190);
    }

    /**
     * Every row inflates this one layout, so it must contain both view_music_category and
     * view_lucky_red, since convertItem looks up both on every bind.
     */
    public MusicCategoryAdapter(@Nullable List<CommonDetailModel> data) {
        super(R.layout.discover_item_music_category, data);
    }

    protected void convertItem(BaseViewHolder holder, final CommonDetailModel item) {
        MethodBeat.i(184);
        // A null holder or item leaves the row exactly as it was, with no height or visibility
        // change.
        if (holder == null || item == null) {
            MethodBeat.o(184);
            return;
        }
        MusicCategoryPlayView mPlayView = holder.getView(R.id.view_music_category);
        MusicLuckyRedItemView mLuckRedView = holder.getView(R.id.view_lucky_red);
        // content type 1 is collapsed to zero height
        if (item.getContentType() == 1) {
            // The early return skips bindContentViews, so a type 1 row gets no data and no child
            // click listeners, and its child visibility stays as the recycled row left it.
            holder.itemView.getLayoutParams().height = 0;
            MethodBeat.o(184);
            return;
        }
        if (item.getContentType() == 2) {
            // WRAP_CONTENT undoes the zero height a type 1 item may have left on this recycled
            // row.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mPlayView.setVisibility(View.GONE);
            mLuckRedView.setVisibility(View.VISIBLE);
        } else {
            // The play-view branch needs the same reset, because a recycled row may come from a
            // type 1 item.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mPlayView.setVisibility(View.VISIBLE);
            mLuckRedView.setVisibility(View.GONE);
            // Items where isMigu() is true and all other items get opposite sets of action buttons
            // (cailing and empty space versus watch-MV and like). Because each id is set in both
            // branches, a recycled row never keeps the other branch's state.
            if (item.isMigu()) {
                holder.setGone(R.id.music_action_cailing, true);
                holder.setGone(R.id.music_action_watch_mv, false);
                holder.setGone(R.id.music_action_like, false);
                holder.setGone(R.id.music_action_like_space, false);
                holder.setVisible(R.id.music_action_empty_view, false);
                holder.setGone(R.id.music_action_empty_sapce, true);
            } else {
                holder.setGone(R.id.music_action_cailing, false);
                holder.setGone(R.id.music_action_watch_mv, true);
                holder.setGone(R.id.music_action_like, true);
                holder.setGone(R.id.music_action_like_space, true);
                holder.setGone(R.id.music_action_empty_view, false);
                holder.setGone(R.id.music_action_empty_view, false);
                holder.setGone(R.id.music_action_empty_sapce, false);
            }
        }
        bindContentViews(holder, item);
        MethodBeat.o(184);
    }

    /**
     * Looks up the on-screen play view for a data index. The index is shifted by the header count
     * to a layout position, so index 3 with one header asks the layout manager for position 4.
     * Returns null for a negative index, a manager that is not a LinearLayoutManager, a position
     * with no laid-out view, or a row root with no direct MusicCategoryPlayView child; only the
     * first such child is returned.
     */
    public MusicCategoryPlayView findPlayViewAt(int position) {
        MethodBeat.i(185);
        // A one-element array holds the result; its slot stays null unless the scan below finds a
        // view.
        final MusicCategoryPlayView[] lastPlayView = new MusicCategoryPlayView[1];
        if (position < 0) {
            MethodBeat.o(185);
            return null;
        }
        int pos = position + getHeaderLayoutCount();
        if (getRecyclerView() != null && getRecyclerView().getLayoutManager() != null
                && getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {

            View convertView = getRecyclerView().getLayoutManager().findViewByPosition(pos);
            if (convertView != null && convertView instanceof ViewGroup) {
                ViewGroup viewGroup = null;
                viewGroup = (ViewGroup) convertView;
                for (int index = 0; index < viewGroup.getChildCount(); index++) {
                    if (viewGroup.getChildAt(index) instanceof MusicCategoryPlayView) {
                        lastPlayView[0] = (MusicCategoryPlayView) (viewGroup.getChildAt(index));
                        break;
                    }
                }
            }
        }
        MethodBeat.o(185);
        return lastPlayView[0];
    }

    /**
     * Finds the on-screen play view for the first data item that has the same song id as curItem
     * and whose index lies in the visible range, widened by one row on each side. Returns null for
     * a null item, an empty song id or empty data.
     */
    public MusicCategoryPlayView findPlayView(CommonDetailModel curItem) {
        final MusicCategoryPlayView[] lastPlayView = new MusicCategoryPlayView[1];
        MethodBeat.i(186);
        if (curItem == null || TextUtils.isEmpty(curItem.getSongId())) {
            MethodBeat.o(186);
            return null;
        }
        final String curSongId = curItem.getSongId();
        if (getData() == null || getData().isEmpty()) {
            MethodBeat.o(186);
            return null;
        }
        for (int i = 0, len = getData().size(); i < len; i++) {
            CommonDetailModel item = getData().get(i);
            if (null == item)
                continue;
            if(TextUtils.equals(item.getSongId(), curSongId)) {
                // maxItemCnt / 2 is 1, so when the first visible position is 5 and the last is 8,
                // indexes 4 to 9 are accepted. A match outside that range is skipped, and the loop
                // keeps checking later items with the same song id.
                int maxItemCnt = 2;
                RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
                if (null != manager && manager instanceof LinearLayoutManager) {
                    final int minRangeIndex = ((LinearLayoutManager) manager).findFirstVisibleItemPosition() - maxItemCnt / 2;
                    final int maxRangeIndex = ((LinearLayoutManager) manager).findLastVisibleItemPosition() + maxItemCnt / 2;
                    if(i >= minRangeIndex && i <= maxRangeIndex ) {
                        lastPlayView[0] = findPlayViewAt(i);
                        break;
                    }
                }

            }
        }
        MethodBeat.o(186);
        return lastPlayView[0];
    }

    /**
     * Copies the like count and like state from curItem into every data item with the same song
     * id, with no break, so all duplicates change. Rows near the screen also get setLikeState
     * directly, which shows the change without notifying the adapter; other rows pick up the
     * copied values on their next bind. Any exception is printed and swallowed, and the closing
     * trace call still runs afterwards.
     */
    public void updateItem(CommonDetailModel curItem) {
        MethodBeat.i(187);
        if (curItem == null || TextUtils.isEmpty(curItem.getSongId())) {
            MethodBeat.o(187);
            return;
        }
        try {
            final String curSongId = curItem.getSongId();
            if (getData() == null || getData().isEmpty()) {
                MethodBeat.o(187);
                return;
            }

            if (getData() != null && !getData().isEmpty()) {
                for (int i = 0, len = getData().size(); i < len; i++) {
                    CommonDetailModel item = getData().get(i);
                    if (null == item || !TextUtils.equals(item.getSongId(), curSongId)) continue;

                    item.setLikeCnt(curItem.getLikeCnt());
                    item.setLike(curItem.isLike());
                    int maxItemCnt = 2;
                    RecyclerView.LayoutManager manager = getRecyclerView().getLayoutManager();
                    if (null != manager && manager instanceof LinearLayoutManager) {
                        final int minRangeIndex = ((LinearLayoutManager) manager).findFirstVisibleItemPosition() - maxItemCnt / 2;
                        final int maxRangeIndex = ((LinearLayoutManager) manager).findLastVisibleItemPosition() + maxItemCnt / 2;
                        if (i >= minRangeIndex && i <= maxRangeIndex) {
                            MusicCategoryPlayView view = findPlayViewAt(i);
                            if (null != view) {
                                view.setLikeState(curItem.getLikeCnt(), curItem.isLike());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodBeat.o(187);
    }

    private void bindContentViews(BaseViewHolder holder, CommonDetailModel item) {
        MethodBeat.i(188);
        if (item.getContentType() == 2) {
            MusicLuckyRedItemView mLuckRedView = holder.getView(R.id.view_lucky_red);
            mLuckRedView.bindData(item);
        } else {
            MusicCategoryPlayView mPlayView = holder.getView(R.id.view_music_category);
            if (null != mPlayView) {
                mPlayView.bindPlaybackData(item);
            }
        }
        // These listeners are registered for every bound row of any type except 1, so the
        // adapter's item-child click listener receives taps on these ids.
        holder.addOnClickListener(R.id.iv_music_play)
                .addOnClickListener(R.id.music_action_download)
                .addOnClickListener(R.id.music_action_like)
                .addOnClickListener(R.id.music_action_set_ring)
                .addOnClickListener(R.id.music_action_watch_mv)
                .addOnClickListener(R.id.tv_coin)
                .addOnClickListener(R.id.music_action_cailing);
        MethodBeat.o(188);
    }

    /**
     * Counts type 2 items, skipping nulls, and returns 0 for null or empty data; for example,
     * content types [0, 2, 1, 2] give 2.
     */
    public int getLuckyRedCount() {
        MethodBeat.i(189);
        List<CommonDetailModel> data = this.getData();
        int luckyCount = 0;
        if (data != null && data.size() > 0) {
            for (CommonDetailModel commonDetailModel : data
                    ) {
                if (commonDetailModel != null && 2 == commonDetailModel.getContentType()) {
                    luckyCount++;
                }
            }
        }
        MethodBeat.o(189);
        return luckyCount;
    }
}
