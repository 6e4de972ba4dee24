package com.valrotor.live.sdkbridge.qlove;

import com.valrotor.live.sdkbridge.core.BasePluginCallHostFragmentInterface;

/** The host fragment the dating plugin's fragment is shown in, as the plugin sees it. */
public interface IQlovePluginCallHostFragmentInterface extends BasePluginCallHostFragmentInterface {
}
