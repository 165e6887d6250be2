/*
 * success carries no data. ApiTest shows that error receives SDK_JWT_MSG's code when the signature
 * or the audience is wrong.
 */
package com.valletix.common.callback;

public interface VerifySignListener {
    void success();

    void error(String code, String msg);
}
