/*
 * Singleton front door for the SDK's account calls: most methods pass their arguments straight to
 * HttpRequestUtils and let the RequestListener receive the outcome. The one piece with its own
 * logic is token checking. verifySign fetches the server's signing keys through getSignPublicKey,
 * parses the token with a JwtSigningKeyResolver over those keys, and reports through a
 * VerifySignListener. getUserInfoFromIdToken builds on that and turns the token's claims into a
 * JSON string. That path reads the public fields jwtParser, msg and pk, so concurrent
 * verifications share them.
 */
package com.valletix.common.api;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.valletix.common.bean.req.CheckCaptchaReq;
import com.valletix.common.bean.req.OTPSMSReq;
import com.valletix.common.bean.req.SendSmsReq;
import com.valletix.common.bean.req.SocialUnbindReq;
import com.valletix.common.bean.rsp.KeysRsp;
import com.valletix.common.bean.rsp.PKey;
import com.valletix.common.http.ApiService;
import com.valletix.common.JwtSigningKeyResolver;
import com.valletix.common.callback.CallbackListener;
import com.valletix.common.callback.KeysListener;
import com.valletix.common.callback.RequestListener;
import com.valletix.common.callback.VerifySignListener;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.http.HttpRequestUtils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;

import java.util.ArrayList;
import java.util.List;

public class ValleTixAPI {
    // JJWT
    public JwtParser jwtParser;
    /**
     * When set, its message replaces the default text in verifySign's error report.
     */
    public Exception msg;
    /**
     * Cleared at the start of each verification; success is reported only if it is non-null after
     * parsing.
     */
    public PKey pk;

    private static volatile ValleTixAPI valleTixAPI;

    /**
     * Lazily creates the shared instance; the volatile field with double-checked locking stops two
     * threads from each building one.
     */
    public static ValleTixAPI Builder() {
        if (valleTixAPI == null) {
            synchronized (ValleTixAPI.class) {
                if (valleTixAPI == null) {
                    valleTixAPI = new ValleTixAPI();
                }
            }
        }
        return valleTixAPI;
    }

    public void getCaptcha(Context context, RequestListener requestListener) {
        HttpRequestUtils.get().getCaptcha(context, requestListener);
    }

    public void checkCaptcha(Context context, CheckCaptchaReq checkCaptchaReq, RequestListener requestListener) {
        HttpRequestUtils.get().checkCaptcha(context, checkCaptchaReq, requestListener);
    }

    public void smsSend(Context context, SendSmsReq sendSmsReq, RequestListener requestListener) {
        HttpRequestUtils.get().smsSend(context, sendSmsReq, requestListener);
    }

    public void socialBind(Context context, String socialSession, OTPSMSReq otpsmsReq, RequestListener requestListener) {
        //社交绑定
        HttpRequestUtils.get().commonPost(ApiService.socialBind, context, socialSession, otpsmsReq, requestListener);
    }

    public void socialList(Context context, String accessToken, RequestListener requestListener) {
        HttpRequestUtils.get().getSocialList(context, accessToken, requestListener);
    }

    /**
     * 返回数据中包含手机响应的正则表达式
     */
    public void getCountryCode(Context context, RequestListener requestListener) {
        HttpRequestUtils.get().getCountryCode(context, requestListener);
    }

    public void getPhoneNum(Context context, String socialSession, RequestListener requestListener) {
        HttpRequestUtils.get().getPhoneNum(context, socialSession, requestListener);
    }

    public void otpSms(Context context, String socialSession, OTPSMSReq otpsmsReq, RequestListener requestListener) {
        //发送短信OTP
        HttpRequestUtils.get().commonPost(ApiService.otpSMS, context, socialSession, otpsmsReq, requestListener);
    }

    /**
     * register, otpSms and socialBind differ only in the ApiService endpoint given to commonPost;
     * all send the social session with the OTP request body.
     */
    public void register(Context context, String socialSession, OTPSMSReq otpsmsReq, RequestListener requestListener) {
        HttpRequestUtils.get().commonPost(ApiService.register, context, socialSession, otpsmsReq, requestListener);

    }

