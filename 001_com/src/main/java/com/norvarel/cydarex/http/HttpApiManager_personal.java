/*
 * Registers one request, AboutRequestConfig, with ApiRegistry under key 4001, forwarding the
 * caller's update flag.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.personal.setting.request.AboutRequestConfig;

public class HttpApiManager_personal implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    ApiRegistry.registerApi(4001, new AboutRequestConfig(), update);
  }
}
