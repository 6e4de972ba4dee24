/*
 * Defines the endpoint for request code 100306. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into a CommonDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

@HttpAnnotation(requestCode = 100306)
public class SongPlayApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(583);
    String str = AppConstants.HOST + "/bumblebee/find/songs/play";
    MethodBeat.o(583);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(584);
    // This has the same result type as the download, like and share requests, so a caller reads
    // each of them as a CommonDetailModel.
    Object result = JSONUtils.toObject(str, CommonDetailModel.class);
    MethodBeat.o(584);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
