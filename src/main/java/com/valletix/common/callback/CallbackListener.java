/*
 * getUserInfoFromIdToken reports through this interface, passing SDK_SUCCESS's code and the
 * token's claims as JSON text in msg.
 */
package com.valletix.common.callback;

public interface CallbackListener {
    void success(String code, String msg);

    void error(String code, String msg);
}
