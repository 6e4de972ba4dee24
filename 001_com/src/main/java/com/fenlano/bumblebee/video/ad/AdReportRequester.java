/*
 * Posts an ad report for the signed-in user and passes the resulting reward back through
 * ReportCallback. requestReport stores the callback, then sends token, ad_type and slot_id under
 * request code 90000 with this object as the result receiver. onResult routes that code to
 * handleResponse, which calls onSuccess with the model's reward or onFailure.
 */
package com.fenlano.bumblebee.video.ad;

import android.content.Context;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.ad.VideoAdReportModel;
import com.fenlano.bumblebee.common.network2.RequestManager2;

public class AdReportRequester implements RequestManager2.ResultCallback {
  public void requestReport(Context context, String adType, String slotId, ReportCallback callback) {
    MethodBeat.i(1389);
    // Only one listener is held, so a second requestReport before the first answer replaces the
    // callback either result would reach.
    this.listener = callback;
    RequestManager2.post(
        context,
        90000,
        NameValueUtils.init().append("token", UserSession.getToken())
            .append("ad_type", adType).append("slot_id", slotId).build(),
        this
    );
    MethodBeat.o(1389);
  }

  @Override
  public void onResult(boolean success, int code, int requestCode, String message, Object data) {
    MethodBeat.i(1390);
    switch (requestCode) {
      case 90000:
        handleResponse(success, code, data);
        break;
      default:
        break;
    }
    MethodBeat.o(1390);
  }

  private void handleResponse(boolean b, int code, Object data) {
    MethodBeat.i(1391);
    // Success needs all three: transport success, code 0 and a non-null body. The cast relies on
    // data being the VideoAdReportModel that AdReportRequest.getObj builds.
    if (b && code == 0 && data != null) {
      if (listener != null) {
        listener.onSuccess(((VideoAdReportModel) data).getReward());
      }
    } else {
      if (listener != null) {
        listener.onFailure();
      }
    }
    MethodBeat.o(1391);
  }

  public interface ReportCallback {

    void onSuccess(int reward);

    void onFailure();
  }

  private ReportCallback listener;
}
