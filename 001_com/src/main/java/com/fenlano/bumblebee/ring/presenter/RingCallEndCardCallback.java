package com.fenlano.bumblebee.ring.presenter;

import com.fenlano.bumblebee.ring.model.RingCallEndCardModel;

/**
 * Description: 来电结束卡片回调
 */
public interface RingCallEndCardCallback {
    /**
     * 请求成功
     * @param model 卡片数据
     */
    void onSuccess(RingCallEndCardModel model);

    /**
     * 请求失败
     */
    void onError();
}
