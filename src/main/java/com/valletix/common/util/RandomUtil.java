/*
 * Builds digit strings from a single shared SecureRandom, with each digit uniform from 0 to 9. A
 * len of 0 gives "", and a negative len throws from StringBuilder's constructor.
 */
package com.valletix.common.util;

import java.security.SecureRandom;

public class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of len random digits.
     */
    public static String getNumRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
