/*
 * Builds the OkHttp interceptors that RetrofitClient installs. One logs traffic through LogUtil;
 * the other stamps each request with client headers and patches empty successful responses. Header
 * values come from the Context given at construction, the device ID from ValleTixSDK, and extra
 * headers stored in preferences under GLOBAL_HTTP_HEADERS. RetrofitClient adds the header
 * interceptor first, so the logger sees requests with these headers already set and sees responses
 * before the empty-body patch.
 */
package com.valletix.common;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.log.LogUtil;
import com.valletix.common.sp.SPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpInterceptorFactory {
    private Context context;

    public HttpInterceptorFactory(Context context) {
        this.context = context;
    }

    private final Charset charset = Charset.forName("UTF-8");

    // Log信息拦截器
    public HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (!TextUtils.isEmpty(message))
                    LogUtil.getInstance().i("HTTP: " + message + "\r\n");
            }
        });
        // 默认就是 Level.NONE，在此设置 Log输出级别
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;

    }

    // Header信息拦截器
    public Interceptor createHeaderInterceptor() {
        return new Interceptor() {

            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                // X-client-id is removed and not set again. The other removed names are replaced
                // with fresh values.
                Request.Builder builder = request.newBuilder().removeHeader("X-client-id").removeHeader("X-agent").removeHeader("X-operating-sys-version")
                        .removeHeader("X-device-fingerprint")
                        .header("X-agent", getUserAgent(context)).header("X-L", getLanguage())
                        .header("X-operating-sys-version", "Android " + Build.VERSION.RELEASE)
                        .header("X-device-fingerprint", ValleTixSDK.Builder().getDeviceID(context));
                Map<String, String> globalHeaders = SPUtils.getMap(context, InitConfigValue.GLOBAL_HTTP_HEADERS);
                if (globalHeaders.size() > 0) {
                    for (String key : globalHeaders.keySet()) {
                        // addHeader appends rather than replaces, so a stored key that matches one
                        // set above sends both values.
                        builder.addHeader(key, globalHeaders.get(key));
                    }
                }
                Response response = chain.proceed(builder.build());
                // contentLength is -1 when the length is unknown, so only a declared zero-length
                // 200 body is replaced. It becomes a serialized BaseResponse with status
                // "Success", giving the converter JSON to parse.
                if (response.body().contentLength() == 0 && response.code() == 200) {
                    MediaType mediaType = response.body().contentType();
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setStatus("Success");
                    ResponseBody clone = ResponseBody.create(mediaType, JSON.toJSONString(baseResponse));
                    return response.newBuilder().body(clone).build();
                } else {
                    return response;
                }
            }

        };
    }

    private String getLanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first entry of the locale list is used. The result is a language
            // code such as "en".
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            return context.getResources().getConfiguration().locale.getLanguage();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getUserAgent(Context context) {

        String userAgent = "";

        try {

            userAgent = WebSettings.getDefaultUserAgent(context);

        } catch (Exception e) {

            // Fallback used when WebSettings cannot supply an agent string.
            userAgent = System.getProperty("http.agent");

        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0, length = userAgent.length(); i < length; i++) {

            char c = userAgent.charAt(i);

            if (c <= '\u001f' || c >= '\u007f') {

                sb.append(String.format("\\u%04x", (int) c));

            } else {

                sb.append(c);

            }

        }

        return sb.toString();

    }
}
