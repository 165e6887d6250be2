/*
 * Drives every API call against the AuthCenterStub through StubTestBase, which supplies app and
 * stub. Each call gets its own Result listener, and await(result) blocks until the listener is
 * filled. The test then checks value on success, or code and msg on error. State tokens come from
 * stub.issueStateToken, and session and id tokens from bind(). Later steps in a test reuse the
 * tokens from earlier ones, so the order within each test matters.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.req.CheckCaptchaReq;
import com.valletix.common.bean.req.OTPSMSReq;
import com.valletix.common.bean.req.SendSmsReq;
import com.valletix.common.bean.rsp.GetCaptcha;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.CallbackListener;
import com.valletix.common.callback.VerifySignListener;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.config.SendSmsType;
import com.valletix.common.sp.SPUtils;
import com.valletix.common.util.ImageUtil;
import com.valletix.stub.AuthCenterStub;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.KeyPairGenerator;
import java.util.List;

import org.junit.Test;

public class ApiTest extends StubTestBase {
    /**
     * Used both in requests and in issueStateToken, which ties each state token to this number.
     * getPhoneNum is expected to hand it back.
     */
    private static final String MOBILE = "13800000000";
    private final ValleTixAPI api = ValleTixAPI.Builder();

    /**
     * Every success path in these tests sends this same code.
     */
    private static OTPSMSReq otpReq() {
        OTPSMSReq req = new OTPSMSReq();
        req.setMobile(MOBILE);
        req.setSms_code("123456");
        return req;
    }

    /**
     * Signs in through the social bind, which binds one account, and returns the answer.
     */
    private BaseResponse bind() throws InterruptedException {
        Result bound = new Result();
        // A fresh state token is issued on every call, so each bind() signs in anew.
        api.socialBind(app, stub.issueStateToken(MOBILE), otpReq(), bound);
        return (BaseResponse) await(bound).value;
    }

    @Test
    public void captchaIsFetchedDecodedAndChecked() throws Exception {
        Result got = new Result();
        api.getCaptcha(app, got);
        GetCaptcha captcha = (GetCaptcha) await(got).value;
        // A width of 40 shows that the base64 image really decodes to a bitmap.
        assertEquals(40, ImageUtil.base64ToBitmap(captcha.getCaptcha_image()).getWidth());

        CheckCaptchaReq check = new CheckCaptchaReq();
        check.setCaptcha_id(captcha.getCaptcha_id());
        check.setCaptcha_code("wrong");
        Result refused = new Result();
        api.checkCaptcha(app, check, refused);
        // The 400 body's error_code and error_msg reach the error callback unchanged.
        assertEquals("CAPTCHA_INVALID", await(refused).code);
        assertEquals("验证码错误", refused.msg);

        // Asks the stub which answer it stored for this captcha id.
        check.setCaptcha_code(stub.captchaAnswer(captcha.getCaptcha_id()));
        Result accepted = new Result();
        api.checkCaptcha(app, check, accepted);
        assertEquals("SUCCESS", ((BaseResponse) await(accepted).value).getStatus());
    }

    @Test
    public void smsSendGetsSuccessFromAnEmptyAnswerAndTheServersErrorWithoutNumber() throws Exception {
        SendSmsReq req = new SendSmsReq();
        req.setMobile(MOBILE);
        req.setSms_type(SendSmsType.otpsms);
        Result sent = new Result();
        api.smsSend(app, req, sent);
        // This status is "Success", while stub answers elsewhere read "SUCCESS", so the casing
        // matters in this assertion.
        assertEquals("Success", ((BaseResponse) await(sent).value).getStatus());
        // Reads the recorded request, showing how the SMS type enum is serialized on the wire.
        JSONObject body = JSON.parseObject(stub.takeRequest().getBody().readUtf8());
        assertEquals("OTP_REST_SMS", body.getString("sms_type"));

        // fastjson drops null fields, so the request goes out with no mobile and the stub refuses
        // it.
        req.setMobile(null);
        Result refused = new Result();
        api.smsSend(app, req, refused);
        assertEquals("MOBILE_REQUIRED", await(refused).code);
    }

    @Test
    public void stateTokenPostsSignInAndNeedAKnownToken() throws Exception {
        // The same request shape is used for three endpoints. Each pass gets a fresh token and
        // needs a non-empty session token back.
        for (String path : new String[]{"bind", "register", "otp"}) {
            Result result = new Result();
            String token = stub.issueStateToken(MOBILE);
            if (path.equals("bind")) {
                api.socialBind(app, token, otpReq(), result);
            } else if (path.equals("register")) {
                api.register(app, token, otpReq(), result);
            } else {
                api.otpSms(app, token, otpReq(), result);
            }
            BaseResponse rsp = (BaseResponse) await(result).value;
            assertEquals(path, "SUCCESS", rsp.getStatus());
            assertTrue(rsp.getSession_token().length() > 0);
        }
        // An unknown token yields the stub's own code and message.
        Result refused = new Result();
        api.otpSms(app, "unknown", otpReq(), refused);
        assertEquals("INVALID_STATE_TOKEN", await(refused).code);
        assertEquals("state token unknown", refused.msg);
    }

    @Test
    public void getPhoneNumAnswersTheStateTokensNumber() throws Exception {
        Result result = new Result();
        api.getPhoneNum(app, stub.issueStateToken(MOBILE), result);
        assertEquals(MOBILE, ((BaseResponse) await(result).value).getData());
    }

    @Test
    public void signedRequestsListAndUnbindAccounts() throws Exception {
        // build() with no setters, then a wait until a public key is stored under
        // InitConfigValue.PUBLIC_KEY, before any signed call is made.
        ValleTixSDK.Builder().build();
        await(() -> SPUtils.contains(app, InitConfigValue.PUBLIC_KEY));
        String session = bind().getSession_token();

        Result listed = new Result();
        api.socialList(app, session, listed);
        // The generic data arrives as a fastjson list of JSONObject entries. The single entry is
        // the account that bind() created.
        List<?> accounts = (List<?>) ((BaseResponse) await(listed).value).getData();
        assertEquals(1, accounts.size());
        String id = ((JSONObject) accounts.get(0)).getString("id");

        Result unbound = new Result();
        api.socialUnBind(app, session, id, unbound);
        assertEquals("SUCCESS", ((BaseResponse) await(unbound).value).getStatus());
        Result again = new Result();
        // A second unbind of the same id fails, which proves the first one removed the account.
        api.socialUnBind(app, session, id, again);
        assertEquals("ACCOUNT_NOT_FOUND", await(again).code);

        Result forged = new Result();
        // A made-up session string is refused with INVALID_SIGNATURE.
        api.socialList(app, "not-a-session", forged);
        assertEquals("INVALID_SIGNATURE", await(forged).code);
    }

    @Test
    public void refreshTokenGivesANewIdTokenForAnIssuedSession() throws Exception {
        BaseResponse login = bind();
        Result refreshed = new Result();
        api.refreshToken(app, login.getSession_token(), refreshed);
        LoginRsp rsp = (LoginRsp) await(refreshed).value;
        // The session token is kept, and the new id token has the three parts of a JWT.
        assertEquals(login.getSession_token(), rsp.getSession_token());
        assertTrue(rsp.getId_token().split("\\.").length == 3);

        Result refused = new Result();
        api.refreshToken(app, "unknown", refused);
        assertEquals("INVALID_SESSION_TOKEN", await(refused).code);
    }

    @Test
    public void verifySignAcceptsTheServersIdTokenAndReadsItsClaims() throws Exception {
        String idToken = bind().getId_token();
        String[] info = new String[2];
        // The error path fills only info[0], which is still enough to end the await below.
        api.getUserInfoFromIdToken(app, idToken, new CallbackListener() {
            @Override
            public void success(String code, String msg) {
                info[0] = code;
                info[1] = msg;
            }

            @Override
            public void error(String code, String msg) {
                info[0] = code;
            }
        });
        await(() -> info[0] != null);
        assertEquals(SDKCodeType.SDK_SUCCESS.getCode(), info[0]);
        JSONObject claims = JSON.parseObject(info[1]);
        assertEquals(MOBILE, claims.getString("sub"));
        // The stub issues its tokens with the audience client-1.
        assertEquals("client-1", claims.getString("aud"));
    }

    @Test
    public void verifySignRefusesAForeignKeyAndAnotherAudience() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The header names the stub's KEY_ID, but the token is signed with a freshly generated
        // key, so the signature check fails.
        String forged = Jwts.builder().setHeaderParam("kid", AuthCenterStub.KEY_ID).setSubject(MOBILE)
                .setAudience("client-1").signWith(generator.generateKeyPair().getPrivate(), SignatureAlgorithm.RS256).compact();
        assertEquals(SDKCodeType.SDK_JWT_MSG.getCode(), verify(forged));

        String otherAudience = bind().getId_token();
        // The client id is changed after the token was issued, so the token's audience no longer
        // matches.
        ValleTixSDK.Builder().setClientId("client-2");
        assertEquals(SDKCodeType.SDK_JWT_MSG.getCode(), verify(otherAudience));
    }

    /**
     * Returns "ok" on success, otherwise the error code, and waits until one of the two arrives.
     */
    private String verify(String token) throws InterruptedException {
        String[] code = new String[1];
        api.verifySign(app, token, new VerifySignListener() {
            @Override
            public void success() {
                code[0] = "ok";
            }

            @Override
            public void error(String errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        await(() -> code[0] != null);
        return code[0];
    }
}
