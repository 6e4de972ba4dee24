/*
 * Binds song-list rows inflated from discover_music_list_item. BaseQuickAdapter calls the untyped
 * convert, which casts each item to ItemData and hands it to the typed overload that fills the
 * row's MusicSongListItemView.
 */
package com.fenlano.bumblebee.discover.music.list.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.discover.R;
import com.fenlano.bumblebee.discover.music.category.widgets.MusicSongListItemView;

import java.util.List;

public class SongListAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MethodBeat.i(450);
        // Any element that is not an ItemData fails here with a ClassCastException.
        convert(helper, (ItemData) item);
        MethodBeat.o(450);
    }

    public SongListAdapter(@Nullable List data) {
        super(R.layout.discover_music_list_item, data);
    }

    protected void convert(BaseViewHolder helper, ItemData item) {
        MethodBeat.i(449);
        // A null entry leaves the row's view untouched.
        if (item != null) {
            MusicSongListItemView itemView = (MusicSongListItemView) helper.getView(R.id.view_item);
            itemView.setData(item);
        }
        MethodBeat.o(449);
    }
}
