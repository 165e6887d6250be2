/*
 * Turns text into Base64 ciphertext and back with a CipherEngine keyed from a string. encrypt runs
 * the UTF-8 bytes through doFinal in mode 1 with padding and then Base64-encodes the result.
 * decrypt reverses those steps in mode 0. Each call builds its own CipherParams and CipherEngine,
 * so calls share no cipher state.
 */
package com.valletix.common;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public class BlockCipher {

    private String key = "";
    private String iv = "";
    /**
     * Chooses how the key string becomes bytes: hex-decoded when true, otherwise String.getBytes
     * with the default charset.
     */
    private boolean keyIsHex = false;

    /**
     * 加密
     */
    public String encrypt(String text, String key) {//加密
        try {
            CipherParams params = new CipherParams();
            params.padding = true;
            params.mode = 1;

            byte[] keyBytes;
            if (this.keyIsHex) {
                keyBytes = HexUtils.hexToBytes(key);
            } else {
                keyBytes = key.getBytes();
            }
            CipherEngine cipher = new CipherEngine();
            cipher.initEncrypt(params, keyBytes);

            byte[] bytes = text.getBytes("UTF-8");

            byte[] encryptedBytes = cipher.doFinal(params, bytes);

            String encryptedBase64String = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            // Base64.DEFAULT inserts line breaks into long output; whitespace is stripped here so
            // the result is one unbroken line.
            if (encryptedBase64String != null && encryptedBase64String.trim().length() > 0) {
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(encryptedBase64String);
                encryptedBase64String = m.replaceAll("");
            }
            return encryptedBase64String;
        } catch (Exception e) {
            // Any failure is printed and yields null rather than an exception.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     */
    @SneakyThrows
    public String decrypt(String text, String key) {
        // @SneakyThrows lets checked exceptions from the cipher or charset escape unchecked, so
        // callers see a throw where encrypt would return null.
        CipherParams params = new CipherParams();
        params.padding = true;
        params.mode = 0;

        byte[] keyBytes = null;
        if (this.keyIsHex) {
            keyBytes = HexUtils.hexToBytes(key);
        } else {
            keyBytes = key.getBytes();
        }
        CipherEngine cipher = new CipherEngine();
        cipher.initDecrypt(params, keyBytes);

        byte[] bytes = text.getBytes("UTF-8");
        // Base64.DEFAULT decodes input with or without line breaks.
        bytes = Base64.decode(bytes, Base64.DEFAULT);
        byte[] decryptedBytes = cipher.doFinal(params, bytes);
        return new String(decryptedBytes, "UTF-8");
    }

}
