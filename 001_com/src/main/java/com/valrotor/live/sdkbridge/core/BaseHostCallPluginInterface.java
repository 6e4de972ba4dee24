/*
 * Declares the calls a host app makes into a plugin: startup and account setup, login and logout,
 * payment status, plugin version and entry fragment.
 */
package com.valrotor.live.sdkbridge.core;

public interface BaseHostCallPluginInterface {
    void initAppOnCreate();

    void initAccount();

    void setEnterPluginFrom(int from);

    void loginToLive(String uniqueId, String token);

    void implicitAgreement(String inviteId);

    void loginOut();

    String getPluginVersion();

    void handleWechatPay(int status);

    String createEntryFragment();
}
