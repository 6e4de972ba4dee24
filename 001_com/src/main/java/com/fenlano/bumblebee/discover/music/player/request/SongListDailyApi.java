/*
 * Defines the endpoint for request code 100323. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into one MusicOrderDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.MusicOrderDetailModel;

@HttpAnnotation(requestCode = 100323)
public class SongListDailyApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(574);
    String str = AppConstants.HOST + "/bumblebee/songlist/daily";
    MethodBeat.o(574);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(575);
    // This shares MusicOrderDetailModel with SongListDetailApi, so both responses have the same
    // shape and differ only in their path.
    Object result = JSONUtils.toObject(str, MusicOrderDetailModel.class);
    MethodBeat.o(575);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
