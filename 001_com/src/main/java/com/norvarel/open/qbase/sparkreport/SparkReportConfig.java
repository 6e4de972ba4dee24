package com.norvarel.open.qbase.sparkreport;

import java.util.Map;

/**
 * Cold-start report settings given by the host app.
 */
public interface SparkReportConfig {

    boolean isColdStartReportOpen();

    String getColdStartVersion();

    boolean isShellSdkInitAsync();

    boolean isInnoSdkInitAsync();

    /**
     * BizReportModel has no fields, so an empty instance is enough.
     */
    BizReportModel getBizReportModel();

    Map<String, Object> getExtraReportParams();

    boolean isSparkReportEnabled();
}
