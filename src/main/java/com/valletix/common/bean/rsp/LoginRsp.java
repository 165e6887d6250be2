/*
 * refreshToken answers with this type. ApiTest checks that session_token comes back unchanged and
 * that id_token has three dot-separated parts.
 */
package com.valletix.common.bean.rsp;

import lombok.Data;

/**
 * A sign-in answer: status routes the login (ViewUtils.viewRoute), data carries its details.
 */
@Data
public class LoginRsp {
    private String status;
    private Object data;
    private String session_token;
    private String id_token;
}
