package com.norvarel.open.biz.login.ui.event;

/**
 * Switches the login page to the page of a way (index in LoginPagerAdapter.LOGIN_WAYS).
 */
public class SwitchLoginWayEvent {
    /**
     * Ways 3 and 4 have a page only once the history list is set.
     */
    public int way;
}
