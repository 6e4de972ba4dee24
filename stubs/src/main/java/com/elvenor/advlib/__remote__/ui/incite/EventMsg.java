// Stand-in for the ad SDK's incite-video EventMsg (the SDK can't be had): 30 show, 31 click, 32 complete, 33 exit early.
package com.elvenor.advlib.__remote__.ui.incite;

public class EventMsg {
    public final int code;
    public final int requestId;

    public EventMsg(int code, int requestId) {
        this.code = code;
        this.requestId = requestId;
    }
}
