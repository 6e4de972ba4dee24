/*
 * Defines the endpoint for request code 100305. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into a CommonDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.CommonDetailModel;

@HttpAnnotation(requestCode = 100305)
public class SongShareApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(585);
    String str = AppConstants.HOST + "/bumblebee/find/songs/share";
    MethodBeat.o(585);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(586);
    // Parses the response as a single CommonDetailModel with JSONUtils.toObject, the same as the
    // play, like and download requests.
    Object result = JSONUtils.toObject(str, CommonDetailModel.class);
    MethodBeat.o(586);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
