/*
 * Runs the whole sign-in flow against a local AuthCenterStub: captcha, SMS send, OTP sign-in with
 * a stub-issued state token, token refresh, id-token signature check and claims read. Every
 * listener writes into the one shared answer slot, and next blocks until that slot is filled, then
 * empties it. The calls must therefore run one at a time in this order. Each later step takes its
 * tokens from the answer of the step before it.
 */
package com.valletix.example;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.valletix.common.StubTestBase;
import com.valletix.common.api.ValleTixAPI;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.req.OTPSMSReq;
import com.valletix.common.bean.req.SendSmsReq;
import com.valletix.common.bean.rsp.GetCaptcha;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.CallbackListener;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.callback.VerifySignListener;
import com.valletix.common.config.SendSmsType;
import com.valletix.stub.AuthCenterStub;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's start: what an app does with it, run under Robolectric against the sign-in
 * stand-in. Prints what each listener receives.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {
    /**
     * Holds at most one pending result. Listeners write it and next reads and clears it, so it is
     * shared between the callback side and the test thread.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /**
     * A single listener reused for every request that answers with a RequestListener. Errors
     * become a string, so next can tell them apart from result objects when printing.
     */
    private final RequestListener printer = new RequestListener() {
        @Override
        public void success(Object o) {
            answer.set(o);
        }

        @Override
        public void error(String code, String msg) {
            answer.set("error " + code + ": " + msg);
        }
    };

    /**
     * Blocks in StubTestBase.await until some listener has stored a value, then returns that
     * value. If a step failed, the returned value is the error string, and the caller's cast then
     * throws ClassCastException, which ends the run.
     */
    private Object next(String what) throws InterruptedException {
        StubTestBase.await(() -> answer.get() != null);
        // Clearing the slot makes the next call wait for a fresh answer. Without it, the next
        // next() would return this same value at once.
        Object got = answer.getAndSet(null);
        // Strings, which are error texts or "verified", print as they are. Result beans print as
        // fastjson JSON.
        System.out.println(what + " -> " + (got instanceof String ? got : JSON.toJSONString(got)));
        return got;
    }

    @Test
    public void run() throws Exception {
        AuthCenterStub server = new AuthCenterStub();
        String baseUrl = server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Points the SDK at the stub's URL and sets a client id before the first request is sent.
        ValleTixSDK.Builder().init(app).setBaseUrl(baseUrl).setClientId("example-app").logEnable(true).build();
        ValleTixAPI api = ValleTixAPI.Builder();

        api.getCaptcha(app, printer);
        GetCaptcha captcha = (GetCaptcha) next("getCaptcha");
        // Shows the answer the stub expects for this captcha id. This flow never submits it.
        System.out.println("captcha " + captcha.getCaptcha_id() + " answer " + server.captchaAnswer(captcha.getCaptcha_id()));

        SendSmsReq sms = new SendSmsReq();
        sms.setMobile("13800000000");
        sms.setSms_type(SendSmsType.otpsms);
        api.smsSend(app, sms, printer);
        next("smsSend");

        OTPSMSReq otp = new OTPSMSReq();
        otp.setMobile("13800000000");
        otp.setSms_code("123456");
        // The state token is issued by the stub for the same mobile number the request carries.
        api.otpSms(app, server.issueStateToken("13800000000"), otp, printer);
        BaseResponse login = (BaseResponse) next("otpSms");

        // Refreshes with the session token taken from the OTP sign-in answer.
        api.refreshToken(app, login.getSession_token(), printer);
        LoginRsp refreshed = (LoginRsp) next("refreshToken");

        // VerifySignListener.success takes no arguments, so a fixed marker is stored. Errors go
        // through printer so they look like every other error.
        api.verifySign(app, refreshed.getId_token(), new VerifySignListener() {
            @Override
            public void success() {
                answer.set("verified");
            }

            @Override
            public void error(String code, String msg) {
                printer.error(code, msg);
            }
        });
        next("verifySign");

        // The code and msg are joined into a single string. ApiTest shows that msg holds the
        // token's claims as JSON.
        api.getUserInfoFromIdToken(app, refreshed.getId_token(), new CallbackListener() {
            @Override
            public void success(String code, String msg) {
                answer.set(code + " " + msg);
            }

            @Override
            public void error(String code, String msg) {
                printer.error(code, msg);
            }
        });
        next("getUserInfoFromIdToken");
        server.stop();
    }
}
