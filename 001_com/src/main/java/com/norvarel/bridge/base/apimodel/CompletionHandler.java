package com.norvarel.bridge.base.apimodel;

/** Returns a handler's result to the calling page. */
public interface CompletionHandler {
    /**
     * Dispatch failures also arrive here, with errcode -1.
     */
    void complete(ResponseItem response);
}
