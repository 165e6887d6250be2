/*
 * Builds the Retrofit instance used for API calls from settings stored in preferences: base URL,
 * request timeout and whether TLS checks are on. Requests pass through the header interceptor and
 * then the logging interceptor, bodies are converted with fastjson, and calls are exposed as
 * RxJava 2 types. getInstance rebuilds everything on each call, so changed preferences take effect
 * on the next call, while Retrofit objects already handed out keep their old settings.
 */
package com.valletix.common;

import android.content.Context;

import com.valletix.common.config.HttpConfig;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.InPutTextUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static RetrofitClient instance;
    private Retrofit retrofit;

    SSLContext sslContext;
    final X509TrustManager trustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private RetrofitClient(Context context) {

        // When nothing is stored, the defaults are SSL checks on, an empty base URL and a 5-second
        // timeout.
        boolean isCheckSSL = (Boolean) SPUtils.get(context, InitConfigValue.IS_CHECK_SSL, true);
        X509TrustManager manager = trustManager;
        try {
            if (isCheckSSL) {
                // 开启SSL校验时使用系统默认的证书校验
                manager = TrustAllCertsManager.systemTrustManager();
            }
            // The TLS context trusts only the single manager chosen above, and no client keys are
            // supplied.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{manager}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            e.printStackTrace();
        }
        String baseUrl = (String) SPUtils.get(context, InitConfigValue.BASE_URL, "");
        Long timeOut = (Long) SPUtils.get(context, InitConfigValue.HTTP_REQUEST_TIME_OUT, 5L);
        InPutTextUtils.checkStr(baseUrl, "baseUrl不能为空");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every URI maps to a direct connection, so system or Wi-Fi proxy settings are ignored.
        builder.proxySelector(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {

            }
        });
        // The custom socket factory and hostname verifier are installed only for an https base
        // URL. A plain http base URL keeps OkHttp's defaults.
        if (baseUrl.startsWith("https")) {
            builder
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .connectTimeout(HttpConfig.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(HttpConfig.WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory(), manager)
                    .hostnameVerifier(new TrustAllCertsManager.AuthHostnameVerifier(context))
                    .addInterceptor(new HttpInterceptorFactory(context).createHeaderInterceptor())
                    .addInterceptor(new HttpInterceptorFactory(context).createLoggingInterceptor());
        } else {
            builder
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .connectTimeout(HttpConfig.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.READ_TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(HttpConfig.WRITE_TIME_OUT, TimeUnit.SECONDS)
                    .addInterceptor(new HttpInterceptorFactory(context).createHeaderInterceptor())
                    .addInterceptor(new HttpInterceptorFactory(context).createLoggingInterceptor());
        }
        // fastjson is the only converter registered, so it handles every request and response
        // body.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverterFactory.create()) //使用FastjsonConverterFactory
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //使用RxJava2Adapter
                .client(builder.build())
                .build();
    }

    /**
     * Not cached: each call creates a new OkHttpClient with its own connection pool and overwrites
     * the static field.
     */
    public static RetrofitClient getInstance(Context context) {
        instance = new RetrofitClient(context);
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
