/*
 * Defines the endpoint for request code 100302. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into a CommonDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

@HttpAnnotation(requestCode = 100302)
public class SongDownloadApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(567);
    String str = AppConstants.HOST + "/bumblebee/find/songs/download";
    MethodBeat.o(567);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(568);
    // CommonDetailModel is also the result type of SongLikeApi, SongPlayApi and SongShareApi, so
    // callers can read all four responses as the same type.
    Object result = JSONUtils.toObject(str, CommonDetailModel.class);
    MethodBeat.o(568);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
