/*
 * Checks the block cipher against a known block, the base64 output of CryptoUtils and
 * ValleTixSDK.encrypt for a given key, and SPUtils storage. That storage keeps every value type,
 * stores strings in a form other than plain text, handles maps, and clears everything through
 * three routes.
 */
package com.valletix.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.valletix.common.api.ValleTixSDK;
import com.valletix.common.sp.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CryptoStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cipherEngineGivesTheStandardsExample() {
        // The same 16 bytes serve as both the key and the plaintext.
        byte[] block = HexUtils.hexToBytes("0123456789abcdeffedcba9876543210");
        CipherParams params = new CipherParams();
        // With padding off, one block in gives exactly one block out.
        params.padding = false;
        CipherEngine engine = new CipherEngine();
        engine.initEncrypt(params, block);
        byte[] encrypted = engine.doFinal(params, block);
        assertArrayEquals(HexUtils.hexToBytes("681edf34d206965e86b3e94f536e4246"), encrypted);
        // Reusing the same params resets mode to 0 and reverses the keys before decrypting.
        engine.initDecrypt(params, block);
        assertArrayEquals(block, engine.doFinal(params, encrypted));
    }

    @Test
    public void cryptoUtilsMatchesStandardSm4EcbWithPkcs7() {
        // Expected values from: openssl enc -sm4-ecb -K <hex of key> | base64
        String key = "YOUR_16_BYTE_KEY";
        // Nine characters of three UTF-8 bytes each make 27 bytes, and padding 5 brings that to
        // 32. That matches the 44 base64 characters.
        assertEquals("TkUgVj4TmxmtZl8ohw+aJn22uM3n5k7zn4OW9MTPboQ=", CryptoUtils.encrypt("中文测试：设置存储", key));
        // A whole block of input gets a whole block of padding.
        assertEquals("vi4eUw71WoZsvpDuSKLkaqLgOZefcajk9eDAwjUNrGk=", ValleTixSDK.Builder().encrypt("0123456789abcdef", key));
        // Decrypting the first ciphertext with the same key gives back the original text.
        assertEquals("中文测试：设置存储", CryptoUtils.decrypt("TkUgVj4TmxmtZl8ohw+aJn22uM3n5k7zn4OW9MTPboQ=", key));
    }

    @Test
    public void spUtilsRoundTripsEachTypeAndEncryptsOnlyStrings() {
        SPUtils.put(app, "s", "plain text");
        SPUtils.put(app, "i", 7);
        SPUtils.put(app, "b", true);
        SPUtils.put(app, "f", 1.5f);
        SPUtils.put(app, "l", 9L);
        assertEquals("plain text", SPUtils.get(app, "s", ""));
        assertEquals(7, SPUtils.get(app, "i", 0));
        assertEquals(true, SPUtils.get(app, "b", false));
        assertEquals(1.5f, SPUtils.get(app, "f", 0f));
        assertEquals(9L, SPUtils.get(app, "l", 0L));
        // Reads the raw preferences file to show that the string is not stored as it was put.
        String stored = app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getString("s", null);
        assertNotEquals("plain text", stored);
        // getAll returns the long as a Long, unchanged.
        assertEquals(9L, SPUtils.getAll(app).get("l"));
        // An unknown default type gives ""; a never-set String gives its own default.
        assertEquals("", SPUtils.get(app, "s", new Object()));
        assertEquals("", SPUtils.get(app, "missing", ""));
        assertEquals("fallback", SPUtils.get(app, "missing", "fallback"));
    }

    @Test
    public void mapsAndRemoval() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-a", "1");
        headers.put("X-b", "2");
        // A map stored under one key reads back as an equal map.
        SPUtils.setMap(app, "m", headers);
        assertEquals(headers, SPUtils.getMap(app, "m"));
        // A value that is not JSON gives an empty map instead of an exception.
        SPUtils.put(app, "bad", "not json");
        assertTrue(SPUtils.getMap(app, "bad").isEmpty());

        SPUtils.remove(app, "m");
        assertFalse(SPUtils.contains(app, "m"));
        // After clearUserInfo, getAll is empty. The SDK's clearUserInfo and SPUtils.clear each
        // remove a fresh key in the same way.
        SPUtils.clearUserInfo(app);
        assertTrue(SPUtils.getAll(app).isEmpty());
        SPUtils.put(app, "x", 1);
        ValleTixSDK.Builder().clearUserInfo(app);
        assertFalse(SPUtils.contains(app, "x"));
        SPUtils.put(app, "x", 1);
        SPUtils.clear(app);
        assertTrue(SPUtils.getAll(app).isEmpty());
    }
}
