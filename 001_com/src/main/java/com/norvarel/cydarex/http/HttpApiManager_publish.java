/*
 * Registers the publish module's two requests with ApiRegistry under the adjacent keys 900029 and
 * 900030, forwarding the caller's update flag unchanged.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.model.PublishRequest;
import com.fenlano.bumblebee.publish2.OssSignRequest;

public class HttpApiManager_publish implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    ApiRegistry.registerApi(900030, new PublishRequest(), update);
    ApiRegistry.registerApi(900029, new OssSignRequest(), update);
  }
}
