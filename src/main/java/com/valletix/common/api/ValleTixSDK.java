/*
 * Configures the SDK once per process: settings such as base URL, client ID, SSL check and timeout
 * are persisted through SPUtils rather than held in fields. The expected order is Builder, then
 * init, which saves the Context every setter uses and empties the stored global headers. Then come
 * the setters, then build, which starts the server-time, public-key and country-code requests.
 * Their responses store a clock offset in ServerTimeManager, a processed public key and a country
 * list, with a single mainland China entry as the fallback. The remaining methods are small
 * utilities: logging switch, device ID, random strings, encryption, global headers and custom
 * Retrofit services.
 */
package com.valletix.common.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.CountryCode;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.bean.rsp.Language;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.config.SDKVersion;
import com.valletix.common.CrashHandler;
import com.valletix.common.CryptoUtils;
import com.valletix.common.DeviceIdGenerator;
import com.valletix.common.RetrofitClient;
import com.valletix.common.ServerTimeManager;
import com.valletix.common.http.HttpRequestUtils;
import com.valletix.common.log.LogUtil;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.InPutTextUtils;
import com.valletix.common.util.RandomUtil;
import com.valletix.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValleTixSDK {

    /**
     * Set by init; every setter and the header methods pass it to SPUtils, so calling them before
     * init passes null.
     */
    private Context mContext;

    private static volatile ValleTixSDK valleTixSDK;

    private ValleTixSDK() {
    }

    public static ValleTixSDK Builder() {
        if (valleTixSDK == null) {
            synchronized (ValleTixSDK.class) {
                if (valleTixSDK == null) {
                    valleTixSDK = new ValleTixSDK();
                }
            }
        }
        return valleTixSDK;
    }

    /**
     * Besides saving the URL, stores the default China country entry right away, so a country list
     * is stored even if the server's list never arrives.
     */
    public ValleTixSDK setBaseUrl(String baseUrl) {
        InPutTextUtils.checkStr(baseUrl, "后台地址不能为空!");
        SPUtils.put(mContext, InitConfigValue.BASE_URL, baseUrl);
        initCountryCodeInfo(mContext);
        return this;
    }

    /**
     * 更新后台sdk连接地址
     */
    public void updateBaseUrl(String baseUrl) {
        // Unlike setBaseUrl, leaves the stored country data alone and does not chain.
        InPutTextUtils.checkStr(baseUrl, "后台地址不能为空!");
        SPUtils.put(mContext, InitConfigValue.BASE_URL, baseUrl);
    }

    public ValleTixSDK setClientId(String clientId) {
        InPutTextUtils.checkStr(clientId, "clientID不能为空!");
        SPUtils.put(mContext, InitConfigValue.CLIENT_ID, clientId);
        // Reads the ID back from storage and adds it to the stored global headers as X-client-id.
        addGlobalHeader("X-client-id", getClientId());
        return this;
    }

    public String getClientId() {
        return (String) SPUtils.get(mContext, InitConfigValue.CLIENT_ID, "");
    }

    /**
     * 是否校验SSL证书：默认校验
     */
    public ValleTixSDK isCheckSSL(boolean isCheckSSL) {
        SPUtils.put(mContext, InitConfigValue.IS_CHECK_SSL, isCheckSSL);
        return this;
    }

    public boolean getIsCheckSSL() {
        // The default of true means the flag reads true unless isCheckSSL(false) was called.
        return (boolean) SPUtils.get(mContext, InitConfigValue.IS_CHECK_SSL, true);
    }

    /**
     * 设置请求超时时间
     */
    public ValleTixSDK setHttpRequestTimeOut(long timeOut) {
        SPUtils.put(mContext, InitConfigValue.HTTP_REQUEST_TIME_OUT, timeOut);
        return this;
    }

    public void updateHttpRequestTimeOut(long timeOut) {
        SPUtils.put(mContext, InitConfigValue.HTTP_REQUEST_TIME_OUT, timeOut);
    }

    public String getBaseUrl(Context context) {
        return (String) SPUtils.get(context, InitConfigValue.BASE_URL, "");
    }

    public Long getRequestTimeOut(Context context) {
        // Falls back to 5 when no timeout was saved; setHttpRequestTimeOut stores a long under the
        // same key, matching this cast.
        return (Long) SPUtils.get(context, InitConfigValue.HTTP_REQUEST_TIME_OUT, 5L);
    }

    public ValleTixSDK init(Context context) {
        LogUtil.getInstance().d(getSDKVersion());
        mContext = context;
        // CrashHandler is set up here, and headers from a previous run are cleared before
        // setClientId or addGlobalHeader add new ones.
        CrashHandler.getInstance().init(context);
        // 清除header请求头
        clearGlobalHeaders(context);
        return this;
    }

    public String getSDKVersion() {
        return String.format(" %s 初始化  版本 %s ", SDKVersion.SDK_NAME, SDKVersion.SDK_VERSION);
    }

    /**
     * Fires three independent requests; each listener ignores errors, so a failure leaves the
     * earlier stored value or none.
     */
    public void build() {
        getServicesTime(mContext);
        getPublicKey(mContext);
        getCountryCodeInfo(mContext);
    }

    private void clearGlobalHeaders(Context context) {
        // Reads with mContext but writes with the given context; init sets mContext to that same
        // context just before calling this.
        Map<String, String> hashMap = SPUtils.getMap(mContext, InitConfigValue.GLOBAL_HTTP_HEADERS);
        // With no stored map there is nothing to clear, so nothing is written.
        if (hashMap == null)
            return;
        if (hashMap.size() > 0) {
            LogUtil.getInstance().d("清除全局Header");
            hashMap.clear();
        }
        SPUtils.setMap(context, InitConfigValue.GLOBAL_HTTP_HEADERS, hashMap);
    }

    /**
     * 设置服务器获取的时间差异
     */
    private void getServicesTime(final Context context) {
        HttpRequestUtils.get().getServiceTime(context, new RequestListener() {

            public void handleResponse(BaseResponse response) {
                // Turns the server timestamp into an offset so ServerTimeManager.getServerTime
                // stops issuing requests.
                ServerTimeManager.getInstance().setServerTime(response.getTimestamp());
            }

            @Override
            public void error(String code, String msg) {
            }

            @Override
            public void success(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    private void getPublicKey(final Context context) {
        HttpRequestUtils.get().getPublicKey(context, new RequestListener() {
            public void handleResponse(BaseResponse response) {
                // The key is stored only after pretreatmentPublicKey processes it; an empty key
                // from the server is logged and ToastUtils.ExitAPP is called instead.
                if (!TextUtils.isEmpty(response.getPublic_key())) {
                    SPUtils.put(context, InitConfigValue.PUBLIC_KEY, InPutTextUtils.pretreatmentPublicKey(response.getPublic_key()));
                } else {
                    LogUtil.getInstance().d("public key 为空");
                    ToastUtils.ExitAPP();
                }
            }

            @Override
            public void error(String code, String msg) {
            }

            @Override
            public void success(Object o) {
                handleResponse((BaseResponse) o);
            }
        });
    }

    /**
     * 获取国家码相关配置信息：地区码、存储信息：Country Json等
     */
    private void getCountryCodeInfo(final Context context) {
        HttpRequestUtils.get().getCountryCode(context, new RequestListener() {
            public void handleCountryCodeInfo(CountryCodeInfoRsp countryCodeInfoRsp) {
                // A null or empty area-code list falls back to the single default entry; otherwise
                // the whole response is saved as JSON.
                if (countryCodeInfoRsp.getPhoneAreaCodeDefinitions() == null || countryCodeInfoRsp.getPhoneAreaCodeDefinitions().size() <= 0) {
                    initCountryCodeInfo(context);
                } else {
                    SPUtils.put(context, InitConfigValue.COUNTRY_CODE, JSON.toJSONString(countryCodeInfoRsp));
                }
            }

            @Override
            public void error(String code, String msg) {
            }

            @Override
            public void success(Object o) {
                handleCountryCodeInfo((CountryCodeInfoRsp) o);
            }
        });
    }

    /**
     * 获取国家码相关配置信息失败，默认设置中国大陆
     */
    private void initCountryCodeInfo(Context context) {
        // Builds a one-entry list: area code 86, country CN, a zh_CN display name and the regex
        // from InitConfigValue, saved under the same key as the server's list.
        CountryCodeInfoRsp countryCodeInfoRsp = new CountryCodeInfoRsp();
        List<CountryCode> phoneAreaCodeDefinitions = new ArrayList<>();
        CountryCode countryCode = new CountryCode();
        countryCode.setAreaCode("86");
        countryCode.setCountryCode("CN");
        Language language = new Language();
        language.setZh_CN("中国大陆");
        countryCode.setDisplayMapping(language);
        countryCode.setMobileRegex(InitConfigValue.COUNTRY_REGEX);
        phoneAreaCodeDefinitions.add(countryCode);
        countryCodeInfoRsp.setPhoneAreaCodeDefinitions(phoneAreaCodeDefinitions);
        SPUtils.put(context, InitConfigValue.COUNTRY_CODE, JSON.toJSONString(countryCodeInfoRsp));
    }

    /**
     * 设置是否打开日志
     *
     * @param logEnable 是否打开日志
     */
    public ValleTixSDK logEnable(boolean logEnable) {
        LogUtil.getInstance().logEnable(logEnable);
        return this;
    }

    /**
     * 查看是否打开日志
     */
    public Boolean getLogEnable() {
        return LogUtil.getInstance().getLogEnable();
    }

    public String getDeviceID(Context context){
        return DeviceIdGenerator.getInstance().getDeviceId(context);
    }

    /**
     * 获取随机字符串
     */
    public String getRandomString(int len) {
        return RandomUtil.getNumRandomString(len);
    }

    /**
     * 使用密钥加密数据
     */
    public String encrypt(String data, String key) {
        // Uses a new BlockCipher per call through CryptoUtils; returns null if encryption fails.
        return CryptoUtils.encrypt(data, key);
    }

    /**
     * 设置全局header
     *
     * @param key   键
     * @param value 值
     */
    public ValleTixSDK addGlobalHeader(String key, String value) {
        // Reads, updates and writes back the whole stored map, so an existing key is overwritten
        // with the new value.
        Map<String, String> hashMap = SPUtils.getMap(mContext, InitConfigValue.GLOBAL_HTTP_HEADERS);
        hashMap.put(key, value);
        SPUtils.setMap(mContext, InitConfigValue.GLOBAL_HTTP_HEADERS, hashMap);
        return this;
    }

    /**
     * 获取全局header
     */
    public Map<String, String> getGlobalHeader() {
        return SPUtils.getMap(mContext, InitConfigValue.GLOBAL_HTTP_HEADERS);
    }

    /**
     * 通过动态代理的方式拿到RetrofitService对象，用于自定义请求！！！
     *
     * @param service 传入你的自定义接口：为了单例模式，不要再重新构造Retrofit实例对象
     */
    public <T> T getAPi(Context context, Class<T> service) {
        // T is the service interface, so callers can chain its methods directly.
        return RetrofitClient.getInstance(context).getRetrofit().create(service);
    }

    /**
     * 放在退出登录时候用
     */
    public void clearUserInfo(Context context) {
        SPUtils.clearUserInfo(context);
    }

}
