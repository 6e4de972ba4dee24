package com.norvarel.bridge.base.commoninterface;

public interface IWebView {
    /** Calls the page's JS handler {@code name} with {@code args}. */
    void callHandler(String name, Object[] args);
}
