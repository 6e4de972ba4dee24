package com.norvarel.open.biz.login.ui;

import android.content.Context;

import com.norvarel.open.biz.account.UserModel;

/**
 * 登录组件对外统一协议
 */
public interface LoginUiController {

    /**
     * 展示登录页面
     */
    void openLogin(Context context);

    /**
     * 展示账户信息页
     */
    void openAccountPage(Context context);

    /**
     * 获取当前登录用户信息
     */
    UserModel getCurrentUser();

    /**
     * 退出登录
     */
    void logout(Context context);

    /**
     * 成功响应后调用
     */
    void onLoginSuccess(Context context, UserModel mUserModel);


    /***
     * 统一异常处理
     */
    void showLoginError(Context context, int code, String message);


    /**
     * 登录
     */
    void loginWithPassword(Context context, String phone, String smsCode);

}
