/*
 * Defines the endpoint for request code 100303. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into a CommonDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

/**
 * The request code is distinct from every other request class here, from 100300 through 100323.
 */
@HttpAnnotation(requestCode = 100303)
public class SongLikeApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(569);
    String str = AppConstants.HOST + "/bumblebee/find/songs/like";
    MethodBeat.o(569);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(570);
    // Parses the response as a single CommonDetailModel, the same as the download, play and share
    // requests.
    Object result = JSONUtils.toObject(str, CommonDetailModel.class);
    MethodBeat.o(570);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
