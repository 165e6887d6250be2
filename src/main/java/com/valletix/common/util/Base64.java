/*
 * Both methods use the DEFAULT flag, so output is wrapped into lines and padded with '='. Decoding
 * malformed text throws IllegalArgumentException.
 */
package com.valletix.common.util;

/**
 * Hands on to android.util.Base64 (DEFAULT): encoded text holds line breaks, and decoding accepts
 * them.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
