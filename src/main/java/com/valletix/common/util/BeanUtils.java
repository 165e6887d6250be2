/*
 * Copies the session token and the ID token from a BaseResponse into a new LoginRsp; no other
 * fields are carried over.
 */
package com.valletix.common.util;

import com.valletix.common.bean.BaseResponse;
import com.valletix.common.bean.rsp.LoginRsp;

public class BeanUtils {
    public static LoginRsp convertLoginRsp(BaseResponse baseRes)
    {
        LoginRsp loginRsp = new LoginRsp();
        loginRsp.setSession_token(baseRes.getSession_token());
        loginRsp.setId_token(baseRes.getId_token());
        return loginRsp;
    }
}
