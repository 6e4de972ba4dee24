/*
 * Declares the user-info endpoint for the HTTP framework. getUrl joins the shared host with the
 * info path, and getObj passes the raw response to parse, which maps the JSON onto a
 * CommunityUserModel. Every MethodBeat.i call is closed by an o call with the same id.
 */
package com.fenlano.bumblebee.video.user.api;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.config.AppConstants;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

/**
 * 获取用户基础信息
 */
@HttpAnnotation(requestCode = 900207)
public class UserInfoApi implements ApiSpec {

  @Override
  public String getUrl() {
    MethodBeat.i(2271);
    String result = AppConstants.HOST + "/bumblebee/user/info";
    MethodBeat.o(2271);
    return result;
  }

  @Override
  public Object getObj(String s) {
    MethodBeat.i(2273);
    // Returns a parsed model rather than the raw string, unlike the list and works endpoints.
    CommunityUserModel result = parse(s);
    MethodBeat.o(2273);
    return result;
  }

  @Override public boolean isResponseNotApiFormat() {
    return false;
  }

  public CommunityUserModel parse(String s) {
    MethodBeat.i(2272);
    CommunityUserModel result = JSONUtils.toObj(s, CommunityUserModel.class);
    MethodBeat.o(2272);
    return result;
  }
}
