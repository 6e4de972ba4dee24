package com.valrotor.live.sdkbridge.qlove;

import com.valrotor.live.sdkbridge.core.BasePluginCallHostInterface;

/** What the dating plugin calls on the host; the host registers it with CallHandle under this name. */
public interface IQlovePluginCallHostInterface extends BasePluginCallHostInterface {
}
