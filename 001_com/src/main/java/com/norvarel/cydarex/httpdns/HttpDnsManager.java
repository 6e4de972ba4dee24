/*
 * Wraps one HttpDnsService from the Alibaba HttpDNS SDK behind the IHttpDnsApi interface, as a
 * process-wide singleton created on first use. getInstance builds the service once from the
 * application context. Each interface method then fetches that service and passes its arguments on
 * unchanged. Every method checks for a null service first, so in that case the setters do nothing
 * and the lookups return null.
 */
package com.norvarel.cydarex.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsManager implements IHttpDnsApi {

    private final HttpDnsService service;
    private static final Object lock = new Object();
    private static HttpDnsManager instance = null;

    private HttpDnsManager(Context ctx) {
        service = HttpDns.getService(ctx, "YOUR_ACCOUNT_ID", "YOUR_SECRET_KEY");
    }

    private HttpDnsService getService() {
        return service;
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops a second
     * thread that also saw null from building another manager. Only the first caller's context is
     * used; contexts passed on later calls are ignored.
     */
    public static HttpDnsManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Taking the application context keeps the singleton from holding on to an
                    // Activity or other short-lived context that was passed in.
                    instance = new HttpDnsManager(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void enableIPv6(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.enableIPv6(enable);
        }
    }

    @Override
    public String getIPv6ByHostAsync(String hostName) {
        HttpDnsService service = getService();
        if (service != null) {
            return service.getIPv6ByHostAsync(hostName);
        }
        return null;
    }

    @Override
    public String lookupIp(String host) {
        HttpDnsService service = getService();
        if (service != null) {
            // Lookups return whatever the SDK's async methods hand back, or null when there is no
            // service, so callers must handle null.
            return service.getIpByHostAsync(host);
        }
        return null;
    }

    @Override
    public String[] lookupIps(String host) {
        HttpDnsService service = getService();
        return service == null ? null : service.getIpsByHostAsync(host);
    }

    @Override
    public void setCachedIPEnabled(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setCachedIPEnabled(enable);
        }
    }

    @Override
    public void setExpiredIPEnabled(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setExpiredIPEnabled(enable);
        }
    }

    @Override
    public void setHTTPSRequestEnabled(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setHTTPSRequestEnabled(enable);
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setLogEnabled(enable);
        }
    }

    @Override
    public void setPreResolveAfterNetworkChanged(boolean enable) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setPreResolveAfterNetworkChanged(enable);
        }
    }

    @Override
    public void setPreResolveHosts(List<String> hosts) {
        HttpDnsService service = getService();
        if (service != null && hosts != null) {
            // The SDK method takes an ArrayList, so an ArrayList is passed on as is and any other
            // List is copied into a new one. A null list is ignored.
            if (hosts instanceof ArrayList) {
                service.setPreResolveHosts((ArrayList<String>) hosts);
            } else {
                service.setPreResolveHosts(new ArrayList<String>(hosts));
            }
        }
    }

    @Override
    public void setTimeoutInterval(int interval) {
        HttpDnsService service = getService();
        if (service != null) {
            service.setTimeoutInterval(interval);
        }
    }

}
