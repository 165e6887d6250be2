/*
 * Success is capitalized, unlike in the other listeners, so implementations must use that exact
 * name.
 */
package com.valletix.common.callback;

import com.valletix.common.bean.rsp.PKey;

import java.util.List;

public interface KeysListener {
    void Success(List<PKey> keys);

    void error(String code, String msg);
}
