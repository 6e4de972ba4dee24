package com.norvarel.open.qbase.ad;

/**
 * Ad SDK identity of the host app.
 */
public interface IAdProvider {

    String getAppId();

    String getAppName();

    boolean isDebugMode();
}
