/*
 * Adds no methods and gives the base fragment callbacks a qlove-specific type.
 */
package com.valrotor.live.sdkbridge.qlove;

import com.valrotor.live.sdkbridge.core.BaseHostFragmentCallPluginInterface;

public interface IHostCallQlovePluginFragmentInterface extends BaseHostFragmentCallPluginInterface {

}
