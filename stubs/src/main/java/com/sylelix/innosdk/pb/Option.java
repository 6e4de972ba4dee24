// Stand-in for the Inno device-id SDK's start options (the SDK itself can't be had).
package com.sylelix.innosdk.pb;

public class Option {
    private boolean reportJSData;

    public void setbReportJSData(boolean report) {
        reportJSData = report;
    }

    public boolean isReportJSData() {
        return reportJSData;
    }
}
