package com.norvarel.cydarex.lib.account;

/** The signed-in user as the shared services see it. */
public interface Account {
    String getMemberId();

    String getToken();
}
