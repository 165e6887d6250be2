/*
 * Checks ValleTixSDK's configuration against the stub. Setters should store values that the
 * getters and global headers reflect, an empty base URL or client id should be refused, and init
 * should clear the global headers. build() should fetch server time, the public key and the
 * country codes into SPUtils storage. The settings live in the shared ValleTixSDK.Builder()
 * instance and in SPUtils, so StubTestBase re-applies init, base URL and client id before each
 * test.
 */
package com.valletix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.bean.rsp.CountryCodeInfoRsp;
import com.valletix.common.config.InitConfigValue;
import com.valletix.common.sp.SPUtils;

import org.junit.Test;

public class SetupTest extends StubTestBase {

    @Test
    public void setupStoresSettingsAndRefusesEmptyOnes() {
        ValleTixSDK sdk = ValleTixSDK.Builder();
        // setClientId, called in StubTestBase, is expected to also put the id into the global
        // headers as X-client-id.
        assertEquals("client-1", sdk.getClientId());
        assertEquals("client-1", sdk.getGlobalHeader().get("X-client-id"));
        sdk.addGlobalHeader("X-app", "demo").setHttpRequestTimeOut(9L).isCheckSSL(false).logEnable(true);
        assertEquals("demo", sdk.getGlobalHeader().get("X-app"));
        // Timeouts come back as Long; updateHttpRequestTimeOut then replaces the value that
        // setHttpRequestTimeOut stored.
        assertEquals(Long.valueOf(9), sdk.getRequestTimeOut(app));
        sdk.updateHttpRequestTimeOut(11L);
        assertEquals(Long.valueOf(11), sdk.getRequestTimeOut(app));
        assertFalse(sdk.getIsCheckSSL());
        assertTrue(sdk.getLogEnable());
        // Port 1 is only stored and read back; this test sends no request there.
        sdk.updateBaseUrl("http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", sdk.getBaseUrl(app));
        assertTrue(sdk.getSDKVersion().contains("1.5.3"));

        assertEquals("后台地址不能为空!", assertThrows(NullPointerException.class, () -> sdk.setBaseUrl("")).getMessage());
        assertEquals("clientID不能为空!", assertThrows(NullPointerException.class, () -> sdk.setClientId(null)).getMessage());
        // init wipes the global headers.
        sdk.init(app);
        assertTrue(sdk.getGlobalHeader().isEmpty());
        // Switched back off because the builder outlives the test.
        sdk.logEnable(false);
    }

    @Test
    public void buildSyncsTimeAndStoresPublicKeyAndCountryCodes() throws Exception {
        // Removing the stored key first means that the key found below must have come from this
        // build().
        SPUtils.remove(app, InitConfigValue.PUBLIC_KEY);
        ValleTixSDK.Builder().build();
        // build() finishes asynchronously, so the test polls the stored values until they appear.
        await(() -> SPUtils.contains(app, InitConfigValue.PUBLIC_KEY));
        await(() -> ((String) SPUtils.get(app, InitConfigValue.COUNTRY_CODE, "")).contains("HK"));
        long serverTime = ServerTimeManager.getInstance().getServerTime(app);
        // Server time is expected to follow the stub's clock, which here is the local clock, to
        // within a minute.
        assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60000);
        String key = (String) SPUtils.get(app, InitConfigValue.PUBLIC_KEY, "");
        // The stored PEM must parse as a public key through RsaUtil.
        assertNotNull(RsaUtil.parsePublicKey(key));
        CountryCodeInfoRsp codes = JSON.parseObject((String) SPUtils.get(app, InitConfigValue.COUNTRY_CODE, ""), CountryCodeInfoRsp.class);
        assertEquals(2, codes.getPhoneAreaCodeDefinitions().size());
    }

    @Test
    public void setBaseUrlStoresTheMainlandChinaDefault() {
        // Without build(), the stored country codes are expected to be just the one default with
        // area code 86, written when StubTestBase called setBaseUrl.
        CountryCodeInfoRsp codes = JSON.parseObject((String) SPUtils.get(app, InitConfigValue.COUNTRY_CODE, ""), CountryCodeInfoRsp.class);
        assertEquals(1, codes.getPhoneAreaCodeDefinitions().size());
        assertEquals("86", codes.getPhoneAreaCodeDefinitions().get(0).getAreaCode());
    }
}
