/*
 * Captures, for one feed item, the player control, the item's group id and video duration, the
 * model itself and an empty JSONObject for extra data. The constructor only stores values;
 * MiduPlayerAdapter.bindVideoItem creates one per call and registers it as a listener.
 */
package com.norvarel.feed.video.compatibleApi.midu;

import com.norvarel.feed.video.detail.model.ShortVideoItemModel;
import com.lechuan.midunovel.videoplayer.core.IMediaPlayerControl;
import com.lechuan.midunovel.videoplayer.core.SimpleMediaPlayerListener;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import org.json.JSONObject;

public class MiduPlayerStats extends SimpleMediaPlayerListener {

    private IMediaPlayerControl player;
    private long itemId;
    private int itemPosition;
    private ShortVideoItemModel item;
    private JSONObject extras;

    public MiduPlayerStats(IMediaPlayerControl mediaControl, ShortVideoItemModel item){
        MethodBeat.i(4095);
        player = mediaControl;
        itemId = item.getGroupId();
        itemPosition = item.getVideoDuration();
        this.item = item;
        extras = new JSONObject();
        MethodBeat.o(4095);
    }
}
