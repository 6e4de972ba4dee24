/*
 * Defines the endpoint for request code 100319. The URL is AppConstants.HOST plus a fixed path.
 * getObj passes the response to parseSources, which returns either a list of MusicSourceModel or
 * null.
 */
package com.fenlano.bumblebee.discover.music.player.request;

import android.text.TextUtils;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.common.model.MusicSourceModel;

import java.util.List;

@HttpAnnotation(requestCode = 100319)
public class SongListSourceApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(587);
    String str = AppConstants.HOST + "/bumblebee/songlist";
    MethodBeat.o(587);
    return str;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(589);
    // The value can be null, because parseSources returns null for an empty body, so a caller of
    // getObj must check for it.
    Object parseSources = parseSources(str);
    MethodBeat.o(589);
    return parseSources;
  }

  public List<MusicSourceModel> parseSources(String str) {
    MethodBeat.i(588);
    List<MusicSourceModel> sources;
    // TextUtils.isEmpty is true for both null and a zero-length string, so in either case the
    // method returns null without calling JSONUtils.
    if (TextUtils.isEmpty(str)) {
      sources = null;
    } else {
      // Only a non-empty body gets here; it is parsed as a list, so a JSON array gives one
      // MusicSourceModel per element.
      sources = JSONUtils.toList(str, MusicSourceModel.class);
    }
    MethodBeat.o(588);
    return sources;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

}
