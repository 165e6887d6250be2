/*
 * Name and version strings, sent as JSON in the X-sdk-version header.
 */
package com.valletix.common.config;

/**
 * sdk版本号
 */
public class SDKVersion {
    public static final String SDK_NAME = "ValleTixSDK Common 2C";
    public static final String SDK_VERSION = "1.5.3";

    public static int SDK_TYPE = 0;



}
