/*
 * Settings passed to CipherEngine: direction, padding flag and 32 subkey slots.
 */
package com.valletix.common;

public class CipherParams {
    // 加密模式，0为解密，1为加密
    public int mode = 1;
    // 加/解密使用的子密钥
    public long[] keys = new long[32];
    //是否需要填充：默认为true，需要填充
    public boolean padding = true;
}
