/*
 * Static holder for the logged-in user and token, backed by the spark_userinfo preferences file.
 * init loads both once, decrypting stored user info when the encrypt flag is set and falling back
 * to PreferenceUtil for missing entries; the getters call init lazily with the App context.
 * setUser and clearUser write through the shared editor and commit, but do nothing until init has
 * set the context.
 */
package com.norvarel.open.qbase.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.crypto.AesUtils;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;

/**
 * 用户会话实体类.
 */

public class UserSession {
    /**
     * Volatile, so a thread that reads true also sees the fields assigned before it in init.
     */
    private static volatile boolean initialized = false;

    private static Context context;
    private static String token;
    private static UserModel user;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;

    public static synchronized void init(Context context) {
        if (!isInitialized()) {
            UserSession.context = context;
            prefs = context.getSharedPreferences("spark_userinfo", Context.MODE_PRIVATE);
            // The editor is created once and reused by every write, each of which commits
            // synchronously.
            prefsEditor = prefs.edit();
            token = prefs.getString("user_token", "");
            String userInfo = prefs.getString("user_info", "");
            // Stored info is decrypted only when an earlier setUser set info_safe_encrypt;
            // otherwise it is read as plain JSON.
            if (prefs.getBoolean("info_safe_encrypt", false)) {
                userInfo = AesUtils.decrypt("PLACEHOLDER_KEY!", userInfo);
            }
            // A missing token entry in "spark_userinfo" falls back to the PreferenceUtil store, and
            // so does a missing user info entry below.
            if (!prefs.contains("user_token")) {
                token = PreferenceUtil.getString(context, "user_token", "");
            }
            user = JSONUtils.toObject(prefs.contains("user_info") ? userInfo : PreferenceUtil
                    .getString(context, "user_info", ""), UserModel.class);
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLoggedIn() {
        // Logged in means the user model carries a non-empty token; the separate token field is
        // not consulted.
        return null != user && !TextUtils.isEmpty(user.getToken());
    }

    public static UserModel getUser() {
        if (!isInitialized()) {
            init(App.get());
        }
        // Returns UserModel.EMPTY instead of null when not logged in, so callers need no null
        // check.
        return isLoggedIn() ? user : UserModel.EMPTY;
    }

    public static void setUser(UserModel user) {
        if (context != null) {
            if (user == null) {
                UserSession.user = null;
                UserSession.token = "";
                prefsEditor.putString("user_token", UserSession.token);
                prefsEditor.putString("user_info", "");
                prefsEditor.commit();
            } else {
                UserSession.user = user;
                // A user without a token keeps the previous token field and the stored token.
                if (!TextUtils.isEmpty(user.getToken())) {
                    UserSession.token = user.getToken();
                    prefsEditor.putString("user_token", UserSession.token);
                }
                String userJson = JSONUtils.toJson(UserSession.user);
                String encryptedUserStr = "";
                // User JSON is written encrypted and flagged, so the next init decrypts it.
                encryptedUserStr = AesUtils.encrypt("PLACEHOLDER_KEY!", userJson);
                prefsEditor.putString("user_info", encryptedUserStr);
                prefsEditor.putBoolean("info_safe_encrypt", true);
                prefsEditor.commit();
            }
        }
    }

    /**
     * Clears the fields and stored entries as setUser(null) does; the encrypt flag is left as it
     * was.
     */
    public static void clearUser() {
        if (context != null) {
            UserSession.user = null;
            UserSession.token = "";
            prefsEditor.putString("user_token", UserSession.token);
            prefsEditor.putString("user_info", "");
            prefsEditor.commit();
        }
    }

    public static String getToken() {
        if (!isInitialized()) {
            init(App.get());
        }
        // Prefers the token field, then the user's own token; each missing piece yields an empty
        // string, so the result is never null.
        return !TextUtils.isEmpty(UserSession.token) ? UserSession.token : (context ==
                null ? "" : (user == null ? "" : (TextUtils.isEmpty(user.getToken()) ? "" : user
                        .getToken())));
    }

    public static String getUid() {
        if (!isInitialized()) {
            init(App.get());
        }
        // Returns the member id of the loaded user even when isLoggedIn is false, or an empty
        // string when there is no context, user or id.
        return context == null ? "" : (user == null ? "" : TextUtils.isEmpty(user.getMemberId()) ? "" : user
                .getMemberId());
    }
}
