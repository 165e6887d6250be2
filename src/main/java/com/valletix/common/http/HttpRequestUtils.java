/*
 * Singleton gateway to ApiService. Each public endpoint method pairs a path constant with one of
 * the common* helpers. Each helper checks context and listener, gets the service from
 * ValleTixSDK.Builder().getAPi, sends sdkInfo as X-sdk-version, runs on the IO scheduler and
 * reports on the main thread through RequestListener.success or error. Signed calls build
 * X-signature in getSignature from server time and the stored public key. get() must run before
 * any instance method, since it is the only place sdkInfo is set.
 */
package com.valletix.common.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valletix.common.BaseObserver;
import com.valletix.common.RsaUtil;
import com.valletix.common.ServerTimeManager;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.MyObserver;
import com.valletix.common.bean.req.CheckCaptchaReq;
import com.valletix.common.bean.req.SendSmsReq;
import com.valletix.common.bean.req.SocialUnbindReq;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.bean.rsp.GetCaptcha;
import com.valletix.common.bean.rsp.KeysRsp;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.config.SDKVersion;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.InPutTextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求
 */

public class HttpRequestUtils {

    /**
     * 获取sdk信息
     */
    private static String sdkInfo;

    /**
     * 线程安全的双重锁模式单例
     */
    private static volatile HttpRequestUtils authRequest = null;

    /**
     * The private constructor forces all access through get(), which also sets sdkInfo.
     */
    private HttpRequestUtils() {


    }

    /**
     * 获取实例对象
     */
    public static HttpRequestUtils get() {

        // Unlocked check so calls after the first skip synchronization; volatile makes the
        // published instance visible to other threads.
        if (authRequest == null) {
            synchronized (HttpRequestUtils.class) {
                // Re-checked under the lock so two racing threads cannot both build the header and
                // the instance.
                if (authRequest == null) {
                    // sdkInfo is static but set only here, before the instance is published. It is
                    // ready whenever an instance exists, so every call below has it for the
                    // X-sdk-version header.
                    Map<String, String> header = new HashMap<>();
                    // Both values come from SDKVersion constants, so the header only changes when
                    // those constants change.
                    header.put("sdk_type", SDKVersion.SDK_NAME);
                    header.put("version", SDKVersion.SDK_VERSION);
                    // For example, this produces {"sdk_type":"ValleTixSDK Common
                    // 2C","version":"1.5.3"}.
                    sdkInfo = JSON.toJSONString(header);
                    authRequest = new HttpRequestUtils();
                }
            }
        }
        // Every caller receives the same instance.
        return authRequest;
    }

    /**
     * getServiceTime 服务器时间
     */
    public void getServiceTime(Context context, RequestListener requestListener) {
        // Uses the untyped helper, which re-parses the raw response into BaseResponse.
        commonGet(ApiService.serviceTime, context, requestListener, BaseResponse.class);
    }

    /**
     * getPublicKey 公钥
     */
    public void getPublicKey(Context context, RequestListener requestListener) {
        // Only fetches and reports the key. getSignature later reads a key from SPUtils under
        // InitConfigValue.PUBLIC_KEY.
        commonGet(ApiService.publicKey, context, requestListener, BaseResponse.class);
    }

    /**
     * getKeys 获取key
     */
    public void getKeys(Context context, RequestListener requestListener) {
        // The response is parsed into KeysRsp instead of BaseResponse.
        commonGet(ApiService.keys, context, requestListener, KeysRsp.class);
    }


    /**
     * captcha 获取验证码信息
     *
     * @param context
     * @param requestListener
     */
    public void getCaptcha(Context context, RequestListener requestListener) {
        // The response is parsed into GetCaptcha.
        commonGet(ApiService.getCaptcha, context, requestListener, GetCaptcha.class);
    }

    /**
     * 发送手机验证码
     *
     * @param sendMsgReq  发送手机验证码
     * @param requestListener
     */
    public void smsSend(Context context, SendSmsReq sendMsgReq, RequestListener requestListener) {
        // Sent with no state token or signature; only X-sdk-version is added.
        commonPost(ApiService.smsSend, context, sendMsgReq, requestListener, BaseResponse.class);
    }

    /**
     * checkCaptcha 校验验证码
     *
     * @param context
     * @param checkCaptchaReq 验证码请求参数
     * @param requestListener
     */
    public void checkCaptcha(Context context, CheckCaptchaReq checkCaptchaReq, RequestListener requestListener) {
        // Unsigned post whose response is parsed into BaseResponse.
        commonPost(ApiService.checkCaptcha, context, checkCaptchaReq, requestListener, BaseResponse.class);
    }


    /**
     * 获取第三方账号绑定信息
     *
     * @param context
     * @param accessToken     认证的密令
     * @param requestListener
     */
    public void getSocialList(Context context, String accessToken,  RequestListener requestListener) {
        // accessToken is not sent as is; the signed overload turns it into X-signature through
        // getSignature.
        commonGet(ApiService.socialList, context, accessToken, requestListener);
    }


