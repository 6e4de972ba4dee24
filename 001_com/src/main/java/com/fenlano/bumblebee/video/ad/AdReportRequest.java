/*
 * Describes the ad report endpoint under request code 90000. getUrl builds the address from
 * AppConstants.HOST, and getObj turns the response body into a VideoAdReportModel through
 * parseReport and JSONUtils.
 */
package com.fenlano.bumblebee.video.ad;

import com.norvarel.framework.annotation.HttpAnnotation;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.api.ApiSpec;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.VideoAdReportModel;
import com.fenlano.bumblebee.common.config.AppConstants;

/**
 * Request code 90000 is the same number AdReportRequester posts with and matches in onResult,
 * which links that requester to this spec.
 */
@HttpAnnotation(requestCode = 90000)
public class AdReportRequest implements ApiSpec {
  @Override
  public String getUrl() {
    MethodBeat.i(1386);
    String url = AppConstants.HOST + "/bumblebee/ad/report";
    MethodBeat.o(1386);
    return url;
  }

  @Override
  public boolean isResponseNotApiFormat() {
    return false;
  }

  @Override
  public Object getObj(String str) {
    MethodBeat.i(1388);
    Object obj = parseReport(str);
    MethodBeat.o(1388);
    return obj;
  }

  public VideoAdReportModel parseReport(String str) {
    MethodBeat.i(1387);
    VideoAdReportModel model = JSONUtils.toObj(str, VideoAdReportModel.class);
    MethodBeat.o(1387);
    return model;
  }
}
