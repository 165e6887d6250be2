package com.valletix.common.config;

/**
 * 第三方信息
 */
public class PlatformPackage {


    //--------------------------------------微信登录---------------------------------------------------

    /**
     * 微信登录
     */
    public static final String weChatPayPackage="com.valletix.loginwechat.api.ValleTixLoginWeChat";

    //--------------------------------------支付宝---------------------------------------------------
    /**
     * 支付宝登录
     */
    public static final String aliPayPackage="com.valletix.loginalipay.api.ValleTixLoginAliPay";


    //--------------------------------------AuthnCenter登入---------------------------------------------------

    /**
     * 登入
     */
    public static final String loginackage="com.valletix.login.api.ValleTixLogin";

    //--------------------------------------一键登入---------------------------------------------------

    /**
     * 一键登入
     */
    public static final String oneKeyLogin="com.valletix.mobilenumberauth.api.ValleTixMobileNumberAuthAliYun";


}
