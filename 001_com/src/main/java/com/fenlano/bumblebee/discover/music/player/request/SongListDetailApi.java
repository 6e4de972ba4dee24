/*
 * Defines the endpoint for request code 100322. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into one MusicOrderDetailModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.MusicOrderDetailModel;

@HttpAnnotation(requestCode = 100322)
public class SongListDetailApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(576);
    String str = AppConstants.HOST + "/bumblebee/songlist/detail";
    MethodBeat.o(576);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(577);
    // The MethodBeat ids 576 and 577 are one apart, like the getUrl and getObj pair in each
    // sibling class.
    Object result = JSONUtils.toObject(str, MusicOrderDetailModel.class);
    MethodBeat.o(577);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
