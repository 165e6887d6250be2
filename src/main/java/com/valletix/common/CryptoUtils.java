/*
 * Static shortcuts that run each call on a fresh BlockCipher, leaving its hex-key flag at the
 * default.
 */
package com.valletix.common;

public class CryptoUtils {
    public static String encrypt(String text, String key) {
        BlockCipher cipher = new BlockCipher();
        return cipher.encrypt(text, key);
    }

    public static String decrypt(String text, String key) {
        BlockCipher cipher = new BlockCipher();
        return cipher.decrypt(text, key);
    }
}
