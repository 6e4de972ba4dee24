/*
 * Contract through which the host app customizes the login screen: which quick-login and
 * third-party entries to show, the images, texts and colors, whether the agreement bar appears,
 * and an extra custom view. Most getters return resource ids marked by annotations. getStrokeColor
 * is the exception, returning a resolved color int rather than a color resource like
 * getButtonColorRes and getTextColorRes.
 */
package com.norvarel.open.biz.login.ui;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import java.util.ArrayList;

public interface LoginUiStyle {
    /**
     * Interface fields are implicitly public static final, but the array contents can still be
     * changed by any code that holds them; the next constant is the same.
     */
    String[] quickLoginTypes = new String[]{"tel_login","account_login","fast_login"};//快捷登录入口， 支持 tel_login ，account_login,fast_login
    String[] thirdPartyLoginTypes = new String[]{"wechat_login","qq_login","alipay_login"};//第三方登录，支持 wechat_login qq_login alipay_login
    /**
     * 获取快捷登录入口
     */
    ArrayList<String> getQuickLoginList();

    /**
     * 获取第三方登录列表
     */
    ArrayList<String> getThirdPartyLoginList();

    /**
     * 获取Logo图片
     */
    @DrawableRes
    int getTopImageRes();

    /**
     * 获取应用Logo
     */
    @DrawableRes
    int getLogoRes();

    /**
     * 获取登录页面标题
     */
    String getTitle();

    /**
     * String-resource counterpart of getTitle, so an implementation can supply the title either as
     * text or as a resource.
     */
    @StringRes
    int getTitleRes();

    /**
     * 获取副标题
     */
    String getSubtitle();

    /**
     * 获取登录按钮颜色
     */
    @ColorRes
    int getButtonColorRes();

    /**
     * 获取登录按钮背景
     */
    @DrawableRes
    int getButtonBgRes();
    /**
     * 获取协议文字颜色
     */
    @ColorRes
    int getTextColorRes();
    /**
     * 获取描边颜色
     */
    @ColorInt
    int getStrokeColor();
    /**
     * 获取协议文字
     */
    String getAgreementText();

    /**
     * 获取自定义关闭按钮图标
     */
    @DrawableRes
    int getCloseIconRes();
    /**
     * 获取自定义返回按钮图标
     */
    @DrawableRes
    int getBackIconRes();
    /**
     * 获取自定义协议checkBox
     */
    @DrawableRes
    int getAgreeIconRes();
    /**
     * 获取手机号登录图标
     */
    @DrawableRes
    int getTelIconRes();
    /**
     * 获取微信图标
     */
    @DrawableRes
    int getWechatIconRes();
    /**
     * 是否展示登录协议栏
     */
    boolean isShowAgreement();
    /**
     * 是否增加自定义布局view
     */
    View getCustomView();

}
