package com.norvarel.open.qbase.user;

/**
 * EventBus event for a change of the login state; subscribers read the type.
 */
public class LoginEvent {

    /**
     * final, so the event cannot change after it is posted to several subscribers.
     */
    public final int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
