/*
 * Receiver that AdReportModel.report finds through ServiceLocator and hands itself to, along with
 * a type code.
 */
package com.norvarel.cydarex.ad.report;

import com.norvarel.cydarex.ad.feeds.AdTypeProvider;

public interface AdReportCallback {
  void onReport(int type, AdReportModel adReportModel);
  void onFeedReport(AdReportModel adReportModel, AdTypeProvider adTypeProvider);
}
