/*
 * Body for smsSend. ApiTest shows that SendSmsType.otpsms goes out as "OTP_REST_SMS".
 */
package com.valletix.common.bean.req;

import lombok.Data;

/**
 * The mobile number and a SendSmsType value.
 */
@Data
public class SendSmsReq {
    private String mobile;
    private String sms_type;
}
