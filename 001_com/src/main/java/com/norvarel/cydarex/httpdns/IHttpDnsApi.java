package com.norvarel.cydarex.httpdns;

import java.util.List;

/** Host-to-IP lookups through an HTTP DNS service, with its settings. */
public interface IHttpDnsApi {
    void enableIPv6(boolean enable);

    String getIPv6ByHostAsync(String hostName);

    String lookupIp(String host);

    String[] lookupIps(String host);

    void setCachedIPEnabled(boolean enable);

    void setExpiredIPEnabled(boolean enable);

    void setHTTPSRequestEnabled(boolean enable);

    void setLogEnabled(boolean enable);

    void setPreResolveAfterNetworkChanged(boolean enable);

    void setPreResolveHosts(List<String> hosts);

    void setTimeoutInterval(int interval);
}
