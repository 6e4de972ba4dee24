package com.valrotor.live.sdkbridge;

import com.valrotor.live.sdkbridge.core.BasePluginCallHostInterface;

/**
 * 插件调用宿主的接口
 */

public interface IPLCallHostInterface extends BasePluginCallHostInterface {
}
