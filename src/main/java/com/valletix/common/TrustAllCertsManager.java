/*
 * Checks server certificates with the platform's default trust manager and provides a hostname
 * verifier whose rules depend on the IS_CHECK_SSL preference. RetrofitClient uses
 * systemTrustManager for its TLS context and AuthHostnameVerifier for https connections.
 */
package com.valletix.common;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valletix.common.config.InitConfigValue;
import com.valletix.common.sp.SPUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertsManager implements X509TrustManager {


    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The chain is checked by the system's default trust manager.
        try {
            systemTrustManager().checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Setup failures are wrapped so that TLS code sees a CertificateException, which fails
            // the handshake.
            throw new CertificateException(e);
        }
    }

    /**
     * The system's default trust manager, which checks certificates against the installed CAs.
     */
    static X509TrustManager systemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore selects the platform defaults. The first manager returned is cast to
        // X509TrustManager, and a new factory is built on every call.
        factory.init((KeyStore) null);
        return (X509TrustManager) factory.getTrustManagers()[0];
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
            // The preference is read on every verification, so changing it affects later
            // handshakes without rebuilding the client.
            boolean isCheckSSL = (boolean) SPUtils.get(context, InitConfigValue.IS_CHECK_SSL, true);
            if (isCheckSSL) {
                // When checks are on, only hosts whose name contains one of these fragments reach
                // the platform verifier; any other host is rejected.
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
