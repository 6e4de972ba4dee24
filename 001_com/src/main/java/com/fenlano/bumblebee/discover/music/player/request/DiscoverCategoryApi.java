/*
 * Describes one endpoint under the ApiSpec contract. getUrl joins AppConstants.HOST with a fixed
 * path, and getObj turns the response string into category models. Request code 100300 ties the
 * class to this call.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.List;

@HttpAnnotation(requestCode = 100300)
public class DiscoverCategoryApi implements ApiSpec {
  @Override
  public String getUrl() {
    // MethodBeat.i and MethodBeat.o get the same id, 565, so the pair marks this method's entry
    // and exit; the value is kept before o so that o runs before the return.
    MethodBeat.i(565);
    String str = AppConstants.HOST + "/bumblebee/find/songs/cates";
    MethodBeat.o(565);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(566);
    // JSONUtils.toList makes a List of DiscoverCategoryModel rather than a single object, so
    // callers must cast getObj's Object result to a List.
    List list = JSONUtils.toList(str, DiscoverCategoryModel.class);
    MethodBeat.o(566);
    return list;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