    /**
     * 解绑定
     */
    public void socialUnBind(Context context, String accessToken, String socialId, RequestListener requestListener) {
        // Wraps the single ID in a SocialUnbindReq, the request body socialUnBind expects.
        SocialUnbindReq socialUnbindReq = new SocialUnbindReq();
        socialUnbindReq.setId(socialId);
        HttpRequestUtils.get().socialUnBind(context, accessToken, socialUnbindReq, requestListener);
    }

    /**
     * 刷新token
     */
    public void refreshToken(Context context, String refreshToken, RequestListener requestListener) {
        HttpRequestUtils.get().refreshToken(context, refreshToken, requestListener);
    }

    /**
     * 获取签名公钥集合
     */
    private void getSignPublicKey(Context context, final KeysListener keysListener) {
        // Collected per call and passed whole to the listener; an empty key list is reported as
        // the SDK_JWT_MSG error instead.
        final List<PKey> keys = new ArrayList<>();
        HttpRequestUtils.get().getKeys(context, new RequestListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void handleKeys(KeysRsp keysRsp) {
                if (keysRsp != null && keysRsp.getKeys().size() > 0) {
                    for (PKey key : keysRsp.getKeys()) {
                        keys.add(key);
                    }
                    keysListener.Success(keys);
                } else {
                    keysListener.error(SDKCodeType.SDK_JWT_MSG.getCode(), SDKCodeType.SDK_JWT_MSG.getDes());
                }
            }

            @Override
            public void error(String code, String msg) {
                keysListener.error(code, msg);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void success(Object o) {
                handleKeys((KeysRsp) o);
            }
        });
    }

    /**
     * 验证JWT签名
     */
    public void verifySign(Context context, final String accessToken, final VerifySignListener verifySignListener) {
        getSignPublicKey(context, new KeysListener() {
            @Override
            public void Success(List<PKey> listKeys) {
                // Reset so a key left over from a previous verification cannot count toward this
                // one.
                pk = null;
                try {
                    // The resolver supplies, from the fetched keys, the key for this token's
                    // header; parseClaimsJws throws if the signature or checked claims such as
                    // expiry fail, landing in the catch.
                    JwtParser parser = Jwts.parserBuilder().setSigningKeyResolver(new JwtSigningKeyResolver(listKeys)).build();
                    parser.parseClaimsJws(accessToken);
                    // Success needs both fields set; if either is null after a clean parse,
                    // neither callback fires.
                    if (pk != null && jwtParser != null) {
                        verifySignListener.success();
                    }
                } catch (Exception e) {
                    // Example: with msg null and parsing failing on expiry, the message is the
                    // SDK_JWT_MSG description followed by the exception's toString.
                    verifySignListener.error(SDKCodeType.SDK_JWT_MSG.getCode(), msg != null ? msg.getMessage() : SDKCodeType.SDK_JWT_MSG.getDes() + e.toString());
                }
            }

            @Override
            public void error(String code, String msg) {
                verifySignListener.error(code, msg);
            }
        });
    }

    /**
     * 从ID Token 中解析用户信息
     */
    public void getUserInfoFromIdToken(Context context, final String accessToken, final CallbackListener callbackListener) {
        verifySign(context, accessToken, new VerifySignListener() {
            @Override
            public void success() {
                // Uses the shared jwtParser field, which verifySign has just checked is non-null,
                // to parse the token again and take its claims.
                Claims claims = jwtParser.parseClaimsJws(accessToken).getBody();
                // Claims is a map, so fastjson writes it as a JSON object of claim names and
                // values.
                callbackListener.success(SDKCodeType.SDK_SUCCESS.getCode(), JSON.toJSONString(claims));
            }

            @Override
            public void error(String code, String msg) {
                callbackListener.error(code, msg);
            }
        });
    }

}
