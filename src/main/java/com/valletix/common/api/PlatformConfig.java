/*
 * Process-wide store of third-party platform settings (WeChat, Alipay, QQ, Weibo, Aliyun one-key
 * login) saved through SPUtils. Builder returns the single instance, and init supplies the Context
 * that every later call passes to SPUtils, so init must come before any setter or getter. Each
 * setter hands its value to InPutTextUtils.checkStr with an error message, then saves it and
 * returns this for chaining. Each getter reads the value back, passing an empty string as the
 * default.
 */
package com.valletix.common.api;

import android.content.Context;

import com.valletix.common.config.PlatformFullConfig;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.InPutTextUtils;

public class PlatformConfig {
    /**
     * Shared by every caller of the singleton; a later init replaces it for all of them.
     */
    private Context mContext;
    private static volatile PlatformConfig platformConfig;

    private PlatformConfig() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance even when threads
     * race on first use.
     */
    public static PlatformConfig Builder() {
        if (platformConfig == null) {
            synchronized (PlatformConfig.class) {
                if (platformConfig == null) {
                    platformConfig = new PlatformConfig();
                }
            }
        }
        return platformConfig;
    }

    /**
     * Returns the same instance so setters can be chained right after init.
     */
    public PlatformConfig init(Context context) {
        mContext = context;
        return this;
    }

    public PlatformConfig setWechatAppId(String wechatAppId) {
        InPutTextUtils.checkStr(wechatAppId, "微信APPID不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.WECHAT_APP_ID, wechatAppId);
        return this;
    }

    /**
     * The empty-string default is what callers get when no ID was saved, so they should test for
     * emptiness, not null.
     */
    public String getWechatAppId() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.WECHAT_APP_ID, "");
    }

    public PlatformConfig setAlipayAppId(String alipayAppId) {
        InPutTextUtils.checkStr(alipayAppId, "支付宝APPID不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.ALIPAY_APP_ID, alipayAppId);
        return this;
    }

    public String getAlipayAppId() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.ALIPAY_APP_ID, "");
    }

    public PlatformConfig setAlipayScheme(String alipayScheme) {
        InPutTextUtils.checkStr(alipayScheme, "支付宝授权跳转Scheme不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.ALIPAY_SCHEME_NAME, alipayScheme);
        return this;
    }

    public String getAlipayScheme() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.ALIPAY_SCHEME_NAME, "");
    }

    /**
     * Stored under a key without the valletix_sdk prefix that the other settings use.
     */
    public PlatformConfig setAliOneKeyLoginSecret(String sdkSecret) {
        InPutTextUtils.checkStr(sdkSecret, "阿里云SECRET不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.ALIYUN_ONE_KEY_LOGIN_SECRET, sdkSecret);
        return this;
    }

    public String getAliOneKeyLoginSecret() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.ALIYUN_ONE_KEY_LOGIN_SECRET, "");
    }

    public PlatformConfig setQQAppId(String qqAppId) {
        InPutTextUtils.checkStr(qqAppId, "QQAPPID不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.QQ_APP_ID, qqAppId);
        return this;
    }

    public String getQQId() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.QQ_APP_ID, "");
    }

    public PlatformConfig setQQAppAuthorities(String authorities) {
        InPutTextUtils.checkStr(authorities, "QQ Authorities不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.QQ_APP_AUTHORITIES, authorities);
        return this;
    }

    public String getQQAppAuthorities() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.QQ_APP_AUTHORITIES, "");
    }

    public PlatformConfig setWeiBoAppId(String weiboId) {
        InPutTextUtils.checkStr(weiboId, "微博APPID不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.WEIBO_APP_ID, weiboId);
        return this;
    }

    public String getWeiBoId() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.WEIBO_APP_ID, "");
    }

    public PlatformConfig setWeiBoRedirectUrl(String redirectUrl) {
        InPutTextUtils.checkStr(redirectUrl, "微博APPID不能为空!");
        SPUtils.put(mContext, PlatformFullConfig.WEIBO_APP_REDIRECT_URL, redirectUrl);
        return this;
    }

    public String getWeiBoRedirectUrl() {
        return (String) SPUtils.get(mContext, PlatformFullConfig.WEIBO_APP_REDIRECT_URL, "");
    }

}
