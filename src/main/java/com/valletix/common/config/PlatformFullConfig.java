package com.valletix.common.config;

/**
 * 第三方信息
 */
public class PlatformFullConfig {


    /**
     * 微信appid
     */
    public static final String WECHAT_APP_ID = "valletix_sdk_wechat_app_id";

    /**
     * 支付宝appId
     */
    public static final String ALIPAY_APP_ID = "valletix_sdk_alipay_app_id";

    /**
     * 支付宝scheme配置（如果不需要则可传“”）
     */
    public static final String ALIPAY_SCHEME_NAME = "valletix_sdk_alipay_scheme_name";

    /**
     * QQ appid
     */
    public static final String QQ_APP_ID = "valletix_sdk_qq_app_id";

    /**
     * QQ appid  AUTHORITIES
     */
    public static final String QQ_APP_AUTHORITIES = "valletix_sdk_qq_app_authorities";


    /**
     * 微博appid
     */
    public static final String WEIBO_APP_ID = "valletix_sdk_weibo_app_id";

    /**
     * 微博 redirect_url
     */
    public static final String WEIBO_APP_REDIRECT_URL = "valletix_sdk_weibo_redirect_url";

    /**
     * 阿里云一键秘钥
     */
    public static final String ALIYUN_ONE_KEY_LOGIN_SECRET = "aliyun_one_key_login_secret";

}
