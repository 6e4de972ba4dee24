/*
 * Defines the endpoint for request code 100316. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into one DiscoverMusicListModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

@HttpAnnotation(requestCode = 100316)
public class RingLikeListApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(592);
    String str = AppConstants.HOST + "/bumblebee/ring/like-list";
    MethodBeat.o(592);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(593);
    // This shares DiscoverMusicListModel with DiscoverSongListApi, so the result has the same
    // shape as the song list result.
    Object result = JSONUtils.toObject(str, DiscoverMusicListModel.class);
    MethodBeat.o(593);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
