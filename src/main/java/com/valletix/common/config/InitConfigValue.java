/*
 * Preference key names plus a few fixed values used to set up the SDK.
 * HttpRequestUtils.getSignature passes PUBLIC_KEY to SPUtils.get with DEFAULT as the fallback.
 * COUNTRY_REGEX is a pattern string, not a key.
 */
package com.valletix.common.config;

/**
 * 基础配置
 *
 */
public class InitConfigValue {


    /**
     * 上传基础链接
     */
    public static final String BASE_URL = "valletix_sdk_base_url";

    /**
     * 上传客户端id
     */
    public static final String CLIENT_ID = "valletix_sdk_client_id";


    /**
     * 是否检测证书
     */
    public static final String IS_CHECK_SSL = "valletix_sdk_is_check_ssl";

    /**
     * 默认
     */
    public static final String DEFAULT = "";


    /**
     * Http请求超时时间
     */
    public static final String HTTP_REQUEST_TIME_OUT = "valletix_sdk_http_request_time_out";

    /**
     * HTTP请求携带头
     */
    public static final String GLOBAL_HTTP_HEADERS = "valletix_sdk_http_global_header";

    /**
     * publicKey
     */
    public static final String PUBLIC_KEY = "valletix_sdk_public_key";

    /**
     * PHONE_NUM
     */
    public static final String PHONE_NUM = "valletix_user_phone_num";


    /**
     * Key for a stored country code. Like PHONE_NUM, its value lacks the sdk segment that the
     * other keys share.
     */
    public static final String COUNTRY_CODE = "valletix_country_code";

    /**
     * 手机号校验正则
     */
    public static final String COUNTRY_REGEX = "^(\\+86){0,1}\\-?1\\d{10}$";

}
