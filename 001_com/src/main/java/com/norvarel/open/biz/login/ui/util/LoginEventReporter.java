package com.norvarel.open.biz.login.ui.util;

import com.norvarel.open.biz.login.ui.tracker.LoginTracker;

/**
 * Login page events, sent through LoginTracker with where the page was opened from.
 */
public class LoginEventReporter {
    /** Report names of the pages, by page index. */
    public static final String[] WAY_NAMES = {"tel", "account", "wechat", "fast", "history"};

    /**
     * from and eventFrom are joined with "|", for example "home|banner"; a null part appears as
     * "null".
     */
    public static void report(String pagePath, String event, String from, String eventFrom) {
        LoginTracker.trackAction(pagePath, event, from + "|" + eventFrom);
    }

    public static void reportFocus(String pagePath, String field, String from, String eventFrom) {
        report(pagePath, "focus_" + field, from, eventFrom);
    }

    public static void reportAction(String way, String action, String from, String eventFrom) {
        report("/login/" + way, action, from, eventFrom);
    }

    public static void reportEvent(String event, String from, String eventFrom) {
        report("/login", event, from, eventFrom);
    }

    public static void reportEnterPage(boolean wechatSupported, int way, String savedPhone, String lastType,
                                       String defaultWay, String from, String eventFrom) {
        // way must be 0 to 4 and savedPhone not null. Gives, for example,
        // "enter;wechat=true;phone=false;last=…;default=…".
        report("/login/" + WAY_NAMES[way], "enter;wechat=" + wechatSupported + ";phone=" + !savedPhone.isEmpty()
                + ";last=" + lastType + ";default=" + defaultWay, from, eventFrom);
    }

    public static void reportLoginSuccess(String way, String loginType, String from, String eventFrom) {
        report("/login/" + way, "login_success;" + loginType, from, eventFrom);
    }

    public static void reportLoginFailed(String way, String message, String from, String eventFrom) {
        report("/login/" + way, "login_failed;" + message, from, eventFrom);
    }
}
