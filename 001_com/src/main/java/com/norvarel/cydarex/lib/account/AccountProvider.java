package com.norvarel.cydarex.lib.account;

import com.norvarel.open.qbase.user.UserSession;

public class AccountProvider {
    /**
     * One shared instance that keeps no values; each getter reads UserSession again, so results
     * follow the current session.
     */
    private static final Account ACCOUNT = new Account() {
        @Override
        public String getMemberId() {
            return UserSession.getUid();
        }

        @Override
        public String getToken() {
            return UserSession.getToken();
        }
    };

    public static Account get() {
        return ACCOUNT;
    }
}
