/*
 * Callback through which RingActionRequester hands parsed replies to its owner. Like, download and
 * common or collect results arrive as CommonDetailModel, and set-ring results arrive as
 * DiscoverMusicRingApplyModel.
 */
package com.fenlano.bumblebee.discover.music.player.ring;

import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;

public interface RingActionListener {

    void onLikeUpdated(CommonDetailModel likeModel);

    void onDownloadUpdated(CommonDetailModel downloadModel);

    void onCommonUpdated(CommonDetailModel commonModel);

    void onRingApplied(DiscoverMusicRingApplyModel ringApplyModel);
}
