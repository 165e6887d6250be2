/*
 * The type passed to success varies by call, so callers cast it as ApiTest does.
 */
package com.valletix.common.callback;

/**
 * Result of one request, delivered on the main thread.
 */
public interface RequestListener {
    void success(Object o);

    void error(String code, String msg);
}
