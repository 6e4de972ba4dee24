/*
 * Inherits every host-to-plugin call unchanged, giving the qlove plugin its own type.
 */
package com.valrotor.live.sdkbridge.qlove;

import com.valrotor.live.sdkbridge.core.BaseHostCallPluginInterface;

public interface IHostCallQlovePluginInterface extends BaseHostCallPluginInterface {
}
