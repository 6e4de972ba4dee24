/*
 * Declares the user-works endpoint at the profile works path. As in the list endpoint, getObj
 * returns the raw response string and leaves parsing to the caller, and each method pairs its
 * MethodBeat ids.
 */
package com.fenlano.bumblebee.video.user.api;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;

/**
 * 获取用户作品列表
 */
@HttpAnnotation(requestCode = 900023)
public class UserWorksApi implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(2269);
    String result = AppConstants.HOST + "/bumblebee/profile/works";
    MethodBeat.o(2269);
    return result;
  }

  @Override
  public Object getObj(String s) {
    MethodBeat.i(2270);
    String result = parse(s);
    MethodBeat.o(2270);
    return result;
  }

  @Override public boolean isResponseNotApiFormat() {
    return false;
  }

  /**
   * Identity pass-through, so a null body comes back as null.
   */
  public String parse(String s) {
    return s;
  }
}
