/*
 * Groups the ring feature's MVP contracts. RingView receives the like, download and set-ring
 * results that RingPresenter pushes to it, while Presenter adds nothing beyond IMvpPresenter.
 */
package com.fenlano.bumblebee.discover.music.player.ring;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;

public class RingContract {
    public interface RingView extends com.norvarel.framework.common.mvp.IMvpView {

        void updateLike(CommonDetailModel commonDetailModel);

        void updateDownload(CommonDetailModel commonDetailModel);

        void updateSetRing(DiscoverMusicRingApplyModel ringApplyModel);
    }

    public interface Presenter extends IMvpPresenter {

    }

}
