package com.fenlano.bumblebee.video.redpakcetrain.b;

import com.norvarel.framework.common.mvp.IMvpPresenter;
import com.norvarel.framework.common.mvp.IMvpView;
import com.fenlano.bumblebee.video.redpakcetrain.model.RedPacketRainModel;

/**
 * Groups the view and presenter interfaces for the red packet rain screen.
 */
public class RedPacketRainContract {
    /**
     * Screen side: receives parsed info or a failure, and the reward outcome.
     */
    public interface View2 extends IMvpView{

        void onInfoFail();

        void onRewardFail();

        void rewardSuccess();

        void updateRedPacketInfo(RedPacketRainModel redPacketRainInfo);
    }

    public interface Presenter extends IMvpPresenter {

    }
}
