package com.norvarel.bridge.base.apimodel;

/** Base of the classes whose {@link JavascriptApi} methods a page calls; one instance per call. */
public abstract class AbstractApiHandler {
    private HybridContext hybridContext;

    public void setHybridContext(HybridContext hybridContext) {
        this.hybridContext = hybridContext;
    }

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    /**
     * The success response has errcode 0 and an empty errmsg, with data as given.
     */
    public ResponseItem getResp(Object data) {
        return EntityUtil.getResp(0, data);
    }
}
