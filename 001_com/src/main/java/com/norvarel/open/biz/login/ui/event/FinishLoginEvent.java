package com.norvarel.open.biz.login.ui.event;

/**
 * Closes the login page.
 */
public class FinishLoginEvent {
}
