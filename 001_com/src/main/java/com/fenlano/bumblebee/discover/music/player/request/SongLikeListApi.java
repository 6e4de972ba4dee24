/*
 * Defines the endpoint for request code 100315. The URL is AppConstants.HOST plus a fixed path,
 * and the response is parsed into one DiscoverMusicListModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;

@HttpAnnotation(requestCode = 100315)
public class SongLikeListApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(590);
    String str = AppConstants.HOST + "/bumblebee/find/songs/like-list";
    MethodBeat.o(590);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(591);
    // This has the same model as DiscoverSongListApi and RingLikeListApi, so a caller can show
    // these results with the code it uses for the plain song list.
    Object result = JSONUtils.toObject(str, DiscoverMusicListModel.class);
    MethodBeat.o(591);
    return result;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
