package com.fenlano.bumblebee.video.util;

import android.text.TextUtils;

import com.norvarel.open.qbase.user.UserSession;

/**
 * Whether a member id is the signed-in user's.
 */
public class UserUtil {
    public static boolean isCurrentUser(String memberId) {
        // An empty or null id is never the current user, even when no one is signed in.
        return !TextUtils.isEmpty(memberId) && TextUtils.equals(memberId, UserSession.getUid());
    }
}
