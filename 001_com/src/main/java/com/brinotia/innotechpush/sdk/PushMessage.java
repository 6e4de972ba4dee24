package com.brinotia.innotechpush.sdk;

/**
 * A message from the push socket (cmd 4, or the offline list of the login reply).
 * pass_through 1 means it goes to the app without a notification.
 */
public class PushMessage {
    private String msg_id;
    private String title;
    private String content;
    private String extra;
    /**
     * Any value but 1, including a missing field (0), means a notification.
     */
    private int pass_through;
    /**
     * Transient, so Gson neither reads nor writes it; it is set after parsing.
     */
    private transient boolean offLineMsg;

    public String getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isPassThrough() {
        return pass_through == 1;
    }

    public boolean isOffLineMsg() {
        return offLineMsg;
    }

    public void setOffLineMsg(boolean offLineMsg) {
        this.offLineMsg = offLineMsg;
    }
}
