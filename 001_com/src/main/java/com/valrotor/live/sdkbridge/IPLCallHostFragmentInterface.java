package com.valrotor.live.sdkbridge;

import com.valrotor.live.sdkbridge.core.BasePluginCallHostFragmentInterface;

/** The host fragment the live plugin's fragment is shown in, as the plugin sees it. */
public interface IPLCallHostFragmentInterface extends BasePluginCallHostFragmentInterface {
}
