package com.norvarel.open.biz.login.ui.holder;

/**
 * What a login page asks of the login activity.
 */
public interface LoginActionListener {
    void onAccountLogin(String account, String password);

    void onWechatLogin();

    void onFastLogin();

    void onSwitchLoginWay(int target);

    void onSwitchToAccount(int target, String account);
}
