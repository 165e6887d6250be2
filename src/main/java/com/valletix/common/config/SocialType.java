/*
 * Holds constants for the social and credential login types, the int request and result codes for
 * the country-code and SMS-login exchanges, and the string key names for country code, state
 * token, bind type and action type. There is no state and there are no methods. MFA's value is
 * "MAF", so comparisons must use the constant rather than a typed literal.
 */
package com.valletix.common.config;

/**
 * 第三方类型
 *
 */
public class SocialType {

    /**
     * 微信
     */
    public final static String WX = "weixin";
    /**
     * 微博
     */
    public final static String WEIBO = "weibo";
    /**
     * QQ
     */
    public final static String QQ = "qq";


    /**
     * 支付宝
     */
    public final static String ZFB = "alipay";


    /**
     * 一键登入
     */
    public final static String YJDL = "onestep";
    /**
     * 短信
     */
    public final static String SMS = "SMS";
    /**
     * 用户
     */
    public final static String USER = "USER";
    /**
     * 密码
     */
    public final static String PWD = "PWD";
    /**
     * 二次认证
     */
    public final static String MFA = "MAF";


    /**
     * 国籍发结果
     */
    public final static int RESULT_CODE_COUNTRY=1001;
    /**
     * 国籍请求
     */
    public final static int REQUEST_CODE_COUNTRY=1000;

    /**
     *  验证码登入发结果
     */
    public final static int RESULT_CODE_LOGIN_MSG=1002;

    /**
     * 验证码登入请求
     */
    public final static int REQUEST_CODE_LOGIN_MSG=1003;

    /**
     * 国籍请求BUNDLENAME
     */
    public final static String BUNDLENAME="CountryCode";

    /**
     * stateToken
     */
    public final static String STATETOKEN="stateToken";

    /**
     * BIND_TYPE
     */
    public final static String BINDTYPE="bindType";

    /**
     * Key string "actionType". It sits with the STATETOKEN and BINDTYPE key names rather than with
     * the login-type values above.
     */
    public final static String ACTIONTYPE="actionType";



}
