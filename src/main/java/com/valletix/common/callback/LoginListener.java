/*
 * success carries the code together with the parsed LoginRsp, while error carries only a code and
 * a message.
 */
package com.valletix.common.callback;

import com.valletix.common.bean.rsp.LoginRsp;

public interface LoginListener {
    void success(String code, LoginRsp loginRsp);

    void error(String code, String msg);
}
