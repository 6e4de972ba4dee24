/*
 * Declares separate allowed, blocked and trusted checks for a URL string.
 */
package com.fenlano.bumblebee.common.filter;

public interface UrlFilter {
    boolean isAllowed(String url);

    boolean isBlocked(String url);

    boolean isTrusted(String url);

}