    /**
     * 解绑第三方登陆信息
     *
     * @param context
     * @param accessToken       认证的密令
     * @param socialUnbindReq 解绑参数
     * @param requestListener
     */
    public void socialUnBind(Context context, String accessToken, SocialUnbindReq socialUnbindReq, RequestListener requestListener) {
        // Signed post: accessToken goes through getSignature, and socialUnbindReq becomes the
        // body.
        commonPostSignature(ApiService.socialUnbind, context, accessToken, socialUnbindReq, requestListener);
    }



    /**
     * getCountryCode 获取国家码 接口
     *
     * @param context
     * @param requestListener
     */
    public void getCountryCode(Context context, RequestListener requestListener) {
        // The response is parsed into CountryCodeInfoRsp.
        commonGet(ApiService.countryCode, context, requestListener, CountryCodeInfoRsp.class);
    }

    /**
     * getPhoneNum 获取手机号码
     *
     * @param context
     * @param stateToken      一次性令牌
     * @param requestListener
     */
    public void getPhoneNum(Context context, String stateToken, RequestListener requestListener) {
        // stateToken is sent unchanged as the X-state-token header, with no signature.
        commonGetStateToken(ApiService.getPhoneNum, context, stateToken, requestListener);
    }


    /**
     * refreshToken 刷新token接口
     *
     * @param context
     * @param sessionToken    会话令牌
     * @param requestListener
     */
    public void refreshToken(Context context, String sessionToken, RequestListener requestListener) {
        // sessionToken is sent unchanged as the session-token header, and the request has no body.
        refreshTokenPost(ApiService.refreshToken, context, sessionToken, requestListener);
    }

    /**
     * refreshToken 刷新token接口
     *
     * @param context
     * @param sessionToken    会话令牌
     * @param requestListener
     */
    private void refreshTokenPost(String urlType, Context context, String sessionToken, RequestListener requestListener) {
        // The check runs first, before ApiService is obtained or any request is built.
        InPutTextUtils.checkParameter(context, requestListener);
        // The Observable is cold; nothing goes over the network until the subscribe call below.
        Observable<LoginRsp> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).refreshTokenPost(urlType, sessionToken, sdkInfo);

        // MyObserver passes data as Object, so this subclass casts it to LoginRsp before handing
        // it on.
        MyObserver observer = new MyObserver() {

            protected void onLoginSuccess(String code, String message, LoginRsp loginRsp) {
                requestListener.success(loginRsp);
            }

            protected void onLoginError(String err, String message, LoginRsp loginRsp) {
                // Only err and message reach the listener; loginRsp is dropped on failure.
                requestListener.error(err, message);
            }

            @Override
            public void onError(String err, String message, Object data) {
                // The cast throws ClassCastException if data is not a LoginRsp; null passes the
                // cast.
                onLoginError(err, message, (LoginRsp) data);
            }

            @Override
            public void onSuccess(String code, String message, Object data) {
                // On success the LoginRsp is passed to the listener as received.
                onLoginSuccess(code, message, (LoginRsp) data);
            }


        };

