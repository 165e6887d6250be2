/*
 * Lombok's @Data supplies the accessors that callers use, such as getSession_token. The type of
 * data varies by call; in ApiTest it holds a mobile number or a list of accounts.
 */
package com.valletix.common.bean;

import lombok.Data;

/**
 * The sign-in server's answer. JSON names are snake_case, as the server sends them.
 */
@Data
public class BaseResponse<T> {
    private String error_code;
    private String error_msg;
    private String status;
    private long timestamp;
    private String public_key;
    private String state_token;
    private String session_token;
    private String id_token;
    private T data;
}
