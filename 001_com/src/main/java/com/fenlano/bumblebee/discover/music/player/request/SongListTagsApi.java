/*
 * Defines the endpoint for request code 100320. The URL is AppConstants.HOST plus a fixed path.
 * getObj passes the response to parseCategories, which returns a list of DiscoverCategoryModel,
 * the same model as DiscoverCategoryApi.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.discover.music.model.DiscoverCategoryModel;

import java.util.List;

@HttpAnnotation(requestCode = 100320)
public class SongListTagsApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(571);
    String str = AppConstants.HOST + "/bumblebee/songlist/tags";
    MethodBeat.o(571);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(573);
    // The local variable uses a raw List, but the value comes from the typed parseCategories, so
    // the elements are DiscoverCategoryModel.
    List parseCategories = parseCategories(str);
    MethodBeat.o(573);
    return parseCategories;
  }

  /**
   * Public so callers can get a typed List<DiscoverCategoryModel> directly. There is no
   * empty-string check like the one in SongListSourceApi, so any input goes straight to
   * JSONUtils.toList.
   */
  public List<DiscoverCategoryModel> parseCategories(String str) {
    MethodBeat.i(572);
    List<DiscoverCategoryModel> categories = JSONUtils.toList(str, DiscoverCategoryModel.class);
    MethodBeat.o(572);
    return categories;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
