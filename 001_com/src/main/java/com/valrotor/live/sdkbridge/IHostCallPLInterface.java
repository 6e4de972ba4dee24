package com.valrotor.live.sdkbridge;

import com.valrotor.live.sdkbridge.core.BaseHostCallPluginInterface;

/**
 * 宿主调用插件的接口
 */

public interface IHostCallPLInterface extends BaseHostCallPluginInterface {

}
