package com.alibaba.sdk.android.httpdns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Alibaba Cloud HttpDNS: resolves hosts through the system resolver on a background
 * thread and caches the addresses. The *Async lookups return what is cached (null at first) and
 * start a resolve when the entry is missing or expired.
 */
public class HttpDnsService {

    /**
     * A fixed lifetime for every host; the SDK instead keeps each answer for the TTL its server
     * sends with it.
     */
    private static final long TTL_MS = 60_000L;

    private final Map<String, Entry> cache = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean ipv6;
    private volatile boolean expiredIpEnabled;

    private static final class Entry {
        final String[] v4;
        final String[] v6;
        final long time;

        Entry(String[] v4, String[] v6) {
            this.v4 = v4;
            this.v6 = v6;
            this.time = System.currentTimeMillis();
        }
    }

    private Entry lookup(final String host) {
        if (host == null) {
            return null;
        }
        Entry entry = cache.get(host);
        boolean expired = entry == null || System.currentTimeMillis() - entry.time > TTL_MS;
        if (expired) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    resolve(host);
                }
            });
        }
        return entry == null || (expired && !expiredIpEnabled) ? null : entry;
    }

    private void resolve(String host) {
        try {
            List<String> v4 = new ArrayList<>();
            List<String> v6 = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    v4.add(address.getHostAddress());
                } else if (address instanceof Inet6Address && ipv6) {
                    v6.add(address.getHostAddress());
                }
            }
            cache.put(host, new Entry(v4.toArray(new String[0]), v6.toArray(new String[0])));
        } catch (Exception ignored) {
            // unresolved hosts stay out of the cache and are tried again on the next lookup
        }
    }

    public String getIpByHostAsync(String host) {
        Entry entry = lookup(host);
        return entry == null || entry.v4.length == 0 ? null : entry.v4[0];
    }

    public String[] getIpsByHostAsync(String host) {
        Entry entry = lookup(host);
        return entry == null ? new String[0] : entry.v4;
    }

    public String getIPv6ByHostAsync(String host) {
        Entry entry = lookup(host);
        return entry == null || entry.v6.length == 0 ? null : entry.v6[0];
    }

    public void enableIPv6(boolean enable) {
        ipv6 = enable;
    }

    public void setExpiredIPEnabled(boolean enable) {
        expiredIpEnabled = enable;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            lookup(host);
        }
    }

    /** The system resolver keeps its own cache; kept for callers. */
    public void setCachedIPEnabled(boolean enable) {
    }

    /** Lookups go through the system resolver, never over HTTP(S); kept for callers. */
    public void setHTTPSRequestEnabled(boolean enable) {
    }

    public void setLogEnabled(boolean enable) {
    }

    /**
     * Ignored here; the SDK resolves its pre-resolve hosts again after a network change.
     */
    public void setPreResolveAfterNetworkChanged(boolean enable) {
    }

    public void setTimeoutInterval(int timeoutMs) {
    }
}
