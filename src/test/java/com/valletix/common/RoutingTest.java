/*
 * Tests how the SDK routes a finished login. ViewUtils.viewRoute maps a LoginRsp status to
 * LoginListener success or error, and goToActivity and BeanUtils carry tokens onward. setListIndex
 * reorders country codes, while ClassLoadUtil and AnnotationUtils find modules by class name or by
 * Autowired path. The nested classes are the module and listener these calls reach. LoginModule
 * keeps what it receives in a static field, so the test clears that field between checks.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.CountryCode;
import com.valletix.common.bean.rsp.LoginRsp;
import com.valletix.common.callback.Autowired;
import com.valletix.common.callback.LoginListener;
import com.valletix.common.config.SDKCodeType;
import com.valletix.common.util.AnnotationUtils;
import com.valletix.common.util.BeanUtils;
import com.valletix.common.util.ClassLoadUtil;
import com.valletix.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A login module as ClassLoadUtil finds it: a static Builder() and callBackOnSuccess.
     */
    public static class LoginModule {
        /**
         * Builder() always returns this one instance, so the test can see what noticeSuccess
         * delivered to it.
         */
        static final LoginModule INSTANCE = new LoginModule();
        static String received;

        public static LoginModule Builder() {
            return INSTANCE;
        }

        public void callBackOnSuccess(String type, String uid) {
            received = type + ":" + uid;
        }
    }

    /**
     * Exists only so that AnnotationUtils.init can index an instance under "login/module".
     */
    @Autowired(pathName = "login/module")
    public static class Registered {
    }

    /**
     * Captures the last callback. Both success and error set code, so a test reads msg or rsp to
     * tell which one ran.
     */
    private static class Route implements LoginListener {
        String code;
        String msg;
        LoginRsp rsp;

        @Override
        public void success(String code, LoginRsp loginRsp) {
            this.code = code;
            this.rsp = loginRsp;
        }

        @Override
        public void error(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    /**
     * Routes a LoginRsp with the given status and data as a "weixin" login. The result is read
     * right away, so viewRoute is expected to call back before it returns.
     */
    private Route route(String status, Object data) {
        LoginRsp rsp = new LoginRsp();
        rsp.setStatus(status);
        rsp.setData(data);
        Route route = new Route();
        ViewUtils.viewRoute(app, rsp, "weixin", route);
        return route;
    }

    @Test
    public void viewRouteFollowsTheStatus() {
        Route success = route("SUCCESS", null);
        assertEquals(SDKCodeType.SDK_SUCCESS.getCode(), success.code);
        assertEquals("SUCCESS", success.rsp.getStatus());

        // LOCKED_OUT is expected to give SDK_LOGIN_ERROR and to show the same message as a toast.
        Route locked = route("LOCKED_OUT", null);
        assertEquals(SDKCodeType.SDK_LOGIN_ERROR.getCode(), locked.code);
        assertEquals("用户账户被锁定", locked.msg);
        assertEquals("用户账户被锁定", ShadowToast.getTextOfLatestToast());

        // For MFA_AUTH the data is a JSON array of factors, and the error message is expected to
        // name them.
        Route mfa = route("MFA_AUTH", "[\"EMAIL\"]");
        assertEquals(SDKCodeType.SDK_ERROE.getCode(), mfa.code);
        assertTrue(mfa.msg.contains("EMAIL"));

        // ACCESS_DENIED passes the data string through as the message, while an unknown status
        // falls back to SDK_ERROE's description.
        assertEquals("blocked by policy", route("ACCESS_DENIED", "blocked by policy").msg);
        assertEquals(SDKCodeType.SDK_ERROE.getDes(), route("SOMETHING_ELSE", null).msg);
        // A null status is reported as the generic error.
        assertEquals(SDKCodeType.SDK_ERROE.getDes(), route(null, null).msg);
    }

    @Test
    public void goToActivityPassesTheLoginState() {
        BaseResponse rsp = new BaseResponse();
        rsp.setState_token("state-1");
        // goToActivity is expected to start the given Activity with the state token, bind type and
        // action type as string extras; Robolectric records the intent instead of launching it.
        ViewUtils.goToActivity(app, rsp, Activity.class, "weixin", "BIND");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("state-1", intent.getStringExtra("stateToken"));
        assertEquals("weixin", intent.getStringExtra("bindType"));
        assertEquals("BIND", intent.getStringExtra("actionType"));

        rsp.setSession_token("session-1");
        rsp.setId_token("id-1");
        // convertLoginRsp is expected to copy the session and id tokens from a BaseResponse into a
        // LoginRsp.
        LoginRsp login = BeanUtils.convertLoginRsp(rsp);
        assertEquals("session-1", login.getSession_token());
        assertEquals("id-1", login.getId_token());
    }

    @Test
    public void setListIndexMovesTheMatchToTheTop() {
        List<CountryCode> codes = new ArrayList<>();
        for (String country : Arrays.asList("CN", "HK", "MO")) {
            CountryCode code = new CountryCode();
            code.setCountryCode(country);
            codes.add(code);
        }
        // Worked case: CN, HK, MO with "MO" selected becomes MO, HK, CN, so the match swaps with
        // the first entry. A shift would have left CN at index 1.
        ViewUtils.setListIndex("MO", codes);
        assertEquals("MO", codes.get(0).getCountryCode());
        assertEquals("CN", codes.get(2).getCountryCode());
        // searchList is expected to return null, not throw, when no entry has the code.
        assertNull(ViewUtils.searchList("US", codes));
    }

    @Test
    public void moduleHooksReachTheModule() {
        // noticeSuccess is expected to load the class by name, call its static Builder(), then
        // call callBackOnSuccess(type, uid).
        ClassLoadUtil.noticeSuccess("weixin", "uid-1", LoginModule.class.getName());
        assertEquals("weixin:uid-1", LoginModule.received);
        LoginModule.received = null;
        // A class name that cannot be loaded, and noticeBindSuccess with an unknown third
        // argument, are both expected to do nothing, leaving received null.
        ClassLoadUtil.noticeSuccess("weixin", "uid-1", "com.example.Missing");
        ClassLoadUtil.noticeBindSuccess("weixin", "uid-1", "unknown-channel");
        assertNull(LoginModule.received);

        Registered registered = new Registered();
        AnnotationUtils.init(registered);
        // An object without Autowired is expected to register nothing, so the count stays at 1.
        AnnotationUtils.init("not annotated");
        assertSame(registered, AnnotationUtils.getBean("login/module", Registered.class));
        assertEquals(1, AnnotationUtils.getAllBean().size());
        // The registry is reached through static calls, so destroy keeps this registration from
        // carrying into other tests.
        AnnotationUtils.destroy();
    }
}
