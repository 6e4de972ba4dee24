/*
 * Binds search-result songs to rows that each hold a MusicCategoryPlayView. findPlayViewByModel
 * looks up a song's position by song id, and findPlayViewAt turns that position into the row's
 * play view through the LinearLayoutManager, so only rows currently laid out can be found.
 */
package com.fenlano.bumblebee.discover.music.search;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicCategoryPlayView;

import java.util.Iterator;
import java.util.List;

/**
 * Desc: Adapter for music search results.
 */
public class MusicSearchAdapter extends BaseQuickAdapter<CommonDetailModel, BaseViewHolder> {
    /**
     * The list may be null; the activity fills it later with setNewData.
     */
    public MusicSearchAdapter(@Nullable List<CommonDetailModel> data) {
        super(R.layout.discover_item_music_search, data);
    }

    /**
     * Null holders or items are skipped, leaving the row as the view holder last showed it.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommonDetailModel item) {
        MethodBeat.i(638);
        if (helper == null || item == null) {
            MethodBeat.o(638);
            return;
        }
        bindPlayView(helper, item);
        MethodBeat.o(638);
    }

    private void bindPlayView(BaseViewHolder helper, CommonDetailModel item) {
        MethodBeat.i(639);
        final MusicCategoryPlayView musicCategoryPlayView = (MusicCategoryPlayView) helper.getView(R.id.view_music_category);
        if (musicCategoryPlayView != null) {
            musicCategoryPlayView.bindSong(item);
        }
        MethodBeat.o(639);
    }

    /**
     * Returns null for a negative position, for a missing or non-linear layout manager, or when no
     * view exists at that position. Otherwise it returns the first direct child that is a
     * MusicCategoryPlayView.
     */
    public MusicCategoryPlayView findPlayViewAt(int position) {
        MethodBeat.i(640);
        if (position < 0) {
            MethodBeat.o(640);
            return null;
        }
        if (getRecyclerView() == null || getRecyclerView().getLayoutManager() == null ||
            !(getRecyclerView().getLayoutManager() instanceof LinearLayoutManager)) {
            MethodBeat.o(640);
            return null;
        }
        MusicCategoryPlayView playView = null;
        final View view = getRecyclerView().getLayoutManager().findViewByPosition(position);
        if (view != null && view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                if (viewGroup.getChildAt(i) instanceof MusicCategoryPlayView) {
                    playView = (MusicCategoryPlayView) viewGroup.getChildAt(i);
                    break;
                }
            }
        }
        MethodBeat.o(640);
        return playView;
    }

    /**
     * Returns null for a model without a song id. Matching compares song ids, not object identity,
     * so a different model object for the same song still finds its row.
     */
    public MusicCategoryPlayView findPlayViewByModel(CommonDetailModel model) {
        MethodBeat.i(641);
        if (model == null || TextUtils.isEmpty(model.getSongId())) {
            MethodBeat.o(641);
            return null;
        }
        String songId = model.getSongId();
        CommonDetailModel m1;
        MusicCategoryPlayView playView = null;
        if (getData() != null && !getData().isEmpty()) {
            for (final Iterator iterator = getData().iterator();
                 iterator.hasNext();
                 ) {
                m1 = (CommonDetailModel) iterator.next();
                if (m1 != null && TextUtils.equals(m1.getSongId(), songId)) {
                    // indexOf searches the list again and returns the first element equal to m1,
                    // which gives the position for findPlayViewAt.
                    playView = findPlayViewAt(getData().indexOf(m1));
                    break;
                }
            }
        }
        MethodBeat.o(641);
        return playView;
    }

}
