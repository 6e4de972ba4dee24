/*
 * Declares the user-list endpoint, request code 900022. Its getObj passes the response body
 * through parse unchanged, so callers receive the raw JSON string and must parse it themselves.
 */
package com.fenlano.bumblebee.video.user.api;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

@HttpAnnotation(requestCode = 900022)
public class UserListApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(2267);
    String result = AppConstants.HOST + "/bumblebee/user/listv2";
    MethodBeat.o(2267);
    return result;
  }

  @Override
  public Object getObj(String s) {
    MethodBeat.i(2268);
    String result = parse(s);
    MethodBeat.o(2268);
    return result;
  }

  @Override public boolean isResponseNotApiFormat() {
    return false;
  }

  /**
   * Identity: returns the input as is, null included.
   */
  public String parse(String s) {
    return s;
  }
}
