package com.norvarel.framework.http.api;

/**
 * One server API: where it lives and how its response text becomes an object.
 */
public interface ApiSpec {
    /**
     * The address requests with this spec's code are sent to.
     */
    String getUrl();

    /**
     * Returns the parsed object, or null when the text does not parse.
     */
    Object getObj(String response);

    /**
     * True when the body is not the {code,message,data,currentTime} envelope.
     */
    boolean isResponseNotApiFormat();
}
