/*
 * Checks two pieces of setup that need no server. PlatformConfig's chained setters should store
 * each third-party id for its getter and reject an empty one. ValleTixSDK's device id should be a
 * stable UUID, and its random string should be all digits. Robolectric is used only to supply a
 * real Application for init and getDeviceID.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valletix.common.api.PlatformConfig;
import com.valletix.common.api.ValleTixSDK;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformAndDeviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void platformConfigStoresEachIdAndRefusesEmptyOnes() {
        // Every setter returns the config, so the whole configuration is built in one expression
        // after init(app).
        PlatformConfig config = PlatformConfig.Builder().init(app).setWechatAppId("wx1").setAlipayAppId("ali1")
                .setAlipayScheme("scheme1").setAliOneKeyLoginSecret("secret1").setQQAppId("qq1")
                .setQQAppAuthorities("auth1").setWeiBoAppId("wb1").setWeiBoRedirectUrl("https://r.example/");
        assertEquals("wx1", config.getWechatAppId());
        assertEquals("ali1", config.getAlipayAppId());
        assertEquals("scheme1", config.getAlipayScheme());
        assertEquals("secret1", config.getAliOneKeyLoginSecret());
        assertEquals("qq1", config.getQQId());
        assertEquals("auth1", config.getQQAppAuthorities());
        assertEquals("wb1", config.getWeiBoId());
        assertEquals("https://r.example/", config.getWeiBoRedirectUrl());
        // An empty id is expected to throw NullPointerException with a fixed message; the next
        // line checks that the earlier value is kept.
        assertEquals("微信APPID不能为空!", assertThrows(NullPointerException.class, () -> config.setWechatAppId("")).getMessage());
        assertEquals("wx1", config.getWechatAppId());
    }

    @Test
    public void deviceIdIsAStableUuidAndRandomStringsAreDigits() {
        String id = ValleTixSDK.Builder().getDeviceID(app);
        // Round-tripping through UUID.fromString shows that the id is a canonical lowercase UUID
        // string, and the next line shows that a second call returns the same id.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, ValleTixSDK.Builder().getDeviceID(app));
        // getRandomString(12) is expected to give exactly twelve decimal digits.
        assertTrue(ValleTixSDK.Builder().getRandomString(12).matches("\\d{12}"));
    }
}
