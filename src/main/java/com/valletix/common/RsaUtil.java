/*
 * Encrypts short text with an RSA public key using OAEP padding with SHA-256. It returns Base64
 * text on a single line, or null on any failure.
 */
package com.valletix.common;

import com.valletix.common.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static String encrypt(String string, String key) {
        String base64 = null;
        try {
            byte[] data = string.getBytes("UTF-8");
            Cipher rsaPublic = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsaPublic.init(Cipher.ENCRYPT_MODE, parsePublicKey(key));
            base64 = Base64.encode(rsaPublic.doFinal(data));
            // Line breaks the Base64 encoder may insert are stripped, so the result is always one
            // line.
            if (base64.contains("\n")) {
                return base64.replace("\n", "");
            } else {
                return base64;
            }
        } catch (Exception e) {
            // Every error yields null, including input too long for the key. With a 2048-bit key,
            // OAEP with SHA-256 allows at most 256 - 2*32 - 2 = 190 bytes of UTF-8.
            return null;
        }
    }

    public static RSAPublicKey parsePublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] keyBytes = Base64.decode(publicKeyStr);
        // The decoded bytes must be a DER X.509 SubjectPublicKeyInfo, that is, the body of a PEM
        // PUBLIC KEY block without its header lines.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

}
