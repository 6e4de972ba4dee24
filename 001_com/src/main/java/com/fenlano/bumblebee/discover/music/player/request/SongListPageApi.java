/*
 * Defines the endpoint for request code 100321. The URL is AppConstants.HOST plus a fixed path.
 * getObj passes the response string to parseSongListPage, which returns a DiscoverItemListModel.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverItemListModel;

@HttpAnnotation(requestCode = 100321)
public class SongListPageApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(580);
    String str = AppConstants.HOST + "/bumblebee/songlist/list";
    MethodBeat.o(580);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(582);
    // Delegating keeps a single parsing path, so the framework's Object result and a direct typed
    // call produce the same model.
    Object parseSongListPage = parseSongListPage(str);
    MethodBeat.o(582);
    return parseSongListPage;
  }

  /**
   * Public so code can parse a page response without the framework and get a typed
   * DiscoverItemListModel. It has its own MethodBeat id, 581, so it is traced inside getObj's 582
   * pair.
   */
  public DiscoverItemListModel parseSongListPage(String str) {
    MethodBeat.i(581);
    DiscoverItemListModel discoverItemListModel = JSONUtils.toObject(str, DiscoverItemListModel.class);
    MethodBeat.o(581);
    return discoverItemListModel;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
