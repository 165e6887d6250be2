/*
 * Stand-in for the AuthCenter sign-in server, which can't be had here: a MockWebServer on
 * 127.0.0.1 that answers the paths of http/ApiService.java for the tests and the example. Every
 * answer is computed from the request and the state it keeps (its RSA key pair, the captchas,
 * state and session tokens it issued, the social accounts bound to each mobile number).
 */
package com.valletix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AuthCenterStub extends Dispatcher {
    public static final String KEY_ID = "authcenter-stub-key";
    private static final Pattern SIGNED = Pattern.compile("session_token=(.+)&timestamp=(\\d+)&nonce=([0-9a-f]+)");

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keyPair;
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> stateTokens = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> accounts = new ConcurrentHashMap<>();

    public AuthCenterStub() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server.setDispatcher(this);
    }

    public void useHttps(SSLSocketFactory socketFactory) {
        server.useHttps(socketFactory, false);
    }

    /**
     * Starts listening on 127.0.0.1 and returns the base URL.
     */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    /**
     * The social login step that another module does: the server hands out a state token for the
     * mobile number that the third-party account belongs to.
     */
    public String issueStateToken(String mobile) {
        String token = UUID.randomUUID().toString();
        stateTokens.put(token, mobile);
        return token;
    }

    /**
     * What a person reads off the captcha's image.
     */
    public String captchaAnswer(String captchaId) {
        return captchas.get(captchaId);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            String path = request.getPath().split("\\?")[0];
            switch (request.getMethod() + " " + path) {
                case "GET /api/v2/sdk/server-date":
                    return ok(new JSONObject().fluentPut("timestamp", System.currentTimeMillis()));
                case "GET /api/v2/sdk/public-key":
                    return ok(new JSONObject().fluentPut("public_key", publicKeyPem()));
                case "GET /api/v1/oauth2/keys":
                    return ok(new JSONObject().fluentPut("keys", new JSONArray().fluentAdd(jwk())));
                case "GET /api/v2/sdk/country-codes":
                    return ok(new JSONObject().fluentPut("phoneAreaCodeDefinitions", new JSONArray()
                            .fluentAdd(country("86", "CN", "中国大陆", "^(\\+86){0,1}\\-?1\\d{10}$"))
                            .fluentAdd(country("852", "HK", "中国香港", "^(\\+852){0,1}\\-?\\d{8}$"))));
                case "GET /api/v2/sdk/captcha":
                    return newCaptcha();
                case "POST /api/v2/sdk/captcha/verify":
                    return verifyCaptcha(body(request));
                case "POST /api/v2/sdk/sms/send":
                    if (isEmpty(body(request).getString("mobile"))) {
                        return error("MOBILE_REQUIRED", "mobile is required");
                    }
                    return new MockResponse().setResponseCode(200);
                case "POST /api/v2/sdk/social/bind":
                case "POST /api/v2/sdk/social/register-bind":
                case "POST /api/v2/sdk/mfa/sms":
                    return stateTokenLogin(request, !path.endsWith("/mfa/sms"));
                case "GET /api/v2/sdk/mobile-by-token": {
                    String mobile = stateTokens.get(request.getHeader("X-state-token"));
                    return mobile == null ? error("INVALID_STATE_TOKEN", "state token unknown")
                            : ok(new JSONObject().fluentPut("data", mobile));
                }
                case "POST /api/v2/sdk/sso/session-token/id-token": {
                    String session = request.getHeader("session-token");
                    String mobile = sessions.get(session);
                    if (mobile == null) {
                        return error("INVALID_SESSION_TOKEN", "session token unknown");
                    }
                    return ok(new JSONObject().fluentPut("status", "SUCCESS").fluentPut("session_token", session)
                            .fluentPut("id_token", idToken(mobile, request.getHeader("X-client-id"))));
                }
                case "GET /api/v2/sdk/social":
                case "POST /api/v2/sdk/social/unbind-account":
                    return signed(request);
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (Exception e) {
            return error("SERVER_ERROR", e.toString()).setResponseCode(500);
        }
    }

    private MockResponse newCaptcha() throws IOException {
        String answer = String.format("%04d", random.nextInt(10000));
        BufferedImage image = new BufferedImage(40, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            int digit = answer.charAt(x / 10) - '0';
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, y < digit + 2 ? 0xffffff : 0x1f3a93);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String id = UUID.randomUUID().toString();
        captchas.put(id, answer);
        return ok(new JSONObject().fluentPut("captcha_id", id)
                .fluentPut("captcha_image", Base64.getEncoder().encodeToString(png.toByteArray())));
    }

    private MockResponse verifyCaptcha(JSONObject body) {
        String answer = captchas.get(String.valueOf(body.getString("captcha_id")));
        if (answer == null || !answer.equals(body.getString("captcha_code"))) {
            return error("CAPTCHA_INVALID", "验证码错误");
        }
        captchas.remove(body.getString("captcha_id"));
        return ok(new JSONObject().fluentPut("status", "SUCCESS"));
    }

    private MockResponse stateTokenLogin(RecordedRequest request, boolean bindsAccount) {
        String state = request.getHeader("X-state-token");
        String mobile = isEmpty(state) ? null : stateTokens.get(state);
        if (mobile == null) {
            return error("INVALID_STATE_TOKEN", "state token unknown");
        }
        if (bindsAccount) {
            accounts.computeIfAbsent(mobile, m -> new ArrayList<>()).add(new JSONObject()
                    .fluentPut("id", "social-" + state).fluentPut("social_type", "weixin"));
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, mobile);
        return ok(new JSONObject().fluentPut("status", "SUCCESS").fluentPut("session_token", session)
                .fluentPut("id_token", idToken(mobile, request.getHeader("X-client-id"))));
    }

    private MockResponse signed(RecordedRequest request) {
        String mobile = null;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] signature = Base64.getDecoder().decode(request.getHeader("X-signature"));
            Matcher m = SIGNED.matcher(new String(cipher.doFinal(signature), "UTF-8"));
            if (m.matches()) {
                mobile = sessions.get(m.group(1));
            }
        } catch (Exception e) {
            mobile = null;
        }
        if (mobile == null) {
            return error("INVALID_SIGNATURE", "X-signature rejected");
        }
        List<JSONObject> bound = accounts.computeIfAbsent(mobile, k -> new ArrayList<>());
        if ("GET".equals(request.getMethod())) {
            return ok(new JSONObject().fluentPut("data", bound));
        }
        String id = body(request).getString("id");
        if (!bound.removeIf(account -> account.getString("id").equals(id))) {
            return error("ACCOUNT_NOT_FOUND", "no bound account " + id);
        }
        return ok(new JSONObject().fluentPut("status", "SUCCESS"));
    }

    private String idToken(String subject, String audience) {
        return Jwts.builder().setHeaderParam("kid", KEY_ID).setId(UUID.randomUUID().toString()).setSubject(subject).setAudience(audience)
                .setIssuedAt(new Date()).setExpiration(new Date(System.currentTimeMillis() + 3600_000L))
                .signWith(keyPair.getPrivate(), SignatureAlgorithm.RS256).compact();
    }

    private String publicKeyPem() {
        String body = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(keyPair.getPublic().getEncoded());
        return "-----BEGIN PUBLIC KEY-----\n" + body + "\n-----END PUBLIC KEY-----";
    }

    private JSONObject jwk() {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        return new JSONObject().fluentPut("kty", "RSA").fluentPut("alg", "RS256").fluentPut("use", "sig")
                .fluentPut("kid", KEY_ID).fluentPut("n", base64Url(key.getModulus()))
                .fluentPut("e", base64Url(key.getPublicExponent()));
    }

    private static String base64Url(BigInteger value) {
        byte[] bytes = value.toByteArray();
        int skip = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        byte[] unsigned = new byte[bytes.length - skip];
        System.arraycopy(bytes, skip, unsigned, 0, unsigned.length);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(unsigned);
    }

    private static JSONObject country(String areaCode, String countryCode, String name, String regex) {
        return new JSONObject().fluentPut("areaCode", areaCode).fluentPut("countryCode", countryCode)
                .fluentPut("displayMapping", new JSONObject().fluentPut("zh_CN", name)).fluentPut("mobileRegex", regex);
    }

    private static JSONObject body(RecordedRequest request) {
        JSONObject body = JSON.parseObject(request.getBody().clone().readUtf8());
        return body == null ? new JSONObject() : body;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static MockResponse ok(JSONObject json) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=UTF-8").setBody(json.toJSONString());
    }

    private static MockResponse error(String code, String msg) {
        return ok(new JSONObject().fluentPut("error_code", code).fluentPut("error_msg", msg)).setResponseCode(400);
    }
}
