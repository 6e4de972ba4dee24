/*
 * Defines the endpoint for request code 100301. It builds the URL from AppConstants.HOST and a
 * fixed path, and parses the response into one DiscoverMusicListModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

@HttpAnnotation(requestCode = 100301)
public class DiscoverSongListApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(578);
    String str = AppConstants.HOST + "/bumblebee/find/songs";
    MethodBeat.o(578);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(579);
    // The same model class is used by RingLikeListApi and SongLikeListApi, so one handler for
    // DiscoverMusicListModel can serve all three responses.
    Object result = JSONUtils.toObject(str, DiscoverMusicListModel.class);
    MethodBeat.o(579);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
