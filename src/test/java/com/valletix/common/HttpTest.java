/*
 * Exercises the SDK's HTTP layer end to end against the AuthCenterStub that StubTestBase starts.
 * Each test makes a call through ValleTixAPI or ValleTixSDK, waits on a Result with await, and
 * then inspects what the stub recorded. The tests check the headers the SDK adds to requests, that
 * getAPi builds a caller's own Retrofit interface, and that a connection failure maps to
 * SDK_ERROE. They also check that TLS to a self-signed server depends on isCheckSSL. StubTestBase
 * re-applies init, base URL and client id before each test, so settings such as logEnable are
 * switched back by the test itself.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.log.LogUtil;
import com.valletix.common.sp.SPUtils;
import com.valletix.stub.AuthCenterStub;

import io.reactivex.Observable;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

import retrofit2.http.GET;

public class HttpTest extends StubTestBase {

    /**
     * A caller-defined Retrofit interface whose path the stub answers with a timestamp, so getAPi
     * can be checked apart from the SDK's built-in calls.
     */
    interface CallerApi {
        @GET("/api/v2/sdk/server-date")
        Observable<BaseResponse> serverDate();
    }

    @Test
    public void countryCodeRequestCarriesTheSdkHeadersAndIsLogged() throws Exception {
        // The list is copy-on-write because the listener may be called from the HTTP thread while
        // the test thread later streams over it.
        List<String> logged = new CopyOnWriteArrayList<>();
        LogUtil.getInstance().setHttpRequestListener(logged::add);
        ValleTixSDK.Builder().addGlobalHeader("X-app", "demo").logEnable(true);
        Result result = new Result();
        ValleTixAPI.Builder().getCountryCode(app, result);
        assertEquals(2, ((CountryCodeInfoRsp) await(result).value).getPhoneAreaCodeDefinitions().size());
        // Logging and the listener are switched back off because the ValleTixSDK builder and
        // LogUtil are shared singletons that outlive this test.
        ValleTixSDK.Builder().logEnable(false);
        LogUtil.getInstance().setHttpRequestListener(null);
        // The request line of the call is expected to reach the listener as a line beginning
        // "HTTP: --> GET" that names the country-codes path.
        assertTrue(logged.stream().anyMatch(line -> line.startsWith("HTTP: --> GET") && line.contains("country-codes")));

        // Each test gets a fresh stub, so the country-code call is expected to be the first
        // request this stub recorded.
        RecordedRequest request = stub.takeRequest();
        assertEquals("client-1", request.getHeader("X-client-id"));
        assertEquals("demo", request.getHeader("X-app"));
        // X-sdk-version carries a JSON object rather than a bare string, and the version is read
        // from its version field.
        assertEquals("1.5.3", JSON.parseObject(request.getHeader("X-sdk-version")).getString("version"));
        assertTrue(request.getHeader("X-operating-sys-version").startsWith("Android "));
        // The fingerprint header must equal getDeviceID for the same app; PlatformAndDeviceTest
        // shows that this is a stable UUID.
        assertEquals(ValleTixSDK.Builder().getDeviceID(app), request.getHeader("X-device-fingerprint"));
        // X-L and X-agent are only checked to be non-empty; if either header were absent, the test
        // would fail with a NullPointerException rather than an assertion message.
        assertTrue(request.getHeader("X-L").length() > 0);
        assertTrue(request.getHeader("X-agent").length() > 0);
    }

    @Test
    public void getApiServesTheCallersOwnInterface() throws Exception {
        // getAPi is expected to build the interface on the SDK's own client, so the caller's
        // request also carries the global X-client-id set in StubTestBase.
        CallerApi callerApi = ValleTixSDK.Builder().getAPi(app, CallerApi.class);
        assertTrue(callerApi.serverDate().blockingFirst().getTimestamp() > 0);
        assertEquals("client-1", stub.takeRequest().getHeader("X-client-id"));
    }

    @Test
    public void unreachableServerReportsTheSdkError() throws Exception {
        // The stub is shut down before the call so that the connection fails; stopStub then calls
        // stop again after the test.
        stub.stop();
        Result result = new Result();
        ValleTixAPI.Builder().getPhoneNum(app, "token", result);
        // A transport failure is expected to reach error with SDK_ERROE's code and description,
        // not with the exception text.
        assertEquals(SDKCodeType.SDK_ERROE.getCode(), await(result).code);
        assertEquals(SDKCodeType.SDK_ERROE.getDes(), result.msg);
    }

    @Test
    public void httpsReachesASelfSignedServerOnlyWithCheckSslOff() throws Exception {
        // The certificate names both hosts the base URL might use, so only the lack of trust in a
        // self-signed certificate separates the cases below.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        AuthCenterStub https = new AuthCenterStub();
        https.useHttps(serverCertificates.sslSocketFactory());
        String url = https.start();
        try {
            assertTrue(url.startsWith("https"));
            // setBaseUrl points every later call at the HTTPS stub, and isCheckSSL(false) is
            // expected to make the SDK accept its self-signed certificate.
            ValleTixSDK.Builder().setBaseUrl(url).isCheckSSL(false);
            Result accepted = new Result();
            ValleTixAPI.Builder().getCountryCode(app, accepted);
            assertTrue(await(accepted).value instanceof CountryCodeInfoRsp);

            // With the check back on, the same call is expected to fail the handshake and report
            // SDK_ERROE.
            ValleTixSDK.Builder().isCheckSSL(true);
            Result refused = new Result();
            ValleTixAPI.Builder().getCountryCode(app, refused);
            assertEquals(SDKCodeType.SDK_ERROE.getCode(), await(refused).code);

            // Never set, the check is on, as getIsCheckSSL says.
            SPUtils.remove(app, InitConfigValue.IS_CHECK_SSL);
            Result unset = new Result();
            ValleTixAPI.Builder().getCountryCode(app, unset);
            assertEquals(SDKCodeType.SDK_ERROE.getCode(), await(unset).code);
            // The hostname verifier is expected to refuse a host other than the configured one,
            // and TrustAllCertsManager is expected to throw for a self-signed chain.
            assertFalse(new TrustAllCertsManager.AuthHostnameVerifier(app).verify("other.example.org", null));
            assertThrows(CertificateException.class, () -> new TrustAllCertsManager()
                    .checkServerTrusted(new X509Certificate[]{certificate.certificate()}, "ECDHE_ECDSA"));
        } finally {
            // Stopped in finally so that a failed assertion still frees the second server; the
            // SDK's base URL keeps pointing at it until StubTestBase resets it for the next test.
            https.stop();
        }
    }
}
