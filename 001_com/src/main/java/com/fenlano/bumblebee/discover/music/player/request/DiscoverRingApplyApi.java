/*
 * Defines the endpoint for request code 100304. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed as one DiscoverMusicRingApplyModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicRingApplyModel;

@HttpAnnotation(requestCode = 100304)
public class DiscoverRingApplyApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(563);
    String str = AppConstants.HOST + "/bumblebee/find/songs/apply";
    MethodBeat.o(563);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(564);
    // Unlike the category request, the body is read with JSONUtils.toObject as a single object, so
    // callers cast the result to DiscoverMusicRingApplyModel rather than a List.
    Object result = JSONUtils.toObject(str, DiscoverMusicRingApplyModel.class);
    MethodBeat.o(564);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
