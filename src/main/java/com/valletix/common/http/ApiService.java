/*
 * Retrofit interface whose path constants are passed as the {url} argument. encoded = true keeps
 * their slashes unescaped. Every method sends the X-sdk-version header. The variants differ in the
 * extra header they send (none, X-state-token, X-signature or session-token) and in how the body
 * is typed: raw Object for the caller to parse, LoginRsp, or BaseResponse. Each returns an RxJava
 * Observable, which does nothing until subscribed. Overloads of commonPost and commonGet are told
 * apart only by their parameter lists.
 */
package com.valletix.common.http;

import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.LoginRsp;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * API接口
 *
 */
public interface ApiService {

    /**
     * 根据传过来的url参数，区分第三方登录类型
     */
    String wechatLogin = "/api/v2/sdk/login/wechat";
    /**
     * Login paths for further providers, alongside wechatLogin, passed as the url argument like
     * the other relative paths.
     */
    String aliPayLogin = "/api/v2/sdk/login/alipay";
    String qqLogin = "/api/v2/sdk/login/qq";
    String weiBoLogin = "/api/v2/sdk/login/weibo";
    /**
     * Unlike the relative paths here, this is an absolute URL. Its two %s placeholders are filled
     * in order: first the app_id, then a state value.
     */
    String aliPayAuthUrl = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=%s&scope=auth_user&state=init&state=%s";


    /**
     * 获取验证码
     */
    String getCaptcha = "/api/v2/sdk/captcha";

    /**
     * 校验验证码
     */
    String checkCaptcha = "/api/v2/sdk/captcha/verify";


    /**
     * 发送手机验证码
     */
    String smsSend = "/api/v2/sdk/sms/send";


    /**
     * otpSMS 认证
     */
    String otpSMS = "/api/v2/sdk/mfa/sms";

    /**
     * 根据token换取手机号
     */
    String getPhoneNum = "/api/v2/sdk/mobile-by-token";

    /**
     * 注册并且绑定第三方
     */
    String register = "/api/v2/sdk/social/register-bind";

    /**
     * 已有用户时绑定第三方
     */
    String socialBind = "/api/v2/sdk/social/bind";

    /**
     * 获取已绑定列表
     */
    String socialList = "/api/v2/sdk/social";

    /**
     * 解绑
     */
    String socialUnbind = "/api/v2/sdk/social/unbind-account";

    /**
     * 获取服务器时间
     */
    String serviceTime = "/api/v2/sdk/server-date";

    /**
     * 获取publicKey
     */
    String publicKey = "/api/v2/sdk/public-key";


    /**
     * 获取国家码
     */
    String countryCode = "/api/v2/sdk/country-codes";

    /**
     * 获取key
     */
    String keys = "/api/v1/oauth2/keys";

    /**
     * 根据session-token刷新id-token
     */
    String refreshToken = "/api/v2/sdk/sso/session-token/id-token";


    /**
     * post 请求无签名
     */
    @POST("{url}")
    Observable<Object> commonPost(@Path(value = "url", encoded = true) String url, @Body Object body, @Header("X-sdk-version") String baseHeader);

    /**
     * post 请求无签名 LoginRsp
     */
    @POST("{url}")
    Observable<LoginRsp> commonPostRequest(@Path(value = "url", encoded = true) String url, @Body Object body, @Header("X-sdk-version") String baseHeader);

    /**
     * post 请求无签名 刷新
     */
    @POST("{url}")
    Observable<LoginRsp> refreshTokenPost(@Path(value = "url", encoded = true) String url, @Header("session-token") String sessionToken, @Header("X-sdk-version") String baseHeader);


    /**
     * post  支持state-token请求
     */
    @POST("{url}")
    Observable<BaseResponse> commonPost(@Path(value = "url", encoded = true) String url, @Header("X-state-token") String stateToken, @Body Object body, @Header("X-sdk-version") String baseHeader);

    /**
     * post  支持请求签名
     */
    @POST("{url}")
    Observable<BaseResponse> commonPostSignature(@Path(value = "url", encoded = true) String url, @Header("X-signature") String signature, @Body Object body, @Header("X-sdk-version") String baseHeader);


    /**
     * get 请求无签名
     */
    @GET("{url}")
    Observable<Object> commonGet(@Path(value = "url", encoded = true) String url, @Header("X-sdk-version") String baseHeader);

    /**
     * get  支持state-token请求
     */
    @GET("{url}")
    Observable<BaseResponse> commonGetStateToken(@Path(value = "url", encoded = true) String url, @Header("X-state-token") String stateToken,  @Header("X-sdk-version") String baseHeader);

    /**
     * get 支持请求签名
     */
    @GET("{url}")
    Observable<BaseResponse> commonGet(@Path(value = "url", encoded = true) String url, @Header("X-signature") String signature,  @Header("X-sdk-version") String baseHeader);


}
