/*
 * Turns hex text into bytes, two characters per byte, parsing each pair with Integer.parseInt in
 * radix 16.
 */
package com.valletix.common;

public class HexUtils {
    /**
     * "0a1B" gives {0x0a, 0x1b}. An odd length or a non-hex character throws.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps only the low 8 bits, so "ff" parses to 255 and is stored as -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
