/*
 * Callback that receives request result information as a single string.
 */
package com.valletix.common.http;

/**
 * 请求结果打印
 */
public interface HttpRequestLog {
    void HttpRequestInfo(String str);
}
