package com.norvarel.open.biz.login.ui.error;

import android.app.Activity;

import com.norvarel.framework.core.utils.ActivityUtils;
import com.norvarel.open.biz.login.repository.LoginApiException;

/**
 * Whether the login page should act on a failure itself: a server refusal while the page lives.
 */
public class LoginErrorChecker {
    public static boolean shouldHandle(Activity activity, Throwable throwable) {
        // False for any other failure, such as a network error, and for a page that is no longer
        // alive.
        return throwable instanceof LoginApiException && ActivityUtils.isActivityAlive(activity);
    }
}