        // subscribeOn(io) keeps the network call off the caller's thread. observeOn(mainThread)
        // delivers the callbacks on the Android main thread, so listeners may update views. The
        // other helpers follow the same pattern.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param urlType 除基础路径后的url路径
     * @param context
     * @param body    发送给服务器的参数
     */
    public void commonPostSignature(String urlType, Context context, String sessionToken, Object body, RequestListener requestListener) {
        InPutTextUtils.checkParameter(context, requestListener);
        // getSignature is evaluated here on the caller's thread, before the Observable exists. Its
        // server-time lookup and RSA step finish before the request is built.
        Observable<BaseResponse> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonPostSignature(urlType, getSignature(context, sessionToken), body, sdkInfo);

        // BaseObserver supplies a typed BaseResponse, so no cast or JSON parsing is needed.
        BaseObserver observer = new BaseObserver() {

            @Override
            public void onSuccess(String code, String message, BaseResponse baseResponse) {
                requestListener.success(baseResponse);
            }

            @Override
            public void onFailure(String err, String message, BaseResponse baseResponse) {
                // The failed BaseResponse is not forwarded; only err and message reach the
                // listener.
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param urlType 除基础路径后的url路径
     * @param context
     * @param body    发送给服务器的参数
     */
    public void commonPost(String urlType, Context context, Object body, RequestListener requestListener, Class bean) {
        InPutTextUtils.checkParameter(context, requestListener);
        // Raw variant: the response arrives as Object and is converted in onSuccess.
        Observable<Object> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonPost(urlType, body, sdkInfo);

        MyObserver observer = new MyObserver() {


            @Override
            public void onSuccess(String err, String message, Object baseResponse) {
                // Converts the response's toString() text into bean with fastjson. This only works
                // when that text is JSON for the bean's fields.
                requestListener.success(JSON.parseObject(baseResponse.toString(), bean));
            }

            @Override
            public void onError(String err, String message, Object baseResponse) {
                // Error reporting ignores the response object.
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }


    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param urlType    除基础路径后的url路径
     * @param context
     * @param stateToken 一次性令牌
     * @param body       发送给服务器的参数
     */
    public void commonPost(String urlType, Context context, String stateToken, Object body, RequestListener requestListener) {
        InPutTextUtils.checkParameter(context, requestListener);
        // stateToken becomes the X-state-token header, and body is serialized by Retrofit's
        // converter.
        Observable<BaseResponse> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonPost(urlType, stateToken, body, sdkInfo);

        BaseObserver observer = new BaseObserver() {

            @Override
            public void onSuccess(String code, String message, BaseResponse baseResponse) {
                requestListener.success(baseResponse);
            }

            @Override
            public void onFailure(String err, String message, BaseResponse baseResponse) {
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }


    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param url             除基础路径后的url路径
     * @param context
     * @param requestListener 回调
     * @param bean            响应实体
     */
    public void commonGet(String url, Context context, RequestListener requestListener, Class bean) {
        InPutTextUtils.checkParameter(context, requestListener);
        // Unsigned get; the caller picks the response class through bean.
        Observable<Object> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonGet(url, sdkInfo);

        MyObserver observer = new MyObserver() {

            @Override
            public void onSuccess(String err, String message, Object baseResponse) {
                // Same toString-then-parse conversion as the raw commonPost.
                requestListener.success(JSON.parseObject(baseResponse.toString(), bean));
            }

            @Override
            public void onError(String err, String message, Object baseResponse) {
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param urlType
     * @param context
     * @param sessionToken
     * @param requestListener
     */
    public void commonGet(String urlType, Context context, String sessionToken, RequestListener requestListener) {
        InPutTextUtils.checkParameter(context, requestListener);
        // The sessionToken is signed into X-signature on the caller's thread before the request
        // exists.
        Observable<BaseResponse> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonGet(urlType, getSignature(context, sessionToken), sdkInfo);

        BaseObserver observer = new BaseObserver() {

            @Override
            public void onSuccess(String code, String message, BaseResponse baseResponse) {
                requestListener.success(baseResponse);
            }

            @Override
            public void onFailure(String err, String message, BaseResponse baseResponse) {
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取除基础路径后的url路径，赋值实例，初始化Service层
     *
     * @param urlType    除基础路径后的url路径
     * @param context
     * @param stateToken 一次性令牌
     * @param requestListener
     */
    public void commonGetStateToken(String urlType, Context context, String stateToken, RequestListener requestListener) {
        InPutTextUtils.checkParameter(context, requestListener);
        // The token is passed straight through as a header; nothing is computed before
        // subscribing.
        Observable<BaseResponse> observable = ValleTixSDK.Builder().getAPi(context, ApiService.class).commonGetStateToken(urlType, stateToken, sdkInfo);

        BaseObserver observer = new BaseObserver() {


            @Override
            public void onSuccess(String code, String message, BaseResponse baseResponse) {
                requestListener.success(baseResponse);
            }

            @Override
            public void onFailure(String err, String message, BaseResponse baseResponse) {
                // On failure only err and message are passed on.
                requestListener.error(err, message);
            }


        };

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 获取签名 RSA 认证
     * 认证规则=session_token=sessionToken&timestamp=123456&nonce=123456 -》rsa_string
     * 认证验签 X-signature rsa_string
     *
     * @param accessToken 需要签名的参数
     * @return
     */
    public String getSignature(Context context, String accessToken) {
        //RSA签名
        Long time = ServerTimeManager.getInstance().getServerTime(context);
        // The nonce is time in lowercase hexadecimal, so it depends only on time.
        String nonce = Long.toHexString(time);
        // With token "abc" and time 4096, this gives
        // "session_token=abc&timestamp=4096&nonce=1000".
        String stringA = String.format("session_token=%s&timestamp=%s&nonce=%s", accessToken, time, nonce);
        // Reads a key stored earlier under PUBLIC_KEY, with DEFAULT as the fallback when none is
        // stored.
        String publicKey = (String) SPUtils.get(context, InitConfigValue.PUBLIC_KEY, InitConfigValue.DEFAULT);
        // The key is checked before encryption starts.
        InPutTextUtils.checkStr(publicKey, "数据异常");
        // RsaUtil.encrypt produces the X-signature value from stringA using the stored key.
        String rsaStr = RsaUtil.encrypt(stringA, publicKey);
        // The encrypted result is checked with the same message before it is returned.
        InPutTextUtils.checkStr(rsaStr, "数据异常");

        // The string goes unchanged into the X-signature header of the signed get and post
        // helpers.
        return rsaStr;
    }

}
