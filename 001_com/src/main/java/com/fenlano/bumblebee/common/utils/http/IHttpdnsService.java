/*
 * Contract for a resolver that gets host IPs over HTTP rather than through system DNS. The setters
 * configure pre-resolved hosts, the timeout, caching, logging, HTTPS use and whether expired
 * entries may be used, and init starts the instance. lookupIp and lookupIps answer synchronously
 * and may return null when there is no result.
 */
package com.fenlano.bumblebee.common.utils.http;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.util.List;

@Keep
public interface IHttpdnsService {

    /**
     * 设置预解析的域名列表
     *
     * @param hosts 域名列表
     */
    void setPreResolveHosts(List<String> hosts);

    void setTimeoutInterval(int timeout);

    void setCachedIPEnabled(boolean enable);

    void setLogEnabled(boolean enable);

    /**
     * 设置当网络状态发生变化的过程中，是否需要立即预解析域名
     */
    void setPreResolveAfterNetworkChanged(boolean enable);

    /**
     * 设置是否支持使用HTTPS获取域名解析结果
     */
    void setHTTPSRequestEnabled(boolean enable);

    /**
     * 设置当本地DNS缓存过期后，是否继续使用过期的DNS
     */
    void setExpiredIPEnabled(boolean enable);

    /**
     * 初始化SDK实例
     */
    void init();

    /**
     * 同步接口，获取IP，没有结果时返回空
     */
    @Nullable
    String lookupIp(String host);

    /**
     * 同步接口，获取IPs，没有结果时返回空
     */
    @Nullable
    String[] lookupIps(String host);
}
