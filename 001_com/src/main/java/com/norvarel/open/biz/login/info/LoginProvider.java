/*
 * Source of the account id that LoginSession looks up and caches.
 */
package com.norvarel.open.biz.login.info;

public interface LoginProvider {

    String getAccountId();

}
