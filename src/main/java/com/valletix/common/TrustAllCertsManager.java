package com.valletix.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valletix.common.sp.SPUtils;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

@SuppressLint("TrustAllX509TrustManager")
public class TrustAllCertsManager implements X509TrustManager {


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

    @SuppressLint("BadHostnameVerifier")
    public static class AuthHostnameVerifier implements HostnameVerifier {
        private Context context;

        public AuthHostnameVerifier(Context context) {
            this.context = context;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            boolean isCheckSSL = (boolean) SPUtils.get(context, "valletix_sdk_is_check_ssl", false);
            if (isCheckSSL) {
                if (hostname.contains("sso-server.example") || hostname.contains("luzhou") || hostname.contains("com") || hostname.contains("213")) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
                return false;
            } else {
                return true;
            }
        }
    }

}
