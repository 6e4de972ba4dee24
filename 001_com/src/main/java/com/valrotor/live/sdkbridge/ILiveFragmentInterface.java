package com.valrotor.live.sdkbridge;

import com.valrotor.live.sdkbridge.core.BaseHostFragmentCallPluginInterface;

/**
 * 直播间fragment接口
 */

public interface ILiveFragmentInterface extends BaseHostFragmentCallPluginInterface{

}
